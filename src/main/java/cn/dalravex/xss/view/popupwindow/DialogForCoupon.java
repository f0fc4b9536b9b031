/*
 * Shows a centred, cancelable dialog in which the user types a coupon code. On confirm it sends an
 * asynchronous check request with the user's uid and token. The reply arrives on the handler,
 * tagged with USE_COUPON. On a status-200 reply the delegate receives the typed code and the
 * dialog closes; any other reply only shows a failure toast. The progress spinner shown when the
 * request starts is dismissed when the reply message arrives.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.view.CustomProgress;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Dialog:添加优惠券
 */
public class DialogForCoupon implements View.OnClickListener {

    private Activity context;
    public DialogPlus dialogPlus;
    private User user;
    private BootstrapEditText et_content;
    private TextView tv_confirm;
    private BasicModel bm;
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    private CustomProgress customProgress = new CustomProgress();

    /**
     * Message code that tags the coupon-check reply, so handleMessage can tell it apart.
     */
    private static final int USE_COUPON = 10; //使用优惠券
    private DialogForCouponDelegate mDelegate;

    /**
     * Builds the dialog and shows it immediately, so creating the object is enough to display it.
     */
    public DialogForCoupon(Activity _context, User _user) {
        this.context = _context;
        this.user = _user;
        dialogPlus = DialogPlus.newDialog(context)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setExpanded(true)
                .setContentHolder(
                        new ViewHolder(R.layout.dialog_use_coupon)
                )
                .create();
        et_content = (BootstrapEditText) dialogPlus.findViewById(R.id.et_dialog_use_coupon_content);
        tv_confirm = (TextView) dialogPlus.findViewById(R.id.tv_dialog_use_coupon_use);
        tv_confirm.setOnClickListener(this);

        dialogPlus.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_use_coupon_use:
                // An empty field does nothing, so no request is sent and no spinner is shown.
                if (et_content.getText().length() > 0) {
                    customProgress.displayedProgressBar(context);
                    httpUtil.AsynHttprequest(UrlUtil.url_checkCouponNumberInfo, httpConnection.checkCouponNumberInfo_map(user.getUid(), user.getToken(), -1, 0, et_content.getText().toString()),
                            USE_COUPON, handler, BasicModel.class);
                }
                break;
        }
    }

    public void setDialogForCouponDelegate(DialogForCouponDelegate _delegate) {
        this.mDelegate = _delegate;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs this object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is dismissed for every message, before the code is checked, so a reply
            // of any kind ends the wait.
            customProgress.dismissProgressBar();
            switch (msg.what) {
                case USE_COUPON:
                    bm = (BasicModel) msg.obj;
                    // A null reply and a non-200 status are both treated as failure.
                    if (bm != null && bm.getStatus() == 200) {
                        DebugUtils.showToast(context, "使用成功");
                        // The field is read again here, so the code passed on is whatever the
                        // field holds when the reply arrives. The delegate must have been set,
                        // since it is called with no null check.
                        mDelegate.useCoupon(et_content.getText().toString());
                        dialogPlus.dismiss();
                    } else {
                        DebugUtils.showToast(context, "使用失败");
                    }
                    break;
            }
        }
    };

    /**
     * Delegate
     */
    public interface DialogForCouponDelegate {
        public void useCoupon(String number);
    }
}
