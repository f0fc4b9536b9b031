/*
 * Shows a full-screen dialog for choosing a clothing tag. The user can type a new tag name, or
 * pick one from a list of existing labels fetched from the server. Both paths end by passing one
 * tag name to the delegate and closing the dialog. The label list is requested when the dialog
 * opens and again on each pull-to-refresh. Replies come through the handler, which swaps in a new
 * adapter on every successful fetch. The adapter receives this object, which is how it can reach
 * addTag.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.PopupAddTagActivityUltimateRecyclerAdapter;
import cn.dalravex.xss.model.LabelForClothes;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * PopupWindow:添加标签
 */
public class DialogPlusAddTag implements View.OnClickListener {

    private DialogPlus dialogPlus;
    private Activity context;
    private LabelForClothes labelForClothes;
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    private DialogAddTagDelegate mDelegate;
    private LinearLayoutManager linearLayoutManager;
    private UltimateRecyclerView ultimateRecyclerView_activity;
    private PopupAddTagActivityUltimateRecyclerAdapter popupAddTagActivityUltimateRecyclerAdapter;
    private BootstrapEditText et_tagname;
    private TextView tv_confirm;
    private TextView tv_cancel;
    /**
     * Message code that tags the label-list reply, kept apart from the -200 failure code.
     */
    private static final int GET_LABEL = 10; //获取标签

    public DialogPlusAddTag(Activity _context) {
        this.context = _context;
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.popupwindow_add_tag))
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        ultimateRecyclerView_activity = (UltimateRecyclerView) dialogPlus.findViewById(R.id.gv_popupwindow_add_tag_activity);
        et_tagname = (BootstrapEditText) dialogPlus.findViewById(R.id.et_popupwindow_add_tag_name);
        tv_confirm = (TextView) dialogPlus.findViewById(R.id.tv_popupwindow_add_tag_confrim);
        tv_cancel = (TextView) dialogPlus.findViewById(R.id.tv_popupwindow_add_tag_cancel);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The layout manager is set before the fetch, so the list can lay out the adapter that
        // arrives in the reply.
        initView();
        getDataFromServer();
        dialogPlus.show();
    }

    public void initView() {
        linearLayoutManager = new LinearLayoutManager(context);
        ultimateRecyclerView_activity.setLayoutManager(linearLayoutManager);
        // A pull-to-refresh sends the same request again, and the reply replaces the whole
        // adapter.
        ultimateRecyclerView_activity.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer();
            }
        });
        ultimateRecyclerView_activity.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.myclothes_lightgray))
                .size(ABTextUtil.dip2px(context, 1))
                .build());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_popupwindow_add_tag_confrim:
                // Only names of 1 to 9 characters are accepted. For example, a 5-character name
                // passes, while an empty or 10-character name shows the invalid-tag toast and
                // keeps the dialog open.
                if (et_tagname.getText().length() > 0 && et_tagname.getText().length() < 10) {
                    // The delegate must be set first, because it is called with no null check.
                    mDelegate.addSelectTag(et_tagname.getText().toString());
                    dialogPlus.dismiss();
                } else {
                    DebugUtils.showToast(context, "标签不合法");
                }
                break;
            case R.id.tv_popupwindow_add_tag_cancel:
                dialogPlus.dismiss();
                break;
        }
    }

    /**
     * Asynchronous; the result comes back as a GET_LABEL message or a -200 failure.
     */
    private void getDataFromServer() {
        httpUtil.AsynHttprequest(UrlUtil.url_getHostClothesLabel, httpConnection.getHostClothesLabel(),
                GET_LABEL, handler, LabelForClothes.class);
    }

    /**
     * Passes a chosen label name straight to the delegate without the 1–9 length check that typed
     * names get.
     */
    public void addTag(String labelName) {
        mDelegate.addSelectTag(labelName);
        dialogPlus.dismiss();
    }

    public void setDialogAddTagDelegate(DialogAddTagDelegate _delegate) {
        mDelegate = _delegate;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Request failure: only a toast is shown, and the list keeps its earlier contents.
                case -200: // 请求失败
                    DebugUtils.showToast(context, "网络错误");
                    break;
                case GET_LABEL:
                    labelForClothes = (LabelForClothes) msg.obj;
                    // A null reply or a non-200 status leaves the current adapter in place.
                    if (labelForClothes != null && labelForClothes.getStatus() == 200) {
                        popupAddTagActivityUltimateRecyclerAdapter = new PopupAddTagActivityUltimateRecyclerAdapter(context, labelForClothes, DialogPlusAddTag.this);
                        ultimateRecyclerView_activity.setAdapter(popupAddTagActivityUltimateRecyclerAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Delegate
     */
    public interface DialogAddTagDelegate {
        public void addSelectTag(String tagname);
    }

}
