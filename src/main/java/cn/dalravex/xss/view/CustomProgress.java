/*
 * Shows a modal loading dialog and later closes it. The dialog's content is a shimmering,
 * dark-tinted image on a transparent window. displayedProgressBar creates a new dialog and stores
 * it in mDialog, and dismissProgressBar closes whatever mDialog holds. Each display therefore
 * replaces the stored reference, and only the latest dialog can be closed through this object.
 */
package cn.dalravex.xss.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public class CustomProgress {

    private Dialog mDialog;

    private ShimmerFrameLayout shimmerFrameLayout;

    private ImageView iv_loading;

    public void displayedProgressBar(Context context){
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCancelable(false);
        // The dialog is shown before its content is set because AlertDialog installs its own
        // layout when first shown, which would replace content set earlier.
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shimmerFrameLayout = (ShimmerFrameLayout) mDialog.findViewById(R.id.shimmer_loading_progress_dialog);
        iv_loading = (ImageView) mDialog.findViewById(R.id.iv_loading_progress_dialog_loading);

        // SRC_IN tints every opaque pixel dark gray while keeping the image's transparency.
        iv_loading.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        shimmerFrameLayout.startShimmerAnimation();
    }

    public void dismissProgressBar(){
        // Calling this before any display finds mDialog null and does nothing.
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }
}
