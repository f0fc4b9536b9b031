/*
 * Shows a paged list of dynamic messages in a ListView, fetched from the server with the logged-in
 * user's uid and token. onCreate injects the views, sets up the toolbar, loads the user, attaches
 * an adapter to an empty list and then requests page 1. Both requests pass the handler and a what
 * code to HttpUtil. The handler either replaces the list and adapter with the first page or
 * appends further pages to the current list. Pulling from the top resets paging and reloads, while
 * pulling from the bottom advances pageNumber_clothesfield until it reaches maxPageNumber.
 */
package cn.dalravex.xss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.ClothesFieldAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.ClothesField_Entity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服装圈页面的类
 */
public class ClothesField_Activity extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * The view fields are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.iv_toorbar_editpicture_right)
    private ImageView iv_toorbar_editpicture_right;
    @ViewInject(R.id.swipyRefreshLayout_clothesfield)
    private SwipyRefreshLayout swipyRefreshLayout_clothesfield;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_text)
    private TextView toolbar_text;
    @ViewInject(R.id.lv_clothesfield)
    private ListView lv_clothesfield;

    /**
     * Set in initUidAndToken, and it must be set before initData or RefreshDataFromNet, because
     * both read its uid and token.
     */
    private User user;
    /**
     * The adapter holds this list, so pages appended here show after notifyDataSetChanged. A
     * successful first-page response replaces this reference.
     */
    private List<ClothesField_Entity.MessageListEntity> messageList = new ArrayList<>();

    private HttpUtil conn = new HttpUtil();
    /**
     * Used as Message.what codes so the handler can tell a first-page response from a load-more
     * response.
     */
    private static final int CLOTHESFIELD_INTDATA = 10;//获取服装圈界面的刷新
    private static final int CLOTHESFIELD_lOADMORE = 20;//获取加载更多的值
    /**
     * The bottom pull stops once pageNumber_clothesfield equals this value. Starting from 1 and
     * rising by one per pull, it allows at most 199 extra pages.
     */
    private int maxPageNumber = 200;
    /**
     * Only initData sends this value, and it is only ever set to 1, so the first request is always
     * page 1.
     */
    private int pageNumber = 1;
    /**
     * The page used for load more, for example 1 after a top refresh and 2 after the next bottom
     * pull.
     */
    private int pageNumber_clothesfield = 1;
    ClothesFieldAdapter clothesfieldadapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothesfield);
        // Must run before initToolbar and initView, because both use the injected views.
        ViewUtils.inject(this);
        initToolbar();
        initUidAndToken();
        initView();
        // Runs after initUidAndToken because it reads user.
        initData();
    }

    private void initUidAndToken() {
        UserLoginStatus userloginstatus = new UserLoginStatus();
        user = userloginstatus.getUserWithToken(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("pageNumber",String.valueOf(pageNumber));//第一次访问数据
        map.put("token",user.getToken());
        conn.AsynHttprequest(UrlUtil.url_getAllDynamicMessageList,conn.hashMapToJson(map),CLOTHESFIELD_INTDATA,handler,ClothesField_Entity.class);

    }

    /**
     * 初始化view
     */
    private void initView() {
        swipyRefreshLayout_clothesfield.setOnRefreshListener(this);
        // Giving the adapter the initially empty list lets a load more append before any first
        // page has arrived.
        clothesfieldadapter = new ClothesFieldAdapter(this, messageList);
        lv_clothesfield.setAdapter(clothesfieldadapter);
    }

    /**
     * 初始化Toolbar控件
     */
    private void initToolbar() {
        toolbar_text.setText("服装圈");
        setSupportActionBar(toolbar);
        // Title and home are hidden so that toolbar_text and the two image views serve as the
        // toolbar's title and buttons.
        getSupportActionBar().setDisplayShowTitleEnabled(false);//去除标题栏中的字
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        iv_toorbar_editpicture_left.setImageResource(R.drawable.register_back);
        iv_toorbar_editpicture_left.setOnClickListener(this);
        iv_toorbar_editpicture_right.setImageResource(R.drawable.add);
        iv_toorbar_editpicture_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toorbar_editpicture_left:
                finish();
                break;
            case R.id.iv_toorbar_editpicture_right:
                Toast.makeText(this, "功能正在等待添加", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // The 2000 ms delay is posted through the same handler that receives the responses.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            // Both counters are reset, so the next bottom pull asks for page 2.
                            pageNumber_clothesfield = 1;
                            pageNumber = 1;
                            initData();
                        } else {
                            // An equality check is enough because the counter starts at 1 and only
                            // goes up by one.
                            if (pageNumber_clothesfield == maxPageNumber) {
                                DebugUtils.showToast(ClothesField_Activity.this, "没有更多数据了" + pageNumber);
                                // No request is sent on this path and the handler never runs, so
                                // the spinner has to be stopped here.
                                swipyRefreshLayout_clothesfield.setRefreshing(false);
                            } else {
                                pageNumber_clothesfield++;
                                RefreshDataFromNet();
                            }
                        }
                    }
                });
            }
        }, 2000);
    }
    /**
     * 获取更多的数据
     */
    private void RefreshDataFromNet() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("pageNumber", String.valueOf(pageNumber_clothesfield));//刷新获取数据的页数++
        map.put("token",user.getToken());
        conn.AsynHttprequest(UrlUtil.url_getAllDynamicMessageList,conn.hashMapToJson(map),CLOTHESFIELD_lOADMORE,handler,ClothesField_Entity.class);
    }
    /**
     * Created in a field initializer on the main thread, so its callbacks run on the UI thread and
     * can touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CLOTHESFIELD_INTDATA:
                    if (msg.obj != null) {
                        ClothesField_Entity entity = (ClothesField_Entity) msg.obj;
                        if (entity.getStatus() == 200) {
                            // A new list and a new adapter replace the old ones, and later
                            // load-more pages are appended to this new list.
                            messageList = entity.getMessageList();
                            clothesfieldadapter = new ClothesFieldAdapter(ClothesField_Activity.this,messageList);
                            lv_clothesfield.setAdapter(clothesfieldadapter);
                        }else if(entity.getStatus() == 502){

                        }
                    }
                    break;
                case CLOTHESFIELD_lOADMORE:
                if(msg.obj!=null){
                    ClothesField_Entity entity = (ClothesField_Entity) msg.obj;
                    if(entity.getStatus() == 200){
                        List<ClothesField_Entity.MessageListEntity> messageList_loadmore = entity.getMessageList();
                        // Until a first page loads, messageList is the empty list that initView
                        // gave the adapter.
                        messageList.addAll(messageList_loadmore);
                        clothesfieldadapter.notifyDataSetChanged();
                    }else if(entity.getStatus() == 502){

                    }
                }
                    break;
                default:
                    break;
            }
            // This runs for every message, including null and non-200 responses, so each refresh
            // or load more ends its spinner.
            swipyRefreshLayout_clothesfield.setRefreshing(false);
            // Returning false also lets Handler.handleMessage run, but that has no effect here.
            return false;
        }
    });
}
