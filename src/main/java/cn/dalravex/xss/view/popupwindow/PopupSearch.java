/*
 * Shows a full-screen search popup over an activity, with a SearchView, tappable hot-word chips
 * and two paged result lists: a two-column clothes grid and a user list, switched by two tab
 * buttons. init builds and wires the views, requests the hot words, and finally puts the initial
 * query into the search box. Each text change stores queryString and sends page-1 requests for
 * both clothes and users, and reaching the end of a list requests its next page. Each request is
 * given a message code and this handler, and handleMessage dispatches replies by that code,
 * replacing or appending to clohtesList and userlist and rebinding the adapters.
 */
package cn.dalravex.xss.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.ClothesDisplayUltimateRecycleAdapter;
import cn.dalravex.xss.adapter.recycleAdapter.SearchResultListUltimateRecyclerAdapter;
import cn.dalravex.xss.model.FirstPageInfo;
import cn.dalravex.xss.model.LabelListInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.UserList;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.view.CustomViewGroup;

import com.liangfeizc.flowlayout.FlowLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.HashMap;

public class PopupSearch extends PopupWindow {
    private View view;
    private Activity context;
    /**
     * Sends every request in this popup; each call is given a message code and the handler so the
     * reply can be routed back.
     */
    private HttpUtil httpUtil = new HttpUtil();
    private HttpConnection http = new HttpConnection();
    private LabelListInfo labellist;
    private FirstPageInfo search_result;
    /**
     * Holds the clothes grid's data: a page-1 reply swaps in a new info list and load-more appends
     * to it. It is created up front, so the object itself is not null even before the first reply.
     */
    private FirstPageInfo clohtesList = new FirstPageInfo();
    /**
     * Holds the current user results. A page-1 reply replaces it, load-more extends it, and
     * onClose sets it to null, after which the next load-more page becomes the whole list.
     */
    private UserList userlist;
    /**
     * Page number sent with every fresh search; both CURRENTPAGE counters restart at 1 alongside
     * it.
     */
    private int FIRST_PAGE = 1;
    private User user;
    private SearchView mSearchView;
    private UltimateRecyclerView lv_searchuser;
    private UltimateRecyclerView gv_searchresult;
    private FlowLayout ll_hotlabel;
    private FlowLayout ll_hotuser;
    private LinearLayout ll_choose;
    private Button btn_clothes;
    private Button btn_user;
    private Button btn_cancel;
    private CustomViewGroup customviewgroup_label;
    private CustomViewGroup customviewgroup_user;
    /**
     * Text sent as name and searchValue in every search request. The constructor's recommended
     * text sets it first, then each text change overwrites it.
     */
    private String queryString;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Message codes: each request passes one to AsynHttprequest and handleMessage switches on it,
     * so they must stay distinct.
     */
    private final int HOTSEARCH = 3;
    private final int SEARCH_RESULT = 4;
    private final static int SEARCH_USERSBYLIKENAME = 6;
    private final int SEARCH_GV_PullUp = 5;
    private final static int SEARCH_USERSBYLIKENAME_LOADMORE = 7;
    /**
     * Last page requested for each list. A fresh search resets the counter to 1 and each load-more
     * increments it before sending, so the first load-more after a search asks for page 2 and the
     * next asks for page 3.
     */
    private int CURRENTPAGE_CLOTHES = 1;
    private int CURRENTPAGE_USER = 1;
    /**
     * Latest clothes load-more reply, kept only until its items are appended.
     */
    FirstPageInfo search_Result_Loadmore;


    private ClothesDisplayUltimateRecycleAdapter mAdapter;

    private SearchResultListUltimateRecyclerAdapter mAdapter_user;
    UserList userlist_loadmore = null;
    /**
     * Opens the seller's clothes list, passing as sellerUID the uid of the user at position minus
     * one in userlist.
     */
    AdapterView.OnItemClickListener ListViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到这个人的所有商品列表
            Intent intent_seller = new Intent();
            intent_seller.putExtra("sellerUID", userlist.getUserList().get(position - 1).getUid());
            intent_seller.setClass(context, CertainClothesList.class);
            context.startActivity(intent_seller);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HOTSEARCH:
                    if (msg.obj != null) {
                        labellist = (LabelListInfo) msg.obj;
                        // Chips are built only when the clothes label list is non-empty; the
                        // user-name chips below are built inside the same check.
                        if (labellist.getClothesLabelList() != null && labellist.getClothesLabelList().size() != 0) {

                            // Shared by every chip. Putting the chip's text into the search box
                            // with submit runs the text listener, which starts both searches for
                            // that word.
                            View.OnClickListener tv_listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView tv = (TextView) v;
                                    mSearchView.setQuery(tv.getText(), true);

                                }
                            };
                            // Builds one chip per clothes label and adds it to the hot label flow
                            // layout in order, with the label's index as the tag.
                            for (int i = 0; i < labellist.getClothesLabelList().size(); i++) {
                                TextView tv = new TextView(view.getContext());

                                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv_lp.setMargins(10, 0, 0, 0);
                                tv.setTextSize(15);
                                tv.setBackgroundResource(R.drawable.tv_search_label);
                                tv.setLayoutParams(tv_lp);
                                tv.setGravity(Gravity.CENTER);
                                tv.setTag(i);
                                tv.setOnClickListener(tv_listener);
                                tv.setTextColor(Color.argb(0XFF, 36, 169, 225));
                                tv.setText(labellist.getClothesLabelList().get(i));
                                ll_hotlabel.addView(tv);
                            }
                            // User-name chips get the same look and click behaviour, but go into
                            // the hot user flow layout with their index plus 6 as the tag.
                            for (int i = 0; i < labellist.getUserNameList().size(); i++) {
                                TextView tv = new TextView(view.getContext());

                                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv_lp.setMargins(10, 0, 0, 0);
                                tv.setTextSize(15);
                                tv.setBackgroundResource(R.drawable.tv_search_label);
                                tv.setLayoutParams(tv_lp);
                                tv.setOnClickListener(tv_listener);
                                tv.setGravity(Gravity.CENTER);
                                tv.setTag(i + 6);
                                tv.setTextColor(Color.argb(0XFF, 36, 169, 225));
                                tv.setText(labellist.getUserNameList().get(i).toString());
                                ll_hotuser.addView(tv);
                            }

                        }
                    }

                    break;
                case SEARCH_RESULT:
                    // A page-1 clothes reply replaces the grid content: its info list is swapped
                    // into clohtesList and a new adapter is built around it. A status other than
                    // 200 leaves the previous results showing.
                    search_result = (FirstPageInfo) msg.obj;
                    if (200 == search_result.getStatus()) {
                        clohtesList.setInfo(search_result.getInfo());
                        mAdapter = new ClothesDisplayUltimateRecycleAdapter(context, clohtesList.getInfo(), user);
                        gv_searchresult.setAdapter(mAdapter);
                    }
                    break;
                case SEARCH_GV_PullUp:
                    if (msg.obj != null) {
                        search_Result_Loadmore = (FirstPageInfo) msg.obj;
                        // Only a successful, non-empty page is appended. mAdapter is notified
                        // rather than rebuilt, so it must already exist from a page-1 reply.
                        if (200 == search_Result_Loadmore.getStatus() && search_Result_Loadmore.getInfo() != null && search_Result_Loadmore.getInfo().size() != 0) {
                            clohtesList.getInfo().addAll(search_Result_Loadmore.getInfo());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case SEARCH_USERSBYLIKENAME:
                    // A page-1 user reply replaces userlist, and on status 200 a new adapter is
                    // bound to it.
                    userlist = (UserList) msg.obj;
                    if (200 == userlist.getStatus()) {
                        mAdapter_user = new SearchResultListUltimateRecyclerAdapter(context, userlist, user);
                        lv_searchuser.setAdapter(mAdapter_user);

                    }
                    break;
                case SEARCH_USERSBYLIKENAME_LOADMORE:
                    if (msg.obj != null) {
                        userlist_loadmore = (UserList) msg.obj;
                        if (200 == userlist_loadmore.getStatus()) {

                            // If results already exist, a non-empty page is appended and the
                            // adapter is rebuilt over the grown list. After onClose has set
                            // userlist to null, the load-more page becomes the list on its own.
                            if (userlist != null) {

                                if (userlist_loadmore.getUserList() != null && userlist_loadmore.getUserList().size() != 0) {
                                    userlist.getUserList().addAll(userlist_loadmore.getUserList());

                                    mAdapter_user = new SearchResultListUltimateRecyclerAdapter(context, userlist, user);
                                    lv_searchuser.setAdapter(mAdapter_user);
                                }
                            } else {
                                if (userlist_loadmore != null) {
                                    userlist = userlist_loadmore;
                                    mAdapter_user = new SearchResultListUltimateRecyclerAdapter(context, userlist, user);
                                    lv_searchuser.setAdapter(mAdapter_user);
                                }
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the popup with no preset query; init runs every setup step, including the hot-word
     * request.
     */
    public PopupSearch(Activity context, User user) {
        this.context = context;
        this.user = user;
        init();
    }

    /**
     * Stores recommmend_search before init, because init ends by putting queryString into the
     * search box.
     */
    public PopupSearch(Activity context, User user, String recommmend_search) {
        this.context = context;
        this.user = user;
        this.queryString = recommmend_search;
        init();
    }

    /**
     * Builds the popup in one pass. Views are found before the listeners and changeButtonColor
     * touch them, and the initial setQuery comes last so any text-listener call it triggers finds
     * every view in place.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.main_interface_popupwindow, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 0XB0000000 is black with alpha 0xB0, 176 of 255, so the activity behind is dimmed at
        // about 69 percent opacity.
        ColorDrawable dw = new ColorDrawable(0XB0000000);
        setBackgroundDrawable(dw);
        customviewgroup_label = new CustomViewGroup(view.getContext());
        customviewgroup_label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        customviewgroup_user = new CustomViewGroup(view.getContext());
        customviewgroup_user.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        mSearchView = (SearchView) view.findViewById(R.id.sv_main_interface_popupwindow);
        // Opens the search view with its text field already expanded instead of showing a search
        // icon.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();


        lv_searchuser = (UltimateRecyclerView) view.findViewById(R.id.lv_main_interface_popupwindow);
        linearLayoutManager = new LinearLayoutManager(context);
        lv_searchuser.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh repeats the page-1 user search; reaching the end of the list loads the
        // next user page.
        lv_searchuser.enableLoadmore();
        lv_searchuser.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initUserData();

            }
        });
        lv_searchuser.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastPosition) {
                init_User_PullUp();

            }
        });
        gv_searchresult = (UltimateRecyclerView) view.findViewById(R.id.gv_main_interface_popupwindow);
        // Clothes results are laid out two per row.
        gridLayoutManager = new GridLayoutManager(context, 2);
        gv_searchresult.setLayoutManager(gridLayoutManager);
        // Pull-to-refresh repeats the page-1 clothes search; reaching the end of the grid loads
        // the next clothes page.
        gv_searchresult.enableLoadmore();
        gv_searchresult.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                inisearch_result();

            }
        });
        gv_searchresult.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastPosition) {
                init_gv_PullUp();
            }
        });
        btn_cancel = (Button) view.findViewById(R.id.btn_main_interface_popupwindow_cancel);
        btn_clothes = (Button) view.findViewById(R.id.btn_main_interface_popupwindow_clothes);
        btn_user = (Button) view.findViewById(R.id.btn_main_interface_popupwindow_user);
        // The clothes tab starts out marked as selected.
        changeButtonColor(true);
        ll_choose = (LinearLayout) view.findViewById(R.id.ll_main_interface_popupwindow_choose);
        ll_hotlabel = (FlowLayout) view.findViewById(R.id.ll_main_interface_popupwindow_hotlabel);
        ll_hotuser = (FlowLayout) view.findViewById(R.id.ll_main_interface_popupwindow_hotuser);
        // Requests the hot words now; the reply fills both chip layouts through HOTSEARCH.
        initLabelList();
        android.view.View.OnClickListener listener = new
                android.view.View.OnClickListener() {
                    // The tab buttons show one result list and hide the other. Cancel empties the
                    // query, which passes through the text listener, before dismissing.
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_main_interface_popupwindow_clothes:
                                changeButtonColor(true);
                                gv_searchresult.setVisibility(View.VISIBLE);
                                lv_searchuser.setVisibility(View.GONE);
                                break;
                            case R.id.btn_main_interface_popupwindow_user:
                                changeButtonColor(false);
                                gv_searchresult.setVisibility(View.GONE);
                                lv_searchuser.setVisibility(View.VISIBLE);

                                break;
                            case R.id.btn_main_interface_popupwindow_cancel:
                                mSearchView.setFocusable(false);
                                mSearchView.setQuery("", true);
                                dismiss();
                                break;

                        }
                    }
                };
        btn_clothes.setOnClickListener(listener);
        btn_user.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        mSearchView.setFocusable(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView; searching here is
                // driven by text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text hides the tab bar and collapses both lists to zero height, and the
                // TextUtils check below repeats the grid collapse. Non-empty text shows the tabs
                // and restores full height, while which list is visible stays under the tab
                // buttons.
                if (newText == null | newText.equals("")) {
                    ll_choose.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp_gv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    gv_searchresult.setLayoutParams(lp_gv);
                    lv_searchuser.setLayoutParams(lp_gv);

                    mSearchView.setQueryHint("找点啥");
                }
                queryString = newText;
                if (TextUtils.isEmpty(newText)) {
                    LinearLayout.LayoutParams lp_gv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

                    gv_searchresult.setLayoutParams(lp_gv);
                    mSearchView.setQueryHint("找点啥");
                } else {
                    ll_choose.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp_gv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    gv_searchresult.setLayoutParams(lp_gv);
                    lv_searchuser.setLayoutParams(lp_gv);

                }
                // Both page-1 searches go out on every text change, empty text included, and each
                // reply replaces its list.
                initUserData();
                inisearch_result();
                return false;
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Keeps the field open and returns true so the SearchView does not collapse
                // itself. The results are cleared, but the query text is left as it is.
                mSearchView.setIconified(false);
                DebugUtils.printLogD("清空");
                // The clothes adapter holds this list, so it is emptied in place; no adapter exists
                // yet before the first reply.
                if (clohtesList.getInfo() != null) {
                    clohtesList.getInfo().clear();
                }
                // With userlist dropped, the next user load-more reply starts a new list in
                // handleMessage.
                userlist = null;
                if (mAdapter_user != null) {
                    mAdapter_user.notifyDataSetChanged();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        mSearchView.clearFocus();

        // Puts the recommended text, or an empty string, into the box with submit. A changed text
        // reaches the listener above and starts both searches.
        if (!TextUtils.isEmpty(queryString)) {
            mSearchView.setQuery(queryString, true);
        } else {
            mSearchView.setQuery("", true);
        }
    }

    /**
     * Requests the next user page for the current queryString. The counter is raised before
     * sending, and the reply is appended under SEARCH_USERSBYLIKENAME_LOADMORE.
     */
    private void init_User_PullUp() {
        CURRENTPAGE_USER++;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getUid());
        map.put("name", queryString);
        map.put("pageNumber", CURRENTPAGE_USER);

        httpUtil.AsynHttprequest(UrlUtil.url_Search_UsersByLikeName, httpUtil.hashMapToJson(map),
                SEARCH_USERSBYLIKENAME_LOADMORE, handler, UserList.class);
    }

    /**
     * Fresh user search: resets the user page counter to 1 and requests FIRST_PAGE, whose reply
     * replaces userlist.
     */
    private void initUserData() {
        CURRENTPAGE_USER = 1;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getUid());
        map.put("name", queryString);
        map.put("pageNumber", FIRST_PAGE);
        httpUtil.AsynHttprequest(UrlUtil.url_Search_UsersByLikeName, httpUtil.hashMapToJson(map),
                SEARCH_USERSBYLIKENAME, handler, UserList.class);
    }

    /**
     * Fresh clothes search: resets the clothes page counter to 1 and requests FIRST_PAGE, whose
     * reply replaces the grid content.
     */
    private void inisearch_result() {
        CURRENTPAGE_CLOTHES = 1;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getUid());
        map.put("searchValue", queryString);
        map.put("pageNumber", FIRST_PAGE);

        httpUtil.AsynHttprequest(UrlUtil.url_getClothesByLikeSearch, httpUtil.hashMapToJson(map),
                SEARCH_RESULT, handler, FirstPageInfo.class);
    }

    /*
    * 网络请求加载热词
    * */
    private void initLabelList() {
        // Hot words are fetched once per popup, with the fixed rongyunId as the only parameter;
        // the reply comes back under HOTSEARCH.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("rongyunId", "123453452");
        httpUtil.AsynHttprequest(UrlUtil.url_getHostSearchInitData, httpUtil.hashMapToJson(map),
                HOTSEARCH, handler, LabelListInfo.class);
    }

    /**
     * Passing true marks the clothes button as selected, false the user button. Both buttons first
     * get one shared rectangle with a 1-pixel border in argb(255, 36, 169, 225), and its fill
     * 0X24A9E1 has a zero alpha byte, so it is transparent. The selected button's background is
     * then replaced by solid blue with light text, while the other keeps the outline and blue
     * text.
     */
    public void changeButtonColor(boolean buttonflag) {
        if (buttonflag) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(1, Color.argb(0XFF, 36, 169, 225));
            drawable.setColor(0X24A9E1);
            btn_clothes.setBackgroundDrawable(drawable);
            btn_user.setBackgroundDrawable(drawable);
            btn_clothes.setBackgroundColor(Color.argb(0XFF, 36, 169, 225));
            btn_clothes.setTextColor(Color.argb(0XFF, 255, 255, 225));
            btn_user.setTextColor(Color.argb(0XFF, 36, 169, 225));

        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(1, Color.argb(0XFF, 36, 169, 225));
            drawable.setColor(0X24A9E1);
            btn_clothes.setBackgroundDrawable(drawable);
            btn_user.setBackgroundDrawable(drawable);
            btn_user.setBackgroundColor(Color.argb(0XFF, 36, 169, 225));
            btn_clothes.setTextColor(Color.argb(0XFF, 36, 169, 225));
            btn_user.setTextColor(Color.argb(0XFF, 255, 255, 225));
        }


    }

    /**
     * Requests the next clothes page, raising CURRENTPAGE_CLOTHES before sending so page 2 follows
     * a fresh search. The reply is appended to clohtesList under SEARCH_GV_PullUp.
     */
    private void init_gv_PullUp() {
        CURRENTPAGE_CLOTHES++;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getUid());
        map.put("searchValue", queryString);
        map.put("pageNumber", CURRENTPAGE_CLOTHES);
        httpUtil.AsynHttprequest(UrlUtil.url_getClothesByLikeSearch, httpUtil.hashMapToJson(map),
                SEARCH_GV_PullUp, handler, FirstPageInfo.class);
    }
}
