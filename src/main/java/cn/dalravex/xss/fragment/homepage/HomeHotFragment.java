/*
 * Shows a two-column grid of clothes under a banner carousel header, requesting pages sorted by
 * "praise" for the current user. onCreateView resolves the user (uid -1 when none is logged in),
 * init wires the grid's refresh, load-more and span rules and asks for banner data, and
 * refreshData then asks for page 1. Every reply comes back through handler, keyed by REFRESH_PAGE,
 * LOADMORE, GETBANNERDATA or -200. clohtesList, clothesDisplayRecycleAdapter and CURRENTPAGE are
 * shared by those branches: a status-200 refresh replaces the list and adapter and resets the page
 * to 1, and load-more appends into that same list. init must run before refreshData or any
 * requestFocus call, since it creates sl_banner and mHeaderView.
 */
package cn.dalravex.xss.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dalravex.xss.activity.BannerWeb;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.SliderViewAdapter;
import cn.dalravex.xss.adapter.recycleAdapter.ClothesDisplayRecycleAdapter;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.FirstPageInfo;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.NewsList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;

public class HomeHotFragment extends Fragment {

    private View mView,mHeaderView;

    //瀑布流UI
    private SuperRecyclerView rv_gridview;
    private ClothesDisplayRecycleAdapter clothesDisplayRecycleAdapter;

    //用于存储banner图片的URL
    private ImagePattern imagepattern = new ImagePattern();
    /**
     * Each banner image URL is built as URL_HEAD + bannerUrl + URL_TAIL; the tail is filled in
     * init from the locally stored image pattern.
     */
    private String URL_HEAD = "http://images.shop.example/";
    private String URL_TAIL = "";
    /**
     * The list behind the adapter; a load-more reply appends into its getInfo() list in place
     * rather than replacing it.
     */
    private FirstPageInfo clohtesList = new FirstPageInfo();
    //重Header中找是否存在滚动的View
    private SliderLayout sl_banner;
    //http连接管理类
    private HttpConnection httpconn = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    //第一页刷新数据
    private int FIRST_PAGE = 1;
    //当前拉取的页数
    private int CURRENTPAGE = 1;
    private GridLayoutManager gridLayoutManager;

    /**
     * Message codes that handler switches on; they must stay distinct from each other and from the
     * -200 failure code.
     */
    private final int REFRESH_PAGE = 1;
    private final int LOADMORE = 2;
    private final int GETBANNERDATA = 4;

    private User user;
    private UserLoginStatus userlogin = new UserLoginStatus();
    private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.main_home_hot_fragment, container, false);
        // A guest User with uid -1 stands in when no logged-in user is found, so user.getUid() in
        // the page requests always has a user to read.
        user = userlogin.getUserWithToken(getActivity());
        if (user == null) {
            user = new User();
            user.setUid(-1);
        }
        // init has to come first: it creates rv_gridview, mHeaderView and sl_banner, which the
        // refresh reply and the next line use.
        init();
        //获取数据 刷新页面
        refreshData();
        sl_banner.requestFocus();
        return mView;
    }


    /**
     * 进入页面刷新数据
     */
    private void refreshData() {
        // Asks for page FIRST_PAGE (1) for this uid with the "praise" sort; the reply arrives in
        // handler as a FirstPageInfo under REFRESH_PAGE.
        httpUtil.AsynHttprequest(UrlUtil.url_getIndexClothesInfo, httpconn.getFirstPageInformation(user.getUid(), FIRST_PAGE, "praise"), REFRESH_PAGE, handler, FirstPageInfo.class);
    }
    private void getMoreData() {
        // Asks for the page after CURRENTPAGE; the counter advances only when that page arrives
        // with status 200, so a failed load-more asks for the same page again.
        httpUtil.AsynHttprequest(UrlUtil.url_getIndexClothesInfo, httpconn.getFirstPageInformation(user.getUid(), CURRENTPAGE + 1, "praise"), LOADMORE, handler, FirstPageInfo.class);
    }
    @Override
    public void onResume() {
        sl_banner.requestFocus();
        super.onResume();
    }

    public void init() {
        rv_gridview = (SuperRecyclerView) mView.findViewById(R.id.gv_main_hotpage);
        // Two columns; the span lookup set below lets position 0 take the whole row.
        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rv_gridview.setLayoutManager(gridLayoutManager);
        rv_gridview.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // 4 is passed to the library as the load-more threshold; each trigger calls getMoreData.
        rv_gridview.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                getMoreData();
            }
        },4);

        rv_gridview.setupSwipeToDismiss(new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(RecyclerView recyclerView, final int[] reverseSortedPositions) {

            }
        });

        //添加轮播图
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.main_home_hot_recycleheader,
                rv_gridview, false);

        sl_banner = (SliderLayout)mHeaderView.findViewById(R.id.sl_main_home_bannerview);
        // The banner gets its size from ScreenManager rather than from the header layout.
        sl_banner.setLayoutParams(ScreenManager.layoutparamsBanner());

        //把轮播图设置为沾满一行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, position 0 returns 2 and fills the row alone, and every
                // other position returns 1, so items sit two to a row.
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        //初始化图片样式
        imagepattern = imagepattern_setting.getImagePatternFromLocal(getActivity());
        //获取图片的格式
        URL_TAIL = imagepattern.getBANNERS_IMAGE_URL_STYLE();
        getBannerData();
    }

    private void getBannerData() {
        // Sends an empty body; the reply arrives as a NewsList under GETBANNERDATA.
        httpUtil.AsynHttprequest(UrlUtil.url_getNewsList, "", GETBANNERDATA, handler, NewsList.class);
    }

    /**
     * Receives HttpUtil replies; each case casts msg.obj to the class that was passed along with
     * its request code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_PAGE:
                    FirstPageInfo firstPageInfo_refresh = (FirstPageInfo) msg.obj;
                    switch (firstPageInfo_refresh.getStatus()) {
                        case 200:
                            // Stores the reply's image pattern so the next init builds banner URLs
                            // with it.
                            imagepattern_setting.setImagePatternToLocal(firstPageInfo_refresh.getImagePattern(), getActivity());
                            clohtesList = firstPageInfo_refresh;
                            // A new adapter is built on every successful refresh, with mHeaderView
                            // handed in again, and it wraps the reply's own list.
                            clothesDisplayRecycleAdapter = new ClothesDisplayRecycleAdapter(getActivity(), clohtesList.getInfo(),user,mHeaderView);
                            rv_gridview.setAdapter(clothesDisplayRecycleAdapter);
                            // Resetting the counter makes the next load-more ask for page 2.
                            CURRENTPAGE = 1;
                            break;
                        default:
                            DebugUtils.showToast(getActivity(), "网络错误");
                            rv_gridview.setRefreshing(false);
                            break;
                    }
                    sl_banner.requestFocus();
                    break;
                case LOADMORE:
                    FirstPageInfo firstPageInfo_more = (FirstPageInfo) msg.obj;
                    switch (firstPageInfo_more.getStatus()) {
                        case 200:
                            // Appends each item from the new page: 10 items shown plus 10 received
                            // gives 20, and CURRENTPAGE goes from 1 to 2.
                            for (int i = 0; i < firstPageInfo_more.getInfo().size(); i++) {
                                clohtesList.getInfo().add(firstPageInfo_more.getInfo().get(i));
                            }
                            CURRENTPAGE++;
                            // Relies on the adapter built by an earlier status-200 refresh, which
                            // shows clohtesList's list.
                            clothesDisplayRecycleAdapter.notifyDataSetChanged();
                            break;
                        default:
                            DebugUtils.showToast(getActivity(), "网络错误");
                            rv_gridview.hideMoreProgress();
                            rv_gridview.setLoadingMore(false);
                            break;
                    }
                    break;
                //初始化轮播图
                case GETBANNERDATA:
                    final NewsList newsList = (NewsList) msg.obj;
                    // A null list adds no sliders, leaving the banner empty.
                    if (newsList.getNewsList() != null) {
                        for (int i = 0; i < newsList.getNewsList().size(); i++) {
                            // One slider per banner entry, each told its index i.
                            SliderViewAdapter svAdapter = new SliderViewAdapter(getActivity());
                            svAdapter.setPosiition(i);
                            svAdapter.image(URL_HEAD + newsList.getNewsList().get(i).getBannerUrl() + URL_TAIL);
                            //图片的点击事件
                            svAdapter.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // The slide is looked up by the carousel's current position,
                                    // not by i, and indexes the same newsList.
                                    int currentPosition = sl_banner.getCurrentPosition();
                                    if (newsList != null) {
                                        // A non-zero clothesId opens the detail screen with it
                                        // under "CLOTHESCID"; otherwise a non-null linkUrl opens
                                        // BannerWeb under "Url"; with neither, the click does
                                        // nothing.
                                        if (newsList.getNewsList().get(currentPosition).getClothesId() != 0) {
                                            Intent intent = new Intent();
                                            intent.putExtra("CLOTHESCID", newsList.getNewsList().get(currentPosition).getClothesId());
                                            intent.setClass(getActivity(), ClothesDetailActivty.class);
                                            getActivity().startActivity(intent);
                                        } else if (newsList.getNewsList().get(currentPosition).getLinkUrl() != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra("Url", newsList.getNewsList().get(currentPosition).getLinkUrl());
                                            intent.setClass(getActivity(), BannerWeb.class);
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                    return;
                                }
                            });
                            sl_banner.addSlider(svAdapter);
                        }
                    }
                    break;
                // The failure code does not say which request failed, so both the refresh and the
                // load-more indicators are cleared.
                case -200:
                    DebugUtils.showToast(getActivity(),"网络错误",Toast.LENGTH_LONG);
                    rv_gridview.setRefreshing(false);
                    rv_gridview.hideMoreProgress();
                    rv_gridview.setLoadingMore(false);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Clears Fresco's image caches each time the fragment pauses, so images are fetched again
        // after it resumes.
        imagePipeline.clearCaches();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
