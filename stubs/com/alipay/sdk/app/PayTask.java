/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the Alipay SDK is not served by any
 * registry, and its payment service can't be had here). It takes the signed order and answers the
 * way the SDK does when the payment was not made: resultStatus 6001 (the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Like the SDK, meant to be called off the UI thread. Always answers unpaid.
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "Alipay stand-in, not paid: " + orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
