/*
 * Shows sticker records of one type in a three-column grid that loads from the server page by
 * page. getServerData asks for page 1, and the handler replaces the grid with a new adapter around
 * the reply. Pull-to-refresh does the same, while reaching the end calls addMoreImage, whose reply
 * the handler appends to the shown record. Each accepted reply is saved through DBOperation under
 * its page and type id, and a -200 message rebuilds the grid from that store instead.
 * CURRENT_PAGE, the shown record and the adapter are shared by the request methods and the
 * handler, and picks from the grid go through getDrawableUrl to the host's delegate.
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

public class LifePatternFragment extends Fragment implements DesignPatternUtilmateRecycleAdapter.DesignPatternUltimateRecycleAdapterControlDelegate {

    private View mView;
    @ViewInject(R.id.ultimate_recycler_view)
    private UltimateRecyclerView srv_grid;

    private GridLayoutManager gridLayoutManager;
    private DesignPatternUtilmateRecycleAdapter designPatternRecycleAdapter;
    /**
     * Both helpers serve every request, and each call names handler as the receiver of its result.
     */
    private HttpUtil<StickerUrlRecord> httpUtil;
    private HttpConnection httpConnection;

    /**
     * msg.what tags that tell the handler whether a reply is the first page, which replaces the
     * grid, or a further page, which is appended; they must stay apart from -200.
     */
    private static final int GET_DATA = 10;
    private static final int LOAD_MORE_DATA = 11;
    /**
     * Zero means no type chosen yet: neither initView nor setStickerTypeId starts a request for
     * it.
     */
    private  int stickerTypeId;
    /**
     * The record the grid currently shows; further pages are appended to its list.
     */
    private StickerUrlRecord stickerUrlRecord;
    /**
     * Holds each reply or cache read until it passes the checks and may replace stickerUrlRecord.
     */
    private StickerUrlRecord stickerUrlRecord_temp;

    /**
     * Never changed in this class, so refreshes and the first-page cache entry always use page 1.
     */
    private int FIRST_PAGE = 1;
    /**
     * Page most recently requested: reset to 1 by getServerData, raised by addMoreImage and
     * lowered again when that page fails, so it tracks the last page shown.
     */
    private int CURRENT_PAGE = 1;

    private LifePatternFragmentControlDelegate mDelegate;

    /**
     * A nonzero id starts the first-page request at once when the grid exists, else initView
     * starts it. Zero only stores the id and loads nothing.
     */
    public void setStickerTypeId(int stickerTypeId){
        this.stickerTypeId = stickerTypeId;
        if(stickerTypeId != 0 && getView() != null){
            getServerData();
        }
    }

    /**
     * The HTTP helpers are built here, once, and kept when the view is rebuilt.
     */
    public LifePatternFragment(){
        httpUtil = new HttpUtil<StickerUrlRecord>();
        httpConnection = new HttpConnection();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.design_fragment_pattern_recycle,container,false);
        ViewUtils.inject(this,mView);
        initView();
        return mView;
    }

    private void initView(){
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        srv_grid.setLayoutManager(gridLayoutManager);

        srv_grid.enableLoadmore();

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
        // Runs after both listeners are set, so a type id given before the view existed is loaded
        // now; with id 0 nothing is requested here.
        if(stickerTypeId != 0){
            getServerData();
        }
    }

    /**
     * Resets paging and asks for page 1; the reply arrives as GET_DATA and replaces the whole
     * grid, so a refresh drops any appended pages.
     */
    private void getServerData(){
        CURRENT_PAGE = 1;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList
                ,httpConnection.getStickerUrlRecordList(FIRST_PAGE,stickerTypeId)
                ,GET_DATA
                ,handler
                ,StickerUrlRecord.class);

    }

    /**
     * The page number is incremented before the request, so CURRENT_PAGE names the page being
     * fetched. After a refresh the first call asks for page 2 and, once it has loaded, the next for
     * page 3.
     */
    private void addMoreImage(){
        CURRENT_PAGE++;
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerRecordList
                ,httpConnection.getStickerUrlRecordList(CURRENT_PAGE,stickerTypeId)
                ,LOAD_MORE_DATA
                ,handler
                ,StickerUrlRecord.class);
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * fragment; msg.obj must be a StickerUrlRecord for GET_DATA and LOAD_MORE.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_DATA:
                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // Only status 200 replaces the grid; any other status keeps the current record
                    // and adapter and shows a toast.
                    if (stickerUrlRecord_temp.getStatus() == 200) {
                        stickerUrlRecord = stickerUrlRecord_temp;
                        // The fresh page 1 is stored under FIRST_PAGE so the -200 branch can
                        // restore it later.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList,stickerUrlRecord,FIRST_PAGE,stickerTypeId);
                        // Each first-page reply gets a new adapter set on the grid rather than an
                        // update of the old one.
                        designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);

                        designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(LifePatternFragment.this);
                        srv_grid.setAdapter(designPatternRecycleAdapter);
                    } else {
                        DebugUtils.showToast(getActivity(), "网络错误");
                    }
                    break;
                case LOAD_MORE_DATA:

                    stickerUrlRecord_temp = (StickerUrlRecord) msg.obj;
                    // A reply counts only with status 200 and a non-null list; an empty list still
                    // passes and adds nothing.
                    if(stickerUrlRecord_temp.getStatus() == 200 && stickerUrlRecord_temp.getStickerUrlRecordList() != null){
                        // Appends into the record the current adapter was built with, so an
                        // earlier first-page load or cache restore must have set stickerUrlRecord
                        // and the adapter.
                        stickerUrlRecord.getStickerUrlRecordList().addAll(stickerUrlRecord_temp.getStickerUrlRecordList());
                        // The entry for CURRENT_PAGE receives the whole accumulated record: with
                        // pages 1 and 2 shown, loading page 3 stores all three pages under key 3.
                        DBOperation.addDesignPatternJsonData(UrlUtil.url_getStickerRecordList
                                ,stickerUrlRecord,CURRENT_PAGE,stickerTypeId);
                    }else{
                        // Undoes the increment in addMoreImage: a failed request for page 3 sets
                        // CURRENT_PAGE back to 2, so the next load-more asks for page 3 again.
                        CURRENT_PAGE--;
                    }
                    // Runs on both outcomes, so the grid redraws even when nothing was added.
                    designPatternRecycleAdapter.notifyDataSetChanged();
                    break;
                // request failed: fall back to the cached page data
                case -200:
                    // CURRENT_PAGE is 1 after a refresh or before any load-more, so the page-1
                    // entry is read; otherwise the entry for the page being loaded is used.
                    if(CURRENT_PAGE == 1){
                        stickerUrlRecord = (StickerUrlRecord)DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList
                                ,StickerUrlRecord.class
                                ,CURRENT_PAGE
                                ,stickerTypeId);
                        // With no usable entry the grid keeps whatever adapter it already has.
                        if(stickerUrlRecord != null && stickerUrlRecord.getStickerUrlRecordList() != null) {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(LifePatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                        }
                    }else if(CURRENT_PAGE != 1){
                        // Entries past page 1 already hold the accumulated list, so the cached
                        // record is shown as the whole grid and takes later pages. When nothing is
                        // cached, the current grid stays as it is and the page is asked for again.
                        stickerUrlRecord_temp = (StickerUrlRecord)DBOperation.getDesignPatternJsonData(UrlUtil.url_getStickerRecordList
                                ,StickerUrlRecord.class
                                ,CURRENT_PAGE
                                ,stickerTypeId);
                        if(stickerUrlRecord_temp != null && stickerUrlRecord_temp.getStickerUrlRecordList() != null) {
                            designPatternRecycleAdapter = new DesignPatternUtilmateRecycleAdapter(getActivity(), stickerUrlRecord_temp);
                            designPatternRecycleAdapter.setDesignPatternUltimateRecycleAdapterControlDelegate(LifePatternFragment.this);
                            srv_grid.setAdapter(designPatternRecycleAdapter);
                            stickerUrlRecord = stickerUrlRecord_temp;
                        }else{
                            CURRENT_PAGE--;
                        }
                    }
                    break;
                default:
                    // Any other what value is the reported status code.
                    DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(msg.what), Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    @Override
    public void getDrawableUrl(String _url) {
        // Passes an image URL picked in the adapter on to the host;
        // setLifePatternFragmentControlDelegate must be called before the grid is used.
        mDelegate.addImageFromUrl(_url);
    }

    public void setLifePatternFragmentControlDelegate(LifePatternFragmentControlDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Implemented by the host to receive image URLs picked in the grid.
     */
    public interface LifePatternFragmentControlDelegate{
        void addImageFromUrl(String url);
    }

}
