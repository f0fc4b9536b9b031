/*
 * Lists the sticker records of one type in a three-column grid, paged from the server, with a
 * local cache used when the network fails. Loading starts the first time the fragment is shown to
 * the user. A swipe refresh asks for page 1 again, and scrolling to the end asks for the next
 * page. The handler receives every reply: page 1 rebuilds the adapter, a later page is appended
 * and the combined list is cached under that page, and the failure code reloads the cached list
 * for the current page. The adapter's URL callbacks are relayed to the host through the delegate.
 */
package cn.dalravex.xss.fragment.design.patternfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.design.recycleAdapter.DesignPatternUtilmateRecycleAdapter;
import cn.dalravex.xss.database.DBOperation;
import cn.dalravex.xss.model.StickerUrlRecord;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class IkonPatternFragment extends Fragment implements DesignPatternUtilmateRecycleAdapter.DesignPatternUltimateRecycleAdapterControlDelegate {
    private View mView;
    @ViewInject(R.id.ultimate_recycler_view)
    private UltimateRecyclerView srv_grid;
    private DesignPatternUtilmateRecycleAdapter designPatternRecycleAdapter;
    /**
     * getDrawableUrl uses this without checking it, so the host must set it before the adapter can
     * report a URL.
     */
    private IkonLPatternFragmentControlDelegate mDelegate;
    private GridLayoutManager gridLayoutManager;

    /**
     * These are what codes handed to the request helper, which lets one handler route refresh and
     * load-more replies apart.
     */
    private static final int GET_DATA = 10;
    private static final int LOAD_MORE_DATA = 11;

    private HttpUtil httpUtil = new HttpUtil();
    private HttpConnection httpConnection = new HttpConnection();

    /**
     * A refresh asks for FIRST_PAGE and caches under it. CURRENT_PAGE tracks the last page
     * requested: it goes up before each load-more and down when that page brings nothing.
     */
    private int FIRST_PAGE = 1;
    private int CURRENT_PAGE = 1;

    /**
     * stickerUrlRecord is the accumulated list behind the grid. stickerUrlRecord_temp is the
     * newest reply or cache read, kept only once it passes its checks.
     */
    private StickerUrlRecord stickerUrlRecord;
    private StickerUrlRecord stickerUrlRecord_temp;
    /**
     * Goes into every request and every cache key, so the host sets it before the fragment is
     * first shown.
     */
    private int stickerTypeId;
    /**
     * Flips to false on the first visible call, so the initial load happens once.
     */
    private boolean isNotalreadyLoaded = true;

    public void setStickerTypeId(int stickerTypeId)
    {
        this.stickerTypeId = stickerTypeId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.design_fragment_pattern_recycle, container, false);
        // srv_grid is only assigned by this injection, which is why it runs before initView.
        ViewUtils.inject(this, mView);

        initView();

        return mView;
    }

    private void initView() {

        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        srv_grid.setLayoutManager(gridLayoutManager);

        srv_grid.enableLoadmore();

        // Refresh restarts paging from page 1. Load-more fetches the page after CURRENT_PAGE.
        srv_grid.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }
        });
        srv_grid.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                addMoreImage();
            }
        });
    }

    private void getServerData()
    {
        // Resetting here makes a failure reply read the page-1 cache and the next load-more ask
        // for page 2.
        CURRENT_PAGE = 1;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList,httpConnection.getStickerUrlRecordList(FIRST_PAGE,stickerTypeId),GET_DATA,handler,StickerUrlRecord.class);
    }

    private void addMoreImage()
    {
        // The counter goes up first so the request and the cache write share a number. For
        // example, with two pages shown this requests page 3, and a failed page 3 with no cached
        // entry puts the counter back to 2.
        CURRENT_PAGE++;

        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList,httpConnection.getStickerUrlRecordList(CURRENT_PAGE,stickerTypeId),LOAD_MORE_DATA,handler,StickerUrlRecord.class);
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // GET_DATA, LOAD_MORE_DATA and the failure code have their own cases. Every other what
            // value goes to the default toast.
            switch (msg.what)
            {
                // network failure: fall back to the cached page
                case -200:
                    // The cache entry for page N holds the items of pages 1 to N. Either branch
                    // can therefore replace the adapter with a single cached record, which later
                    // pages are appended to. A later page with no entry is asked for again.
                    if (CURRENT_PAGE == 1)
                    {
                        stickerUrlRecord = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord != null && stickerUrlRecord.getStickerUrlRecordList() != null)
                        {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(),stickerUrlRecord);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(IkonPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                        }
                    }
                    else if (CURRENT_PAGE != 1)
                    {
                        stickerUrlRecord_temp = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord_temp != null && stickerUrlRecord_temp.getStickerUrlRecordList() != null)
                        {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(),stickerUrlRecord_temp);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(IkonPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                            stickerUrlRecord = stickerUrlRecord_temp;
                        }
                        else
                        {
                            CURRENT_PAGE--;
                        }
                    }
                    break;
                case GET_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // A non-200 status leaves the shown list and the cache untouched and only
                    // shows a toast.
                    if (stickerUrlRecord_temp.getStatus() == 200)
                    {
                        stickerUrlRecord = stickerUrlRecord_temp;
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, FIRST_PAGE,stickerTypeId);
                        designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(),stickerUrlRecord);
                        designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(IkonPatternFragment.this);
                        srv_grid.setAdapter(designPatternRecycleAdapter);
                    }
                    else
                    {
                        DebugUtils.showToast(getActivity(),"网络错误");
                    }

                    break;
                case LOAD_MORE_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // Both a 200 status and a list are required. For example, after pages 1 and 2,
                    // page 3's items are appended and the full list is stored under key 3.
                    if (stickerUrlRecord_temp.getStatus() == 200 && stickerUrlRecord_temp.getStickerUrlRecordList() != null)
                    {
                        stickerUrlRecord.getStickerUrlRecordList().addAll(stickerUrlRecord_temp.getStickerUrlRecordList());
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, CURRENT_PAGE,stickerTypeId);
                    }
                    else
                    {
                        // Nothing was added, so the counter is rolled back and the same page is
                        // requested on the next scroll.
                        CURRENT_PAGE--;
                    }
                    // Runs after either branch, redrawing the grid even when nothing was appended.
                    designPatternRecycleAdapter.notifyDataSetChanged();
                    break;
                default:
                    // Any other code is treated as a status and its description is shown in a long
                    // toast.
                    DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(msg.what),Toast.LENGTH_LONG);
                    break;
            }
        };
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag makes the first time the fragment is shown trigger the load. Showing it again
        // does not refetch.
        if (isVisibleToUser && isNotalreadyLoaded) {
            isNotalreadyLoaded = false;
            getServerData();
        }

    }

    @Override
    public void getDrawableUrl(String _drawable_url) {
        // Relays the adapter's URL unchanged to the host.
        mDelegate.addImageFromUrl(_drawable_url);
    }

    /**
     * Implemented by the host to receive each image URL picked from the grid.
     */
    public interface IkonLPatternFragmentControlDelegate
    {
        public void addImageFromUrl(String _drawable_url);
    }

    public void setIkonLPatternFragmentControlDelegate(IkonLPatternFragmentControlDelegate _delegate)
    {
        mDelegate = _delegate;
    }

}
