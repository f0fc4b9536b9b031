/*
 * Shows newly listed clothes in a three-column grid with 2dp dividers, paging by a "pageNumber"
 * field sent as JSON. initView sets up the grid and requests page 1 at once; pull-to-refresh
 * repeats that request, and the load-more listener asks for the next page. Both replies return
 * through handler under REFRESH_PAGE or LOADMORE. newClothesInfo and newClothesAdapter are created
 * by a status-200 refresh reply and reused by later load-more replies, which append into the same
 * list. CURRENTPAGE holds the page last requested.
 */
package cn.dalravex.xss.fragment.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.NewClothesGridUltimateRecyclerAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.NewClothesImageInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;

public class HomeNewFragment extends Fragment {
    private View mView;
    private GridLayoutManager gridLayoutManager;

    private UltimateRecyclerView mGridView;
    /**
     * Each reply is held here until its status is checked, so a failed reply never replaces
     * newClothesInfo.
     */
    private NewClothesImageInfo newClothesInfo_temp = null;
    private NewClothesImageInfo newClothesInfo = null;
    private NewClothesGridUltimateRecyclerAdapter newClothesAdapter = null;
    private HttpUtil httpUtil = new HttpUtil<>();


    private HttpConnection httpConnection = new HttpConnection();
    private int FIRST_PAGE = 1;
    private int CURRENTPAGE = 1;
    private final int REFRESH_PAGE=1;
    private final int LOADMORE=2;
    private int maxPageNumber = 0;

    private User user;
    private UserLoginStatus userlogin = new UserLoginStatus();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.main_home_new_fragment, container, false);
        // Falls back to a guest User with uid -1 when no logged-in user is found.
        user=userlogin.getUserWithToken(getActivity());
        if (user==null){
            user= new User();
            user.setUid(-1);
        }
        initView();
        return mView;
    }

    private void initLoadmoreData() {
        // The counter moves up before sending, whatever the reply: from 1, a load-more asks for
        // page 2, and the next one asks for page 3 even if page 2 failed.
        CURRENTPAGE++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", String.valueOf(CURRENTPAGE));
        // The body is the map turned into JSON, for example pageNumber "2"; the reply arrives as a
        // NewClothesImageInfo under LOADMORE.
        httpUtil.AsynHttprequest(UrlUtil.url_getIndexNewProducts, httpUtil.hashMapToJson(map), LOADMORE,handler, NewClothesImageInfo.class);
    }

    private void initData() {
        // Refresh resets the counter so the next load-more asks for page 2.
        CURRENTPAGE=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", String.valueOf(FIRST_PAGE));
        httpUtil.AsynHttprequest(UrlUtil.url_getIndexNewProducts, httpUtil.hashMapToJson(map), REFRESH_PAGE,handler, NewClothesImageInfo.class);
    }

    public void initView() {
        mGridView = (UltimateRecyclerView) mView.findViewById(R.id.gv_main_newpage);

        //列的item间距
        mGridView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.myclothes_backgroundcolor)).size(ABTextUtil.dip2px(getActivity(), 2)).build());
        //行的item间距
        mGridView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.myclothes_backgroundcolor)).size(ABTextUtil.dip2px(getActivity(), 2)).build());
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mGridView.setLayoutManager(gridLayoutManager);
        mGridView.enableLoadmore();
        // The first page is requested before the listeners are attached; its reply arrives later
        // through handler.
        initData();
        mGridView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        mGridView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                initLoadmoreData();
            }
        });

    }

    /**
     * Returning false lets the Handler's own handleMessage run as well, which the base class
     * leaves empty.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_PAGE:
                    if (msg.obj!=null){
                        // newClothesInfo is replaced only by a reply with status 200, so a later
                        // load-more appends to the list that newClothesAdapter shows.
                        newClothesInfo_temp = (NewClothesImageInfo) msg.obj;
                        if (200 == newClothesInfo_temp.getStatus()) {
                            newClothesInfo = newClothesInfo_temp;
                            newClothesAdapter = new NewClothesGridUltimateRecyclerAdapter(getActivity(), newClothesInfo.getInfo());
                            mGridView.setAdapter(newClothesAdapter);
                        } else {
                            // A non-200 status shows the description StatusTypeEnums gives for it,
                            // and the list and adapter stay as they are.
                            DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(newClothesInfo_temp.getStatus()), Toast.LENGTH_LONG);
                        }
                    }else {
                        DebugUtils.showToast(getActivity(),"数据加载错误",Toast.LENGTH_SHORT);
                    }
                    break;
                case LOADMORE:
                    if (msg.obj != null) {
                        newClothesInfo_temp = (NewClothesImageInfo) msg.obj;
                        if (200 == newClothesInfo_temp.getStatus()) {
                            // A null or empty page appends nothing, but the adapter is still
                            // notified.
                            if (newClothesInfo_temp.getInfo() != null && newClothesInfo_temp.getInfo().size() != 0) {
                                // Appending needs newClothesInfo and newClothesAdapter from an
                                // earlier refresh reply with status 200.
                                newClothesInfo.getInfo().addAll(newClothesInfo_temp.getInfo());
                            }
                            newClothesAdapter.notifyDataSetChanged();
                        } else {
                            DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(newClothesInfo_temp.getStatus()), Toast.LENGTH_LONG);
                        }
                    }
                    break;
                case -200:
                    // Only a toast is shown; no loading indicator is reset here.
                    DebugUtils.showToast(getActivity(),"访问网络错误",Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
