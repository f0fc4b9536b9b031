/*
 * A popup window that collects a payee name, an account number typed twice and an amount, checks
 * each field as it is typed, and on confirm sends a cash-out request. Text watchers set three
 * boolean flags and recolor their fields, while checkMoneyLegal parses the amount into the amount
 * field and tests it against the balance given to the constructor. onClick needs all three flags
 * and a legal amount, shows a progress bar and starts an asynchronous request tagged GET_MONEY
 * that replies through the handler. On status 200 the handler calls the delegate, so
 * setPopupGetMoneyFromWalletControlDelegate must be called before a request can succeed.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.math.BigDecimal;

public class PopupGetMoneyFromWallet extends PopupWindow {

    /**
     * Message code passed with the cash-out request and matched in the handler, so the reply is
     * routed to the GET_MONEY case.
     */
    private static final int GET_MONEY = 10;
    @ViewInject(R.id.et_popupwindow_getmoneyfromwallet_name)
    private BootstrapEditText et_name;//姓名
    @ViewInject(R.id.et_popupwindow_getmoneyfromwallet_count)
    private BootstrapEditText et_count;//卡号
    @ViewInject(R.id.et_popupwindow_getmoneyfromwallet_count_again)
    private BootstrapEditText et_count_again;//再次输入卡号
    @ViewInject(R.id.et_popupwindow_getmoneyfromwallet_money)
    private BootstrapEditText et_money;//金额数字框
    @ViewInject(R.id.bt_popupwindow_getmoenyfromwallet_confirm)
    private BootstrapButton bt_confirm;//取钱按钮
    @ViewInject(R.id.rl_popupwindow_getmoneyfromwallet_all)
    private RelativeLayout rl_all;//显示检查结果框的根布局
    private double currentbalance;//当前余额
    private double amount;//需要转账的金额
    /**
     * True only while the first account field is non-empty; onClick requires it along with the
     * other two flags.
     */
    private boolean countConfirm = false;//检查是否输入了卡号
    /**
     * Written by both account watchers, so it tracks the latest match whichever field was edited
     * last.
     */
    private boolean countAgainConfirm = false;//检查第二个输入框与第一个输入框内容是否一样
    private boolean nameConfirm = false;//检查是否输入了姓名
    /**
     * Holds the text of the last failed amount check; onClick shows it when the amount is
     * rejected.
     */
    private String alterString = "";//当检查的金额不合格时返回的提示信息
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil http = new HttpUtil();
    private CustomProgress customProgress = new CustomProgress();
    public interface PopupGetMoneyFromWalletControlDelegate
    {
        void getCashSucess();
    }
    private PopupGetMoneyFromWalletControlDelegate mDelegate;
    private Activity context;//上下文
    private User user;//当前用户
    private View view;//自定义布局文件视图
    //装载网络请求返回的实体对象
    private BasicModel basicModel;
    //接收来自网络处理的消息
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress bar, but only GET_MONEY is read as a server reply.
            switch (msg.what){
                case GET_MONEY:
                    PopupGetMoneyFromWallet.this.customProgress.dismissProgressBar();
                    // The request was sent with BasicModel.class, so msg.obj is cast to that type.
                    basicModel = (BasicModel) msg.obj;
                    if (basicModel.getStatus() == 200) {
                        // If no delegate was set, this throws NullPointerException before the
                        // popup is dismissed.
                        mDelegate.getCashSucess();
                        PopupGetMoneyFromWallet.this.dismiss();
                        DebugUtils.showToast(context, "取钱成功");
                    } else {
                        // Any status other than 200 is turned into a message by
                        // StatusTypeEnums.getDesc, and the popup stays open so the user can retry.
                        DebugUtils.showToast(context, StatusTypeEnums.getDesc(basicModel.getStatus()));
                    }
                    break;
                default:
                    PopupGetMoneyFromWallet.this.customProgress.dismissProgressBar();
                    break;
            }
        }
    };
    /**
     *
     * @param context
     * @param user
     * @param balance  当前余额
     */
    public PopupGetMoneyFromWallet(Activity context,User user,double balance) {
        super();
        this.context = context;
        this.user=user;
        this.currentbalance = balance;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(
                R.layout.popupwindow_getmoneyfromwallet, null);
        setContentView(view);
        // Fills the @ViewInject fields and binds the @OnClick handler from the inflated view;
        // initView uses those fields, so it must run after this.
        ViewUtils.inject(this, view);
        //设置控件大小
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置控件聚焦
        this.setFocusable(true);
        //设置控件显示隐藏时的动画
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置控件背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
        this.setBackgroundDrawable(dw);
        //初始化所有组件状态
        initView();
    }

    /**
     * All flags start false, so confirm is refused until each field has been edited into a valid
     * state.
     */
    public void initView() {
        //为第一个输入框设置监听，设置监听判断两次输入是否一致
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks the match here too, so changing the first field after both matched
                // marks the second as wrong. If both fields are empty this sets the match true,
                // but countConfirm is then false, so confirm is still refused.
                if (et_count.getText().toString().equals(et_count_again.getText().toString())) {
                    countAgainConfirm = true;
                    et_count_again.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                } else {
                    countAgainConfirm = false;
                    et_count_again.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
                }
                if (et_count.getText().length() > 0) {
                    countConfirm = true;
                    et_count.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                }else{
                    countConfirm = false;
                    et_count.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //为第二个输入框设置监听，判断两次输入是否一致
        et_count_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the first watcher, this one also requires the second field to be
                // non-empty.
                if (et_count_again.getText().length() > 0 && et_count_again.getText().toString().equals(et_count.getText().toString())) {
                    countAgainConfirm = true;
                    et_count_again.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                }else{
                    countAgainConfirm = false;
                    et_count_again.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //为姓名设置监听
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_name.getText().length() > 0) {
                    nameConfirm = true;
                    et_name.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                }else{
                    nameConfirm = false;
                    et_name.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //为输入金额的输入框设置监听，用于动态判断输入金额是否合理
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns checkMoneyLegal, so amount and alterString always reflect
                // the latest text.
                if (checkMoneyLegal()) {
                    et_money.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                } else {
                    et_money.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 按钮点击时间响应
     * @param v
     */
    @OnClick(R.id.bt_popupwindow_getmoenyfromwallet_confirm)
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.bt_popupwindow_getmoenyfromwallet_confirm:
                if (nameConfirm && countAgainConfirm && countConfirm) {
                    if (checkMoneyLegal()) {
                        customProgress.displayedProgressBar(context);
                        // Sends the rounded amount set by the checkMoneyLegal call just above,
                        // with the account and name taken as raw text.
                        http.AsynHttprequest(UrlUtil.url_cashOut, httpConnection.cashOut(user.getUid(),user.getToken(),amount,et_count.getText().toString(),et_name.getText().toString()),GET_MONEY,handler,BasicModel.class);
                    } else {
                        Crouton.makeText(context, alterString, Style.INFO, rl_all).show();
                    }
                } else {
                    Crouton.makeText(context, "请检查账号姓名信息", Style.INFO, rl_all).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入得金额是否合理
     * @return
     */
    private boolean checkMoneyLegal(){
        boolean result = false;
        try {
            amount = Double.parseDouble(et_money.getText().toString());
        }catch (Exception e) {
            amount = 0.00;
        }
        // The balance is tested before the range, so 40000 against a balance of 100 reports
        // insufficient balance rather than a wrong amount.
        if (amount< currentbalance) {
            if (amount <= 0.01 || amount >= 30000) {
                alterString = "您输入的金额有误";
            } else {
                // Rounds the exact binary value of the double, so a half-way input such as 1.005,
                // stored as slightly less than 1.005, rounds to 1.0 rather than 1.01.
                amount = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                result = true;
            }
        } else {
            alterString = "余额不足";
        }
        return result;
    }

    /**
     * Must be called before a successful reply arrives, because the handler calls the delegate
     * directly.
     */
    public void setPopupGetMoneyFromWalletControlDelegate(PopupGetMoneyFromWalletControlDelegate _delegate){
        mDelegate = _delegate;
    }
}
