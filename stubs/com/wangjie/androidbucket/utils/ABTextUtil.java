// Stands in for AndroidBucket's (com.wangjie.androidbucket) ABTextUtil, which no registry serves:
// dp to pixels.
package com.wangjie.androidbucket.utils;

import android.content.Context;

public class ABTextUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
