/*
 * Shows a short text notification that slides in from the top of the given activity, built with
 * NiftyNotificationView.
 */
package cn.dalravex.xss.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import cn.dalravex.xss.activity.R;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

public class ShowToastUtils {

    /**
     * show navagation bar
     *
     * @param context
     * @param detail_msg
     * @param backgroundcolor
     */

    public static void show_NiftyNotificationView(Activity context, String detail_msg, String backgroundcolor) {
        Effects effect = Effects.slideOnTop;
        // The one color string colors both the body and the icon background; the slide animation
        // lasts 1000 ms and the message stays for 1500 ms, in white centered text of at most two
        // lines.
        Configuration cfg = new Configuration.Builder().
                setAnimDuration(1000L).
                setDispalyDuration(1500L).
                setBackgroundColor(backgroundcolor).
                setTextColor("#ffffff").
                setIconBackgroundColor(backgroundcolor).
                setTextPadding(5).
                setViewHeight(15).
                setTextLines(2).
                setTextGravity(Gravity.CENTER).
                build();
        // The notification is placed in the view with id R.id.mLyout, so the activity's layout has
        // to contain that view.
        NiftyNotificationView.build(context, detail_msg, effect, R.id.mLyout, cfg).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show(true);


    }
}
