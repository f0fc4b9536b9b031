/*
 * Opens a bottom-anchored, expanded dialog holding a WebView, which loads the given URL with
 * JavaScript enabled. The dialog is built, loaded and shown inside the constructor. The URL is
 * loaded as given.
 */
package cn.dalravex.xss.view.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dalravex.xss.activity.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Dialog:WebView
 */
public class DialogForWebView {

    private Context context;
    /**
     * Kept private and not exposed by any method, so the dialog can be closed only through its own
     * dismiss handling.
     */
    private DialogPlus dialogPlus;
    private String url;

    public DialogForWebView(Context _context, String _url) {
        this.context = _context;
        this.url = _url;
        dialogPlus = DialogPlus
                .newDialog(context)
                .setExpanded(true)
                .setContentHolder(
                        new ViewHolder(R.layout.dialog_webview)
                )
                .setGravity(Gravity.BOTTOM)
                .create();

        WebView webView = (WebView) dialogPlus.findViewById(R.id.wv_dialog_webview_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The load starts before show, so the page may already be fetching when the dialog
        // appears.
        webView.loadUrl(url);
        dialogPlus.show();
    }
}
