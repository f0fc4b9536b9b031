/*
 * Receives WeChat SDK callbacks and shows the payment result. onCreate and onNewIntent both hand
 * the current intent to api.handleIntent, which calls onReq or onResp on this activity. onResp
 * acts only on type 5 and on error codes 0, -1 and -2. Each of those shows a Crouton and a
 * centered DialogPlus that cannot be cancelled, so its button is the only way out. Success leads
 * to MainInterface, while failure and cancel share one layout whose button just closes this
 * screen.
 */
package cn.dalravex.xss.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.dalravex.xss.activity.MainInterface;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.view.CustomTitleBar;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    /**
     * Holds whichever result dialog was built last; each handled response replaces it.
     */
    private DialogPlus dialog;
    
    private CustomTitleBar customTitleBar=new CustomTitleBar();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "");
		setContentView(R.layout.pay_result);
    	
    	// The api is created once per instance and reused by onNewIntent, so it depends on
    	// onCreate having run.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the result now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付结果
		if(resp.getType() == 5){
			
			// Any other error code shows no toast or dialog, leaving only the pay_result layout on
			// screen.
			if(resp.errCode==0){
				//支付成功
		        Crouton.makeText(WXPayEntryActivity.this, "支付成功", Style.CONFIRM).show();
		        //填充dialogplus
		        dialog=DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            // Only the success button reacts. Taps on other views leave the
                            // non-cancelable dialog open.
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    //支付成功后，点击“确定”，访问主界面
                                    case R.id.btn_pay_result_info_success:
                                        // finish only marks this screen to close, so MainInterface
                                        // still starts after it, and the result screen leaves the
                                        // back stack.
                                        Intent intent = new Intent();
                                        intent.setClass(WXPayEntryActivity.this, MainInterface.class);
                                        // 关闭当前界面
                                        WXPayEntryActivity.this.finish();
                                        startActivity(intent);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        })
                        .setExpanded(true)  // This will enable the expand feature, (similar to android L share dialog)
                        .setCancelable(false)
                        .setContentHolder(new ViewHolder(R.layout.pay_result_info_success))
                        .create();
                //展示dialog
                dialog.show();
			}else if(resp.errCode==-1){
				//支付失败
		        Crouton.makeText(WXPayEntryActivity.this, "支付失败", Style.ALERT).show();
		        //填充dialogplus
		        dialog=DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                            	Intent intent=new Intent();
                                switch (view.getId()) {
                                
                                    //关闭支付结果界面
                                    case R.id.btn_pay_result_info_failed_firstpage:
                                        // The failure dialog's only exit: it closes this screen
                                        // without opening another one.
                                        WXPayEntryActivity.this.finish();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        })
                        .setExpanded(true)  // This will enable the expand feature, (similar to android L share dialog)
                        .setCancelable(false)
                        .setContentHolder(new ViewHolder(R.layout.pay_result_info_failed))
                        .create();
                //展示dialog
                dialog.show();
			}else if(resp.errCode==-2){
				//支付取消
		        Crouton.makeText(WXPayEntryActivity.this, "支付取消", Style.ALERT).show();
		        //填充dialogplus
		        dialog=DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                            	Intent intent=new Intent();
                                switch (view.getId()) {
                                	
                                    //关闭支付结果界面
                                    case R.id.btn_pay_result_info_failed_firstpage:
                                    	// Cancel reuses the failure layout and its button, so both
                                    	// outcomes close the screen the same way.
                                    	WXPayEntryActivity.this.finish();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        })
                        .setExpanded(true)  // This will enable the expand feature, (similar to android L share dialog)
                        .setCancelable(false)
                        .setContentHolder(new ViewHolder(R.layout.pay_result_info_failed))
                        .create();
                //展示dialog
                dialog.show();
			}
		}
	}
}
