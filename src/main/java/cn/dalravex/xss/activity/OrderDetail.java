/*
 * Shows one order, fetched by the orderNo extra, with receiver, total, status, time, items and,
 * when present, shipping details, and can open a dialog of logistics steps. onCreate loads the
 * stored user and calls getData, which shows a progress bar and posts the request. handler takes
 * the GET_DATA reply, fills the views through initView and sizes the item list with
 * fixListViewHeight. The status button sends a second request with the express company and number
 * from that reply, and its GET_DISTRIBUTION_DATA reply builds the adapter and the dialog. Each
 * branch that answers a request dismisses the progress bar.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.DistributionListViewAdapter;
import cn.dalravex.xss.adapter.OrderDetailListViewAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.DistributionInfo;
import cn.dalravex.xss.model.OrderItemInfo;
import cn.dalravex.xss.model.QueryOrderInfo;
import cn.dalravex.xss.model.QueryOrderOrderItemList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.OrderStatusEnums;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;

import java.util.List;

public class OrderDetail extends Activity {
    @ViewInject(R.id.tv_order_detail_orderallprice)
    private TextView tv_allprice;
    @ViewInject(R.id.tv_order_detail_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_order_detail_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_order_detail_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_order_detail_order_allno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_order_detail_order_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_order_detail_order_ordertime)
    private TextView tv_ordertime;
    @ViewInject(R.id.lv_order_detail_clothesinfo)
    private ListView lv_clothesinfo;

    @ViewInject(R.id.rl_order_detail_shipinfo)
    private RelativeLayout rl_shipinfo;
    @ViewInject(R.id.tv_order_detail_shipinfo_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_order_detail_shipinfo_orderno)
    private TextView tv_shipinfo_orderno;
    @ViewInject(R.id.tv_order_detail_shipinfo_time)
    private TextView tv_time;

    private User user;
    private HttpConnection httpconnect = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    private UserLoginStatus userLoginStatus = new UserLoginStatus();
    private CustomProgress customProgress = new CustomProgress();
    private CustomTitleBar customTitleBar=new CustomTitleBar();

    private OrderDetailListViewAdapter mAdapter;
    private DistributionListViewAdapter distributionAdapter;
    private List<OrderItemInfo> orderItemInfoList;
    private DistributionInfo distributionInfo;

    private int orderNo;
    /**
     * Message codes given to HttpUtil and read back as msg.what: GET_DATA marks the order reply
     * and GET_DISTRIBUTION_DATA the logistics reply.
     */
    private static final int GET_DATA = 10;
    private static final int GET_DISTRIBUTION_DATA = 11;

    /**
     * The order part of the GET_DATA reply, null until that reply arrives; the status button
     * checks it before querying logistics.
     */
    private QueryOrderInfo queryOrderInfo;
    private DialogPlus dialog_distribution;
    private QueryOrderOrderItemList queryOderOderItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleBar.getTitleBar(OrderDetail.this,"订单详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // Must follow setContentView, which creates the views it binds along with the @OnClick
        // method.
        ViewUtils.inject(OrderDetail.this);
        // Loaded before getData, which reads the uid and token from this user.
        user = userLoginStatus.getUserWithToken(OrderDetail.this);
        orderNo = getIntent().getExtras().getInt("orderNo");
        getData();
    }

    @OnClick({R.id.btn_order_detail_status})
    private void onCLick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_detail_status:
                // queryOrderInfo is set only after the GET_DATA reply. Logistics are queried only
                // when the order is loaded and both the company and the tracking number are present.
                if (queryOrderInfo != null && queryOrderInfo.getExpressCompany() != null
                        & queryOrderInfo.getExpressNumber() != null) {
                    // The GET_DISTRIBUTION_DATA or -200 branch of handler dismisses this progress
                    // bar.
                    customProgress.displayedProgressBar(OrderDetail.this);
                    httpUtil.AsynHttprequest(UrlUtil.url_getLogistics,
                            httpconnect.getLogistics_map(queryOrderInfo.getExpressCompany(),
                                    queryOrderInfo.getExpressNumber()), GET_DISTRIBUTION_DATA,
                            handler, DistributionInfo.class);
                } else {
                    DebugUtils.showToast(OrderDetail.this.getApplicationContext(),
                            "暂时未查找到物流信息", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * handler casts the reply to QueryOrderOrderItemList under GET_DATA and dismisses the progress
     * bar in each of its branches.
     */
    public void getData() {
        customProgress.displayedProgressBar(OrderDetail.this);

        httpUtil.AsynHttprequest(
                UrlUtil.url_getOrderById,
                httpconnect.getOrderById_map(user.getUid(), user.getToken(),
                        orderNo), GET_DATA, handler, QueryOrderOrderItemList.class);
    }

    /**
     * Needs queryOrderInfo from a status-200 reply. The address is cut at its first ';', so "Road
     * 5;Room 2" shows as "Road 5". Only an unpaid order gets the yellow status colour, and the
     * status text comes from OrderStatusEnums.
     */
    private void initView() {
        tv_name.setText(queryOrderInfo.getReceiver());
        tv_phone.setText(queryOrderInfo.getReceiverPhone());
        tv_address.setText(queryOrderInfo.getReceiverAddress().substring(0, queryOrderInfo.getReceiverAddress().indexOf(";")));
        tv_allprice.setText("￥" + queryOrderInfo.getOrderTotalPrice());
        tv_orderno.setText(queryOrderInfo.getOrderNumber());
        if (queryOrderInfo.getOrderStatus() == OrderStatusEnums.NOT_PAYMENT.getValue()) {
            tv_status.setTextColor(Color.rgb(252, 197, 5));
        }
        tv_status.setText(OrderStatusEnums.getDesc(queryOrderInfo.getOrderStatus()));
        tv_ordertime.setText(queryOrderInfo.getOrderBeginTime());
        // The shipping block keeps its layout visibility unless both the express company and the
        // number are present.
        if (queryOrderInfo.getExpressCompany() != null & queryOrderInfo.getExpressNumber() != null) {
            rl_shipinfo.setVisibility(View.VISIBLE);
            tv_company.setText(queryOrderInfo.getExpressCompany());
            tv_shipinfo_orderno.setText("" + queryOrderInfo.getExpressNumber());
            tv_time.setText(queryOrderInfo.getOrderShippedTime());
        }
    }

    /**
     * Builds a new dialog for each logistics reply from distributionAdapter, which must be
     * assigned first, as the handler does.
     */
    private void initDialog() {
        dialog_distribution = DialogPlus.newDialog(this)
                .setGravity(Gravity.TOP)
                .setContentHolder(new ListHolder())
                .setExpanded(true).setAdapter(distributionAdapter).create();
    }

    /**
     * Created with the default constructor on the main thread, so replies run where views may be
     * changed. Under GET_DATA the order and its items are stored before the status is checked, so
     * queryOrderInfo is set even after a non-200 reply.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    QueryOrderOrderItemList queryOrderOrderItemList = (QueryOrderOrderItemList) msg.obj;
                    queryOderOderItemList = queryOrderOrderItemList;
                    queryOrderInfo = queryOrderOrderItemList.getOrder();

                    orderItemInfoList = queryOrderOrderItemList.getOrderItemList();
                    switch (queryOrderOrderItemList.getStatus()) {
                        case 200:
                            initView();
                            mAdapter = new OrderDetailListViewAdapter(OrderDetail.this, orderItemInfoList);
                            lv_clothesinfo.setAdapter(mAdapter);
                            // 为了listView的显示全
                            fixListViewHeight(lv_clothesinfo);
                            customProgress.dismissProgressBar();
                            break;

                        default:
                            customProgress.dismissProgressBar();
                            // Other statuses show the text StatusTypeEnums gives for the code.
                            DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(queryOrderOrderItemList.getStatus()), Toast.LENGTH_LONG);
                            break;
                    }
                    break;
                case GET_DISTRIBUTION_DATA:
                    customProgress.dismissProgressBar();
                    DistributionInfo distriButionInfo = (DistributionInfo) msg.obj;
                    distributionInfo = distriButionInfo;
                    switch (distriButionInfo.getStatus()) {
                        case 200:
                            distributionAdapter = new DistributionListViewAdapter(OrderDetail.this, distributionInfo);
                            initDialog();
                            dialog_distribution.show();
                            break;

                        default:
                            DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(distriButionInfo.getStatus()), Toast.LENGTH_LONG);
                            break;
                    }
                    break;
                case -200:
                    customProgress.dismissProgressBar();
                    DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Sets the ListView's height to the sum of its rows plus dividers, so it shows every row
     * without scrolling its own content. For example, three 100 px rows with a 2 px divider give
     * 300 + 2 × 2 = 304 px. The adapter must already be set, as the GET_DATA branch does just
     * before the call.
     */
    public void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // A new row view is created for each position, and measure(0, 0) passes UNSPECIFIED
            // specs, so each row reports its natural height.
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
