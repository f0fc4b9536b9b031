/*
 * Shows a payment popup where the user picks WeChat Pay or Alipay, asks the server to create or
 * look up the order, and hands the returned payment parameters to the chosen SDK. Each constructor
 * stores only the data for its own source and then calls init with a from value. onClick uses from
 * and payWay to pick the request URL and body. The request runs on a worker thread, and its
 * response comes back through the handler, which on status 200 dismisses the popup and starts the
 * payment. Alipay's own result also comes back through the handler, where its resultStatus becomes
 * a toast.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.Order;
import cn.dalravex.xss.model.ShippingAddress;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.pay.Alipay;
import cn.dalravex.xss.model.pay.DesignPayInfo;
import cn.dalravex.xss.model.pay.PayReqData;
import cn.dalravex.xss.model.pay.PayReqDataBasic;
import cn.dalravex.xss.operation.AnalyzingJson;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.util.SystemConstants;
import cn.dalravex.xss.view.CustomProgress;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 选择支付方式（微信或支付宝）并支付。
 * 四种来源：设计的衣服（addClothes）、购买单件衣服（saveOrder）、购物车（saveShoppingCartOrder）、
 * 未付款的订单（orderToPay）。服务器生成订单后返回支付参数，交给微信或支付宝。
 */
public class PopupPay extends PopupWindow {

    //支付方式
    private static final int PAY_WAY_WECHAT = 1;
    /**
     * Values of payWay, also sent to the server as the payment type; 0 means none is chosen yet.
     */
    private static final int PAY_WAY_ALIPAY = 2;
    //订单类型
    private static final int ORDER_TYPE_CLOTHES = 1;
    /**
     * Order types sent with the clothes and shopping-cart requests.
     */
    private static final int ORDER_TYPE_SHOPPINGCART = 2;
    //订单来源
    private static final int FROM_DESIGN = 0;
    private static final int FROM_CLOTHES = 1;
    private static final int FROM_SHOPPINGCART = 2;
    /**
     * Values of from; FROM_ORDER is matched only by the default branch in onClick.
     */
    private static final int FROM_ORDER = 3;

    /**
     * Message codes: GET_PAY_PARAM carries the server's response string, and ALIPAY_RESULT carries
     * the string returned by Alipay's pay call.
     */
    private static final int GET_PAY_PARAM = 10;
    private static final int ALIPAY_RESULT = 11;

    @ViewInject(R.id.tv_popupwindow_pay_price)
    private TextView tv_price;
    @ViewInject(R.id.rg_popupwindow_pay_way)
    private RadioGroup rg_way;

    /**
     * Used for inflating the layout, for toasts, for the WeChat API and as the activity Alipay's
     * PayTask runs with.
     */
    private Activity context;
    private User user;
    private float price;
    /**
     * Set by the constructor that built the popup; it decides which of the fields below are filled
     * and which request is sent.
     */
    private int from;
    private int payWay = 0;

    /**
     * Only the fields for the current source are set; the rest stay null and are not read for that
     * source.
     */
    private DesignPayInfo designPayInfo;
    private Clothes clothes;
    private String coupon;
    private int number;
    private ShippingAddress shippingAddress;
    private String remark;
    private String gender;
    private String clothesSize;
    private String shoppingCartIds;
    private Order order;

    private HttpConnection httpConnection = new HttpConnection();
    private AnalyzingJson analyzingJson = new AnalyzingJson();
    private CustomProgress customProgress = new CustomProgress();

    /**
     * 设计的衣服下单
     */
    public PopupPay(Activity context, User user, float price, DesignPayInfo designPayInfo) {
        super();
        this.designPayInfo = designPayInfo;
        init(context, user, price, FROM_DESIGN);
    }

    /**
     * 购买单件衣服
     */
    public PopupPay(Activity context, Clothes clothes, User user, float price, String coupon, int number,
                    ShippingAddress shippingAddress, String remark, String gender, String clothesSize) {
        super();
        this.clothes = clothes;
        this.coupon = coupon;
        this.number = number;
        this.shippingAddress = shippingAddress;
        this.remark = remark;
        this.gender = gender;
        this.clothesSize = clothesSize;
        init(context, user, price, FROM_CLOTHES);
    }

    /**
     * 购物车结算，shoppingCartIds为用","隔开的购物车id
     */
    public PopupPay(Activity context, User user, float price, String shoppingCartIds, ShippingAddress shippingAddress) {
        super();
        this.shoppingCartIds = shoppingCartIds;
        this.shippingAddress = shippingAddress;
        init(context, user, price, FROM_SHOPPINGCART);
    }

    /**
     * 支付未付款的订单
     */
    public PopupPay(Activity context, User user, float price, Order order) {
        super();
        this.order = order;
        init(context, user, price, FROM_ORDER);
    }

    private void init(Activity context, User user, float price, int from) {
        this.context = context;
        this.user = user;
        this.price = price;
        this.from = from;
        // Inflated without a parent because the popup window, not a layout, hosts the view.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_pay, null);
        setContentView(view);
        // Fills tv_price and rg_way from the inflated view and binds onClick to the confirm
        // button, so it must run before tv_price is used below.
        ViewUtils.inject(this, view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
        // The float prints as Java formats it, so 20 shows as ￥20.0 and 12.5 as ￥12.5.
        tv_price.setText("￥" + price);
        rg_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves payWay as it was.
                switch (checkedId) {
                    case R.id.rb_popupwindow_pay_wechat:
                        payWay = PAY_WAY_WECHAT;
                        break;
                    case R.id.rb_popupwindow_pay_alipay:
                        payWay = PAY_WAY_ALIPAY;
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tv_popupwindow_pay_confirm)
    private void onClick(View v) {
        // Nothing is sent until a payment way is checked.
        if (payWay == 0) {
            DebugUtils.showToast(context, SystemConstants.NOT_SELECT_PAY_WAY);
            return;
        }
        final String url;
        final String json;
        // Every branch except the design one uses a different request builder for each pay way;
        // the design branch puts the way only into paymentType.
        boolean alipay = payWay == PAY_WAY_ALIPAY;
        switch (from) {
            case FROM_DESIGN:
                // The chosen way is set on the design data before its fields are read into the
                // request.
                designPayInfo.setPaymentType(payWay);
                url = UrlUtil.url_addClothes;
                json = httpConnection.addClothes(designPayInfo.getUid(), designPayInfo.getToken(), designPayInfo.getCname(),
                        designPayInfo.getIntroduce(), designPayInfo.getCtype(), designPayInfo.getPrice(), designPayInfo.getCustomPrice(),
                        designPayInfo.getImageurl(), designPayInfo.getMaterial(), designPayInfo.getGenderType(), designPayInfo.getClothesStyle(),
                        designPayInfo.getPrintedTechnology(), designPayInfo.getSidePrinting(), designPayInfo.getColor(), designPayInfo.getBgColor(),
                        designPayInfo.getSize(), designPayInfo.getClabel(), designPayInfo.getPrivacy(), designPayInfo.getQuantity(),
                        designPayInfo.getDeviceType(), designPayInfo.getPaymentType(), designPayInfo.getReceiver(), designPayInfo.getCellphone(),
                        designPayInfo.getAddress(), designPayInfo.getZipcode(), designPayInfo.getFreight(), designPayInfo.getRemark(),
                        designPayInfo.getCouponNumber(), designPayInfo.getAppVersion());
                break;
            case FROM_CLOTHES:
                if (alipay) {
                    url = UrlUtil.url_saveOrderAlipay;
                    json = httpConnection.saveOrderAlipay_map(user.getUid(), user.getToken(), clothes.getClothesId(), clothes.getCname(),
                            clothes.getCustomPrice(), number, String.valueOf(ORDER_TYPE_CLOTHES), "Android安卓", String.valueOf(payWay),
                            shippingAddress.getReceiver(), shippingAddress.getCellphone(), shippingAddress.getAdress(), shippingAddress.getZipcode(),
                            "0", remark, clothesSize, clothes.getPrice(), clothes.getMaterial(), gender, coupon);
                } else {
                    url = UrlUtil.url_saveOrder;
                    json = httpConnection.saveOrder_map(user.getUid(), user.getToken(), clothes.getClothesId(), clothes.getCname(),
                            clothes.getCustomPrice(), number, String.valueOf(ORDER_TYPE_CLOTHES), "Android安卓", String.valueOf(payWay),
                            shippingAddress.getReceiver(), shippingAddress.getCellphone(), shippingAddress.getAdress(), shippingAddress.getZipcode(),
                            "0", remark, clothesSize, clothes.getPrice(), clothes.getMaterial(), gender, coupon);
                }
                break;
            case FROM_SHOPPINGCART:
                // Both pay ways share this URL; only the request body differs.
                url = UrlUtil.url_saveShoppingCartOrder;
                if (alipay) {
                    json = httpConnection.saveShoppingCartOrderAlipay_map(user.getUid(), user.getToken(), ORDER_TYPE_SHOPPINGCART, "Android安卓",
                            payWay, shippingAddress.getReceiver(), shippingAddress.getCellphone(), shippingAddress.getAdress(),
                            shippingAddress.getZipcode(), 0f, "", "", shoppingCartIds);
                } else {
                    json = httpConnection.saveShoppingCartOrder_map(user.getUid(), user.getToken(), ORDER_TYPE_SHOPPINGCART, "Android安卓",
                            payWay, shippingAddress.getReceiver(), shippingAddress.getCellphone(), shippingAddress.getAdress(),
                            shippingAddress.getZipcode(), 0f, "", "", shoppingCartIds);
                }
                break;
            // Reached for FROM_ORDER: pays an existing order by its number instead of creating
            // one.
            default:
                url = UrlUtil.ur_orderToPay;
                if (alipay) {
                    json = httpConnection.orderToPayAlipay_map(user.getUid(), user.getToken(), order.getOrderNumber(), payWay);
                } else {
                    json = httpConnection.orderToPay_map(user.getUid(), user.getToken(), order.getOrderNumber(), payWay);
                }
                break;
        }
        // The progress bar is dismissed when GET_PAY_PARAM arrives, including when the response is
        // null.
        customProgress.displayedProgressBar(context);
        new Thread() {
            @Override
            public void run() {
                // The network call runs off the calling thread; the handler reports a null result
                // as a network error.
                String res = httpConnection.Httprequest(url, json);
                handler.obtainMessage(GET_PAY_PARAM, res).sendToTarget();
            }
        }.start();
    }

    /**
     * Created with the popup, so handleMessage runs on the looper of the thread that built the
     * popup, not on the worker threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PAY_PARAM:
                    customProgress.dismissProgressBar();
                    String res = (String) msg.obj;
                    if (res == null) {
                        DebugUtils.showToast(context, SystemConstants.NETWORK_ERRO);
                    } else if (payWay == PAY_WAY_WECHAT) {
                        PayReqData payReqData = analyzingJson.jsonToPayReqData(res);
                        if (payReqData.getStatus() == 200) {
                            // The popup closes once the server reports 200, before the payment
                            // itself starts.
                            orderCreated();
                            payByWechat(payReqData.getPayReqData());
                        } else {
                            // The status code is shown with its description from StatusTypeEnums.
                            createFailed(payReqData.getStatus());
                        }
                    } else {
                        Alipay alipay = analyzingJson.jsonToAlipay(res);
                        if (alipay.getStatus() == 200) {
                            orderCreated();
                            payByAlipay(alipay.getAlipayParam().getOrderInfo());
                        } else {
                            createFailed(alipay.getStatus());
                        }
                    }
                    break;
                case ALIPAY_RESULT:
                    // 9000 支付成功，6001 用户取消，其余为支付失败
                    String resultStatus = getResultStatus((String) msg.obj);
                    if ("9000".equals(resultStatus)) {
                        DebugUtils.showToast(context, SystemConstants.PAY_SUCCESS);
                    } else if ("6001".equals(resultStatus)) {
                        DebugUtils.showToast(context, SystemConstants.PAY_CANCEL);
                    } else {
                        DebugUtils.showToast(context, SystemConstants.PAY_FAILED);
                    }
                    break;
            }
        }
    };

    /**
     * An existing order is not created here, so FROM_ORDER closes without the created toast.
     */
    private void orderCreated() {
        dismiss();
        if (from != FROM_ORDER) {
            DebugUtils.showToast(context, SystemConstants.CREATE_ORDER_SUCCESS);
        }
    }

    private void createFailed(int status) {
        DebugUtils.showToast(context, SystemConstants.CREATE_ORDER_FAILED + "：" + StatusTypeEnums.getDesc(status));
    }

    private void payByWechat(PayReqDataBasic payReqData) {
        // The app id comes from the server's response, not from the client.
        IWXAPI api = WXAPIFactory.createWXAPI(context, payReqData.getAppId());
        // Without the WeChat app nothing is sent, and the popup has already closed.
        if (!api.isWXAppInstalled()) {
            DebugUtils.showToast(context, SystemConstants.NO_INSTALL_WECHAT);
            return;
        }
        api.registerApp(payReqData.getAppId());
        // Every field of the request is copied as the server returned it, including the sign;
        // nothing is computed on the client.
        PayReq req = new PayReq();
        req.appId = payReqData.getAppId();
        req.partnerId = payReqData.getPartnerId();
        req.prepayId = payReqData.getPrepayId();
        req.nonceStr = payReqData.getNonceStr();
        req.timeStamp = payReqData.getTimeStamp();
        req.packageValue = payReqData.getPackageValue();
        req.sign = payReqData.getSign();
        // Only hands the request to WeChat; no result for it is handled in this class.
        api.sendReq(req);
    }

    /**
     * 支付宝的支付要在子线程中调用
     */
    private void payByAlipay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay waits for Alipay to finish, so it runs here rather than on the
                // handler's thread.
                PayTask payTask = new PayTask(context);
                String result = payTask.pay(orderInfo, true);
                // The raw result string is parsed later, in the handler.
                handler.obtainMessage(ALIPAY_RESULT, result).sendToTarget();
            }
        }.start();
    }

    /**
     * 从支付宝的结果（如 resultStatus={6001};memo={...};result={}）中取出resultStatus
     */
    private String getResultStatus(String result) {
        if (result == null) {
            return "";
        }
        // The part resultStatus={6001} gives 6001, the text between its first { and last }; the
        // other parts are skipped.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
            }
        }
        // When no part names resultStatus, "" is returned, which is treated as a failed payment.
        return "";
    }
}
