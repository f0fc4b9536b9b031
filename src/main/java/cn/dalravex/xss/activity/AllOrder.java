/*
 * Lists the logged-in user's orders page by page in an UltimateRecyclerView. Pull-to-refresh and
 * the first load fetch page 1 and rebuild the adapter, while scrolling to the end fetches the next
 * page and appends it. Each request goes through HttpUtil.AsynHttprequest with a message code, and
 * the shared handler receives the parsed OrderList on the main thread and branches on that code.
 * CURRENT_PAGE is the only paging state: getData resets it, each load-more advances it before its
 * request, and the handler steps it back when a page comes back empty or failed.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import cn.dalravex.xss.adapter.recycleAdapter.AllOrderListUltimateRecyclerAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.OrderList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 全部订单：按页加载登录用户的订单，未付款的订单可以再次支付，点击订单查看详情
 */
public class AllOrder extends Activity {

    @ViewInject(R.id.urv_all_order)
    private UltimateRecyclerView urv_order;

    private User user;
    private UserLoginStatus userLoginStatus = new UserLoginStatus();
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil<OrderList> httpUtil = new HttpUtil<OrderList>();
    private CustomProgress customProgress = new CustomProgress();
    private CustomTitleBar customTitleBar = new CustomTitleBar();

    private OrderList orderList;
    private AllOrderListUltimateRecyclerAdapter mAdapter;

    /**
     * Message codes that tell the handler whether a reply is a fresh first page or an extra page;
     * -200 is handled separately as a network error.
     */
    private static final int GET_DATA = 10;
    private static final int GET_MORE_DATA = 11;
    //查询全部订单
    private static final int QUERY_ALL = 0;
    private static final int FIRST_PAGE = 1;
    /**
     * Page last requested, starting at 1. Example: two load-mores make it 3; if page 3 comes back
     * empty it drops back to 2, so the next scroll asks for 3 again.
     */
    private int CURRENT_PAGE = FIRST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitleBar.getTitleBarAllOrder(this, "全部订单", backlistener, null);
        setContentView(R.layout.all_order_activity);
        ViewUtils.inject(this);
        // Login state is read once here, and its uid and token go into every request this screen
        // makes.
        user = userLoginStatus.getUserWithToken(this);
        urv_order.setLayoutManager(new LinearLayoutManager(this));
        urv_order.enableLoadmore();
        urv_order.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        urv_order.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page is advanced before the request so the request map carries the new
                // number; the handler undoes this if the page yields nothing.
                CURRENT_PAGE++;
                httpUtil.AsynHttprequest(UrlUtil.url_getOrderByUserSearch,
                        httpConnection.getOrderByUserSearch_map(user.getUid(), user.getToken(), CURRENT_PAGE, QUERY_ALL),
                        GET_MORE_DATA, handler, OrderList.class);
            }
        });
        // The handler dismisses this progress bar on any reply, whether it succeeded or not.
        customProgress.displayedProgressBar(this);
        getData();
    }

    private void getData() {
        // Refresh restarts paging, so a later load-more asks for page 2.
        CURRENT_PAGE = FIRST_PAGE;
        httpUtil.AsynHttprequest(UrlUtil.url_getOrderByUserSearch,
                httpConnection.getOrderByUserSearch_map(user.getUid(), user.getToken(), FIRST_PAGE, QUERY_ALL),
                GET_DATA, handler, OrderList.class);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first for every message code, including load-more replies.
            customProgress.dismissProgressBar();
            switch (msg.what) {
                case GET_DATA:
                    OrderList orderList_temp = (OrderList) msg.obj;
                    if (orderList_temp.getStatus() == 200) {
                        // A successful first page replaces the list and a new adapter is built
                        // around it, so a refresh drops any pages appended earlier.
                        orderList = orderList_temp;
                        mAdapter = new AllOrderListUltimateRecyclerAdapter(AllOrder.this, orderList, user);
                        urv_order.setAdapter(mAdapter);
                    } else {
                        DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(orderList_temp.getStatus()), Toast.LENGTH_LONG);
                    }
                    break;
                case GET_MORE_DATA:
                    OrderList moreOrders = (OrderList) msg.obj;
                    // 空页不追加，页码退回
                    if (moreOrders.getStatus() == 200 && moreOrders.getOrderList() != null && moreOrders.getOrderList().size() > 0) {
                        // Extra orders are appended to the same list object the adapter holds, so
                        // notifyDataSetChanged is enough to show them.
                        orderList.getOrderList().addAll(moreOrders.getOrderList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        CURRENT_PAGE--;
                    }
                    break;
                case -200:
                    DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    /**
     * Passed to the title bar as its back action, and it only closes the screen.
     */
    View.OnClickListener backlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
