/*
 * Shows the sticker records of one sticker type in a three-column grid, fetched page by page from
 * the server and cached per page in the local database. The first page is requested the first time
 * the fragment becomes visible, and again on each pull-to-refresh. Reaching the end of the list
 * asks for the next page. Each request carries a message code that the handler switches on: it
 * swaps in a new adapter for page 1, appends later pages to the shared stickerUrlRecord, and on a
 * -200 message rebuilds the grid from the cached entry for CURRENT_PAGE. Item URLs reported by the
 * adapter are passed on to the delegate set by the host.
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

public class CartoonPatternFragment extends Fragment implements DesignPatternUtilmateRecycleAdapter.DesignPatternUltimateRecycleAdapterControlDelegate
{
    private View 								mView;

    @ViewInject(R.id.ultimate_recycler_view)
    private UltimateRecyclerView 				srv_grid;
    private DesignPatternUtilmateRecycleAdapter designPatternRecycleAdapter;
    private GridLayoutManager 					gridLayoutManager;
    /**
     * Sent with every request and part of every cache key, so setStickerTypeId must be called
     * before the fragment is first shown; otherwise the field stays 0.
     */
    private int 								stickerTypeId;

    /**
     * The record on screen. Its list grows as pages are appended, and the whole record is what
     * gets cached.
     */
    private StickerUrlRecord 					stickerUrlRecord;
    /**
     * Holds each response or cache read until it is checked; only a usable one replaces or extends
     * stickerUrlRecord.
     */
    private StickerUrlRecord 					stickerUrlRecord_temp;
    private HttpUtil httpUtil = new HttpUtil<StickerUrlRecord>();
    private HttpConnection httpConnection = new HttpConnection();
    /**
     * Pages are 1-based. CURRENT_PAGE is the last page requested, and it is also the key used when
     * saving or reading that page's cache entry. A later page that fails, with no cache entry to
     * show, is taken back, so the next load-more asks for it again.
     */
    private int 								FIRST_PAGE = 1;
    private int 								CURRENT_PAGE = 1;

    //控制刷新
    private boolean 							isNotalreadyLoaded = true;  //是否尚未加载过

    /**
     * Passed with each request so the handler can tell a first-page reply from a load-more reply;
     * any other code except -200 ends in the default toast.
     */
    private static final int 					GET_DATA = 10;
    private static final int 					LOAD_MORE_DATA = 11;

    /**
     * Set through setCartoonPatternFragmentControlDelegate; getDrawableUrl uses it without a null
     * check.
     */
    private CartoonPatternFragmentControlDelegate mDelegate;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before the request, so only the first visible moment loads and later
        // reloads come from pull-to-refresh.
        if (isVisibleToUser && isNotalreadyLoaded)
        {
            isNotalreadyLoaded = false;
            getServerData();
        }
    }

    public CartoonPatternFragment()
    {

    }
    public void setStickerTypeId(int stickerTypeId)
    {
        this.stickerTypeId=stickerTypeId;
    }
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the fragment, and the paging fields are read and written there.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // A non-200 status keeps the current list and adapter and only shows a toast.
                    if (stickerUrlRecord_temp.getStatus()==200)
                    {
                        stickerUrlRecord = stickerUrlRecord_temp;
                        // Stored under page 1 for this sticker type, the same key the -200 branch
                        // reads when CURRENT_PAGE is 1.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, FIRST_PAGE,stickerTypeId);
                        // A new adapter is needed because stickerUrlRecord now points to a
                        // different object from the one the old adapter was given.
                        designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);
                        designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(CartoonPatternFragment.this);
                        srv_grid.setAdapter(designPatternRecycleAdapter);
                    }
                    else
                    {
                        DebugUtils.showToast(getActivity(), "网络错误");
                    }

                    break;
                case LOAD_MORE_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // The list must be non-null because it is passed to addAll.
                    if (stickerUrlRecord_temp.getStatus() ==200&&stickerUrlRecord_temp.getStickerUrlRecordList()!=null)
                    {
                        // Appends into the list the adapter already holds, so notifying it is
                        // enough to show the new items.
                        stickerUrlRecord.getStickerUrlRecordList().addAll(stickerUrlRecord_temp.getStickerUrlRecordList());
                        // The whole accumulated record is saved under the page just loaded: after
                        // pages 1 and 2, the entry for page 2 holds the items of both.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, CURRENT_PAGE,stickerTypeId);
                    }
                    else
                    {
                        // For example, CURRENT_PAGE was 3, addMoreImage made it 4, page 4 failed,
                        // and it goes back to 3.
                        CURRENT_PAGE--;
                    }
                    designPatternRecycleAdapter.notifyDataSetChanged();

                    break;
                case -200:
                    //拿缓存
                    if (CURRENT_PAGE ==1)
                    {
                        stickerUrlRecord = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord!=null&&stickerUrlRecord.getStickerUrlRecordList()!=null)
                        {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(CartoonPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                        }
                    }
                    else if (CURRENT_PAGE !=1)
                    {
                        stickerUrlRecord_temp = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord_temp!=null&&stickerUrlRecord_temp.getStickerUrlRecordList()!=null)
                        {
                            // A later page's cache entry already holds every item up to that page,
                            // so it alone feeds the new adapter, and later pages are appended to it.
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord_temp);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(CartoonPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                            stickerUrlRecord = stickerUrlRecord_temp;
                        }
                        else
                        {
                            // The same rollback as a failed load-more. Page 1 needs none because
                            // getServerData always resets to 1.
                            CURRENT_PAGE--;
                        }
                    }

                    break;

                default:
                    DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(msg.what),Toast.LENGTH_LONG);
                    break;
            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.design_fragment_pattern_recycle, container, false);
        // Must run before initView, because it fills srv_grid from the ViewInject annotation.
        ViewUtils.inject(this, mView);
        initView();
        return mView;
    }

    private void initView()
    {
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        srv_grid.setLayoutManager(gridLayoutManager);
        srv_grid.enableLoadmore();

        srv_grid.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getServerData();

            }
        });
        srv_grid.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener()
        {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition)
            {
                addMoreImage();
            }
        });

    }

    /**
     * 从服务器异步获取数据
     */
    private void getServerData()
    {
        // Reset before sending, so the reply or a -200 fallback is handled as page 1 and the next
        // load-more asks for page 2.
        CURRENT_PAGE = 1;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList, httpConnection.getStickerUrlRecordList(FIRST_PAGE,stickerTypeId), GET_DATA, handler, StickerUrlRecord.class);

    }

    /**
     * 异步加载更多图片
     */

    private void addMoreImage()
    {
        // Incremented before sending, so the request and the later cache write use the same page
        // number.
        CURRENT_PAGE++;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList, httpConnection.getStickerUrlRecordList(CURRENT_PAGE,stickerTypeId), LOAD_MORE_DATA, handler, StickerUrlRecord.class);

    }

    @Override
    public void getDrawableUrl(String url)
    {
        // Forwards the URL of the adapter's item to the host, so mDelegate must already be set.
        mDelegate.addImageFromUrl(url);
    }

    public void setCartoonPatternFragmentControlDelegate(CartoonPatternFragmentControlDelegate _delegate)
    {
        mDelegate=_delegate;
    }

    public interface CartoonPatternFragmentControlDelegate
    {
        void addImageFromUrl(String url);
    }
}
