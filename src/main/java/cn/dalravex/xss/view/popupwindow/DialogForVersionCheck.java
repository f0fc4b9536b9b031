/*
 * Shows the update prompt for a VersionControl record. When the update is marked mandatory, the
 * prompt can't be dismissed. Tapping update starts a DLManager download of the apk into a fixed
 * external-storage folder. Download callbacks store progress and post codes to mHandler, which
 * updates the button and progress bar. After a successful download, and unless the user cancelled,
 * installApk checks the file's signature against the running app and opens the system installer.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.SimpleDListener;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.VersionControl;
import cn.dalravex.xss.util.DebugUtils;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Dialog:版本检测更新提示框
 */
public class DialogForVersionCheck {
    private Activity context;
    public DialogPlus dialogPlus;

    private BootstrapProgressBar numberProgressBar;
    private TextView tv_update;

    /**
     * Set by the cancel button and cleared each time a download starts. When a download finishes,
     * it decides whether the installer opens on its own.
     */
    private boolean interceptFlag;      //下载标志

    /**
     * Set when a download has finished and cleared when it fails, so a tap then installs the file.
     */
    private boolean downloadOver;

    private static final int DOWN_UPDATE = 1;  //更新
    private static final int DOWN_OVER = 2;  //下载完成
    private static final int DOWN_ERROR = 3;  //错误

    /**
     * Written by onProgress and read by mHandler for DOWN_UPDATE, as both the button text and the
     * bar value.
     */
    private int progress;

    /**
     * The download call below uses savePath and the name MyClothes.apk, which together make this
     * exact path, so installApk finds the file here.
     */
    private  static final String saveFileName = Environment.getExternalStorageDirectory() + "/MyClothes/MyClothes.apk";// 定义文件保存路径
    private  static final String savePath = Environment.getExternalStorageDirectory() + "/MyClothes/";// 定义文件保存路径
    /**
     * When the xss.server system property is set, its value is joined directly to public/app.apk
     * with no separator added, so the value must end with a slash.
     */
    private  static final String downLoadPath = System.getProperty("xss.server") != null
            ? System.getProperty("xss.server") + "public/app.apk" : "http://downloads.example/public/app.apk";// 定义下载路径

    public DialogForVersionCheck(Activity _context, VersionControl vc,
                                 OnDismissListener dismissListener) {
        this.context = _context;
        // A value of 1 means a forced update: not cancelable, cancel button hidden, and the
        // caller's dismiss listener is not attached.
        if (vc.getVersionsRecord().getIsMustUpgrade() == 1) {
            dialogPlus = DialogPlus
                    .newDialog(context)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setExpanded(true)
                    .setContentHolder(
                            new ViewHolder(R.layout.dialog_update_check)
                    )
                    .create();
            TextView tv_cancel = (TextView) dialogPlus.findViewById(R.id.tv_dialog_update_check_cancel);
            tv_cancel.setVisibility(View.GONE);
        } else {
            // Optional update: the caller's dismiss listener is attached, and cancel marks the
            // download as unwanted before dismissing.
            dialogPlus = DialogPlus
                    .newDialog(context)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(true)
                    .setOnDismissListener(dismissListener)
                    .setContentHolder(
                            new ViewHolder(R.layout.dialog_update_check)
                    )
                    .create();
            TextView tv_cancel = (TextView) dialogPlus.findViewById(R.id.tv_dialog_update_check_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interceptFlag = true;
                    dialogPlus.dismiss();
                }
            });
        }

        tv_update = (TextView) dialogPlus.findViewById(R.id.tv_dialog_update_check_update);
        TextView tv_title = (TextView) dialogPlus.findViewById(R.id.tv_dialog_update_check_title);
        final TextView tv_content = (TextView) dialogPlus.findViewById(R.id.tv_dialog_update_check_content);
        numberProgressBar = (BootstrapProgressBar) dialogPlus.findViewById(R.id.pb_dialog_update_check_progress);
        // Title and notes keep the layout's default text when the record field is null.
        if (vc.getVersionsRecord().getRemaks() != null) {
            tv_title.setText(vc.getVersionsRecord().getRemaks());
        }
        if (vc.getVersionsRecord().getVersionExplain() != null) {
            tv_content.setText(vc.getVersionsRecord().getVersionExplain());
        }
        // Starting hides the notes, shows the bar and disables the button until the download
        // finishes or fails, so a second tap cannot start another download in parallel. Once the
        // download is over, a tap installs the file instead.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadOver) {
                    installApk();
                    return;
                }
                // Cleared so that an earlier cancel does not stop the new download from opening
                // the installer.
                interceptFlag = false;
                tv_content.setVisibility(View.GONE);
                numberProgressBar.setVisibility(View.VISIBLE);
                tv_update.setText("正在连接网络....");
                tv_update.setEnabled(false);
                // The save folder and file name given here must match saveFileName, which
                // installApk reads.
                DLManager.getInstance(context).dlStart(downLoadPath, savePath, "MyClothes.apk", new SimpleDListener() {
                    @Override
                    public void onStart(String fileName, String realUrl, int fileLength) {
                        // mkdir creates only the last folder, so the external-storage root must
                        // already exist.
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Views are not touched in the callback; progress is stored and handed to
                        // mHandler to apply.
                        DialogForVersionCheck.this.progress = progress;
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }

                    @Override
                    public void onFinish(File file) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }

                    @Override
                    public void onError(int status, String error) {
                        DebugUtils.printLogD("DLManager", status + "");
                        mHandler.sendEmptyMessage(DOWN_ERROR);
                    }
                });
            }
        });
        dialogPlus.show();
    }

    /**
     * Uses the looper of the thread that builds the dialog, and applies each download state to the
     * button and bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWN_UPDATE:
                    tv_update.setTextColor(context.getResources().getColor(R.color.myclothes_blue));
                    tv_update.setText(progress + "%");
                    numberProgressBar.setProgress(progress);
                    break;
                case DOWN_OVER:
                    // Re-enabled with downloadOver set, so a later tap installs rather than
                    // downloads again.
                    downloadOver = true;
                    tv_update.setEnabled(true);
                    tv_update.setTextColor(context.getResources().getColor(R.color.myclothes_fontcolor));
                    tv_update.setText("下载成功,点击安装");
                    numberProgressBar.setProgress(100);
                    // A user who cancelled the dialog is not taken to the installer.
                    if (!interceptFlag) {
                        // Example: the user taps update, then cancel; interceptFlag is true, the
                        // file is kept and the button reads as ready, but no installer opens.
                        installApk();
                    }
                    break;
                case DOWN_ERROR:
                    // Clearing downloadOver makes the next tap start a fresh download. installApk
                    // also sends this code when it rejects a file.
                    downloadOver = false;
                    tv_update.setEnabled(true);
                    tv_update.setTextColor(context.getResources().getColor(R.color.myclothes_systemred));
                    tv_update.setText("重新下载");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Installs only if the file exists and passes the signature check. A file that fails is
     * deleted, so it is never offered again, and the button offers a new download.
     */
    protected void installApk() {
        // A missing file counts as a failed download rather than an install attempt.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            mHandler.sendEmptyMessage(DOWN_ERROR);
            return;
        }
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            mHandler.sendEmptyMessage(DOWN_ERROR);
            return;
        }
        Intent intent = new Intent();
        // Needed when the context is not an Activity. Here it is always an Activity, so the flag
        // only starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * True only when the archive parses, has the same package name as this app, and both have
     * non-empty signature arrays. Comparing them as sets means order does not matter. For example,
     * one signature per side matches only if the two are equal.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
