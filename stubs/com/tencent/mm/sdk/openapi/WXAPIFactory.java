// Stands in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. WeChat pay is not
// rebuilt: the "WeChat" here answers every pay request UNPAID, with errCode -2 (user cancelled),
// delivered as WeChat does: it starts the app's <package>.wxapi.WXPayEntryActivity with the response
// in the intent extras, which handleIntent reads back and hands to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private static final String TAG = "WXApi";
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the SDK, which checks whether WeChat is installed
            // on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                // Any request other than a pay request is refused with false here; the SDK passes
                // such requests, like login or share, on to WeChat.
                return false;
            }
            PayReq pay = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = "unpaid: payment is not available here";
            resp.transaction = pay.transaction;
            resp.prepayId = pay.prepayId;
            resp.extData = pay.extData;
            Log.i(TAG, "pay request " + pay.prepayId + " for app " + appId + ": answered unpaid (errCode -2)");
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            final Intent intent = new Intent();
            String pkg = context.getPackageName();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getExtras() == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras.getInt("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            handler.onResp(new PayResp(extras));
            return true;
        }
    }
}
