/*
 * Lists the sticker records of one type in a three-column grid, loading pages from the server on
 * demand and caching each page in the local database. The fragment sends the page-1 request once,
 * on its first visible moment, and again on every pull-to-refresh. A scroll to the end requests
 * the page after CURRENT_PAGE. All replies go through the handler, which replaces the adapter for
 * page 1, grows stickerUrlRecord with later pages, or on -200 falls back to the cache entry for
 * CURRENT_PAGE. URLs that the adapter reports are relayed to the host's delegate.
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

public class ClassPatternFragment extends Fragment implements DesignPatternUtilmateRecycleAdapter.DesignPatternUltimateRecycleAdapterControlDelegate
{
    private View mView;

    @ViewInject(R.id.ultimate_recycler_view)
    private UltimateRecyclerView srv_grid;
    /**
     * Replaced on each first-page success or cache fallback; load-more only notifies it.
     */
    private DesignPatternUtilmateRecycleAdapter designPatternRecycleAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Both the request and the cache key include this value, so setStickerTypeId has to come
     * before the first visible moment; it is otherwise 0.
     */
    private int stickerTypeId;

    /**
     * The list shown by the adapter; pages are appended into it, and it is saved whole after each
     * one.
     */
    private StickerUrlRecord stickerUrlRecord;
    /**
     * A response or cache read is parked here until it proves usable.
     */
    private StickerUrlRecord stickerUrlRecord_temp;
    private HttpUtil httpUtil = new HttpUtil<StickerUrlRecord>();
    private HttpConnection httpConnection = new HttpConnection();
    /**
     * Pages are 1-based. CURRENT_PAGE is the last page requested and the key for that page's cache
     * entry. A later page that fails, with no cache entry to show, is taken back, so the next
     * load-more asks for it again.
     */
    private int FIRST_PAGE = 1;
    private int CURRENT_PAGE = 1;

    //控制刷新
    private boolean isNotalreadyLoaded = true;  //是否尚未加载过

    /**
     * These codes go with each request so handleMessage can route the reply. Codes other than
     * these and -200 fall to the default toast.
     */
    private static final int GET_DATA = 10;
    private static final int LOAD_MORE_DATA = 11;

    /**
     * Must be set through setClassPatternFragmentControlDelegate before any item URL arrives.
     */
    private ClassPatternFragmentControlDelegate mDelegate;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the flag first means later visibility changes do not fetch again.
        if (isVisibleToUser && isNotalreadyLoaded)
        {
            isNotalreadyLoaded = false;
            getServerData();
        }
    }

    public ClassPatternFragment()
    {

    }
    public void setStickerTypeId(int stickerTypeId)
    {
        this.stickerTypeId=stickerTypeId;
    }
    /**
     * The no-argument Handler constructor binds it to the looper of the creating thread, where all
     * paging state below is changed.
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
                    // On any other status the old list stays on screen and a toast is shown.
                    if (stickerUrlRecord_temp.getStatus()==200)
                    {
                        stickerUrlRecord = stickerUrlRecord_temp;
                        // Written under page 1 and the sticker type, which is the key the -200
                        // branch reads when CURRENT_PAGE is 1.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, FIRST_PAGE,stickerTypeId);
                        // The adapter is rebuilt because stickerUrlRecord is now a new object.
                        designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);
                        designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(ClassPatternFragment.this);
                        srv_grid.setAdapter(designPatternRecycleAdapter);
                    }
                    else
                    {
                        DebugUtils.showToast(getActivity(), "网络错误");
                    }

                    break;
                case LOAD_MORE_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    if (stickerUrlRecord_temp.getStatus() ==200&&stickerUrlRecord_temp.getStickerUrlRecordList()!=null)
                    {
                        // Grows the list the adapter already holds, so notifyDataSetChanged below
                        // is enough to show the new items.
                        stickerUrlRecord.getStickerUrlRecordList().addAll(stickerUrlRecord_temp.getStickerUrlRecordList());
                        // Each entry holds everything loaded so far: after pages 1 to 3, the entry
                        // for page 3 holds the items of all three.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList, stickerUrlRecord, CURRENT_PAGE,stickerTypeId);
                    }
                    else
                    {
                        // For example, CURRENT_PAGE went from 2 to 3 and page 3 failed, so it is
                        // set back to 2.
                        CURRENT_PAGE--;
                    }
                    designPatternRecycleAdapter.notifyDataSetChanged();

                    break;
                case -200:
                    //拿缓存
                    if (CURRENT_PAGE ==1)
                    {
                        // If this is null or has no list, the grid keeps what it showed before.
                        stickerUrlRecord = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord!=null&&stickerUrlRecord.getStickerUrlRecordList()!=null)
                        {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(ClassPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                        }
                    }
                    else if (CURRENT_PAGE !=1)
                    {
                        stickerUrlRecord_temp = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, CURRENT_PAGE,stickerTypeId);
                        if (stickerUrlRecord_temp!=null&&stickerUrlRecord_temp.getStickerUrlRecordList()!=null)
                        {
                            // A cache entry for a later page already holds all items up to that
                            // page, so it is used on its own, and later pages are appended to it.
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord_temp);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(ClassPatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                            stickerUrlRecord = stickerUrlRecord_temp;
                        }
                        else
                        {
                            // Rolled back so the same page is requested on the next load-more.
                            CURRENT_PAGE--;
                        }
                    }

                    break;

                default:
                    // The code is looked up in StatusTypeEnums and shown as a long toast.
                    DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(msg.what),Toast.LENGTH_LONG);
                    break;
            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.design_fragment_pattern_recycle, container, false);
        // Fills srv_grid from its ViewInject annotation, so it has to run before initView.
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
                // Restarts paging at page 1 and replaces the adapter if the reply succeeds.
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
        // Setting page 1 before the request makes both the reply and any cache fallback use page
        // 1.
        CURRENT_PAGE = 1;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList, httpConnection.getStickerUrlRecordList(FIRST_PAGE,stickerTypeId), GET_DATA, handler, StickerUrlRecord.class);

    }

    /**
     * 异步加载更多图片
     */

    private void addMoreImage()
    {
        // Raised before the request so the page sent and the cache key written on success match.
        CURRENT_PAGE++;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList, httpConnection.getStickerUrlRecordList(CURRENT_PAGE,stickerTypeId), LOAD_MORE_DATA, handler, StickerUrlRecord.class);

    }

    @Override
    public void getDrawableUrl(String url)
    {
        // Relays the URL to the host, and fails if no delegate was set.
        mDelegate.addImageFromUrl(url);
    }

    public void setClassPatternFragmentControlDelegate(ClassPatternFragmentControlDelegate _delegate)
    {
        mDelegate=_delegate;
    }
    public interface ClassPatternFragmentControlDelegate
    {
        void addImageFromUrl(String url);
    }
}
