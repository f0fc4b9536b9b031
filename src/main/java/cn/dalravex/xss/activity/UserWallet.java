/*
 * Shows the logged-in user's wallet: head image, nickname, balance, sales count and a paged list
 * of balance records, plus a withdraw popup. onCreate loads the stored user and calls getData.
 * Pulling down reloads page one through getData, and pulling up advances CURRENT_PAGE and calls
 * getMoreData. Both requests reply to handler, as GET_DATA or GET_MORE_DATA: the first rebuilds
 * the header and adapter from a new walletInfo, and the second appends to walletInfo's order list.
 * The list adapter and the withdraw popup call back through the two delegate interfaces to open
 * other screens or reload after a withdrawal.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dalravex.xss.adapter.UserWalletListViewAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.WalletInfo;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.MyListView;
import cn.dalravex.xss.view.popupwindow.DialogForWebView;
import cn.dalravex.xss.view.popupwindow.PopupGetMoneyFromWallet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class UserWallet extends Activity implements UserWalletListViewAdapter.UserWalletListViewAdapterControlDelegate, PopupGetMoneyFromWallet.PopupGetMoneyFromWalletControlDelegate {

    @ViewInject(R.id.sfl_user_wallet)
    private SwipyRefreshLayout srf_refresh_loadmore;
    @ViewInject(R.id.iv_user_wallet_userhead)
    private SimpleDraweeView iv_userhead;
    @ViewInject(R.id.tv_user_wallet_username)
    private TextView tv_username;
    // 账户余额
    @ViewInject(R.id.tv_user_wallet_userremaining)
    private TextView tv_userremanining;
    @ViewInject(R.id.tv__user_wallet_sell_count)
    private TextView tv_sell_count;

    @ViewInject(R.id.tv_user_wallet_getmoney)
    private TextView tv_getmoney;
    @ViewInject(R.id.lv_user_wallet_info)
    private MyListView lv_info;

    /**
     * Each request passes a message code, the handler and WalletInfo.class, and the handler casts
     * msg.obj to WalletInfo, so replies must be parsed as that type.
     */
    private HttpUtil<WalletInfo> httpUtil = new HttpUtil<WalletInfo>();
    private HttpConnection httpConnection = new HttpConnection();

    /**
     * Last first-page reply. Later pages are appended to its order list, and the withdraw check
     * reads its balance.
     */
    private WalletInfo walletInfo;
    /**
     * Latest reply for a following page; only its order list is used.
     */
    private WalletInfo walletInfo_temp;
    private User user;

    private UserWalletListViewAdapter userWalletListViewAdapter;

    private static final int GET_DATA = 1;

    private static final int GET_MORE_DATA = 2;

    private static final int FRIST_PAGE = 1;
    /**
     * Page asked for by the next bottom pull, reset on every full reload. For example, after a
     * reload and two pulls up it is 3, so the second pull requests page 3.
     */
    private int CURRENT_PAGE = FRIST_PAGE;

    private UserLoginStatus userLoginStatus = new UserLoginStatus();
    private CustomProgress customProgress = new CustomProgress();
    // 提现界面
    private PopupGetMoneyFromWallet popupGetMoneyFromWallet;

    private CustomTitleBar customTitleBar = new CustomTitleBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back and help listeners are field initializers, so they already exist when the title
        // bar is built here, before the layout is set.
        customTitleBar.getTitleBar_UserWallet(this, "我的钱包", backlistener, onClickListener_introduce);

        setContentView(R.layout.user_wallet_activity);
        // Must follow setContentView so the annotated fields find their views, and must come
        // before initView, which uses the injected refresh layout.
        ViewUtils.inject(this);
        user = userLoginStatus.getUserWithToken(this);
        initView();
        // A uid of -1 means no logged-in user: nothing is requested, only a toast is shown, and
        // the screen stays empty.
        if (user.getUid() != -1) {
            getData();
        } else {
            DebugUtils.showToast(this, "用户未登录");
        }
    }

    private void initView() {

        srf_refresh_loadmore.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts from page one; any other direction counts as a bottom pull
                // and loads the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    CURRENT_PAGE = FRIST_PAGE;
                    getData();

                } else {
                    CURRENT_PAGE++;
                    getMoreData();
                }
            }
        });

    }

    @OnClick({R.id.tv_user_wallet_getmoney})
    private void onClick(View view) {
        switch (view.getId()) {
            // 点击提现按钮，弹出popwindow
            case R.id.tv_user_wallet_getmoney:
                // Withdrawing needs a loaded reply with a positive balance; with no reply yet or a
                // balance of 0.0, only the toast shows. The popup gets the current balance and
                // this activity as its delegate, whose getCashSucess reloads the wallet.
                if (walletInfo != null && walletInfo.getBalance() > 0.0) {
                    popupGetMoneyFromWallet = new PopupGetMoneyFromWallet(this, user, walletInfo.getBalance());
                    popupGetMoneyFromWallet.setPopupGetMoneyFromWalletControlDelegate(this);
                    popupGetMoneyFromWallet.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    DebugUtils.showToast(getApplicationContext(), "余额不足");
                }
                break;
            default:
                break;
        }
    }

    View.OnClickListener backlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 打开钱包说明页面
     */
    View.OnClickListener onClickListener_introduce = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转到介绍界面
            new DialogForWebView(UserWallet.this, " http://wallet-app.example/wap/walletExplain.html");
        }
    };

    private void getData() {
        // 显示进度条加载对话框
        customProgress.displayedProgressBar(this);
        // Always asks for the first page, and the handler then replaces walletInfo and the
        // adapter, so pages appended by earlier bottom pulls are dropped and paging starts over.
        CURRENT_PAGE = FRIST_PAGE;
        // The request carries the uid and token of the stored user, and its reply comes back as
        // GET_DATA.
        httpUtil.AsynHttprequest(UrlUtil.url_getBalanceRecordListByUid,
                httpConnection.getBalanceRecordListByUid(user.getUid(), FRIST_PAGE, user.getToken()), GET_DATA,
                handler, WalletInfo.class);
    }

    private void getMoreData() {
        customProgress.displayedProgressBar(this);
        // Asks for CURRENT_PAGE, which the pull listener has already advanced; the reply comes
        // back as GET_MORE_DATA.
        httpUtil.AsynHttprequest(UrlUtil.url_getBalanceRecordListByUid,
                httpConnection.getBalanceRecordListByUid(user.getUid(), CURRENT_PAGE, user.getToken()), GET_MORE_DATA,
                handler, WalletInfo.class);
    }

    /**
     * Built by a field initializer on the thread that creates the activity, so messages run on
     * that thread's looper and may update views. Every message, even an unknown code, ends by
     * dismissing the progress dialog that getData or getMoreData displayed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    srf_refresh_loadmore.setRefreshing(false);
                    // The reply is stored even when its status is not 200, so the withdraw check
                    // and later page appends see that failed reply until a 200 reload arrives.
                    walletInfo = (WalletInfo) msg.obj;
                    if (walletInfo.getStatus() == 200) {
                        tv_sell_count.setText("" + walletInfo.getUserSaless());
                        iv_userhead.setImageURI(Uri.parse(walletInfo.getLoginUser().getHead()));
                        tv_username.setText(walletInfo.getLoginUser().getNickname());
                        tv_userremanining.setText("" + walletInfo.getBalance());
                        // Each 200 reload builds a fresh adapter over the new walletInfo, and that
                        // adapter is the one GET_MORE_DATA later notifies.
                        userWalletListViewAdapter = new UserWalletListViewAdapter(getApplicationContext(), walletInfo);
                        userWalletListViewAdapter.setUserWalletListViewAdapterDelegate(UserWallet.this);
                        lv_info.setAdapter(userWalletListViewAdapter);

                    } else {
                        DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(walletInfo.getStatus()));
                    }
                    break;
                // Appends the new page to the first page's order list and refreshes the existing
                // adapter instead of building a new one. A non-200 reply, or one with no loaded
                // first page to append to, is dropped without any message.
                case GET_MORE_DATA:
                    srf_refresh_loadmore.setRefreshing(false);
                    walletInfo_temp = (WalletInfo) msg.obj;
                    if (walletInfo_temp.getStatus() == 200 && walletInfo != null && walletInfo.getStatus() == 200) {
                        DebugUtils.printLogD(walletInfo_temp.getOrderList().size() + "");
                        walletInfo.getOrderList().addAll(walletInfo_temp.getOrderList());
                        userWalletListViewAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            customProgress.dismissProgressBar();
        };
    };

    @Override
    public void getClothesInfo(int cid, String cname) {
        Intent intent = new Intent();
        intent.setClass(this, ClothesDetailActivty.class);
        intent.putExtra("CLOTHESCID", cid);
        intent.putExtra("CLOTHENAME", cname);
        startActivity(intent);
    }

    @Override
    public void getUserInfo(int uid) {
        Intent intent = new Intent();
        intent.setClass(this, CertainClothesList.class);
        intent.putExtra("sellerUID", uid);
        startActivity(intent);
    }

    @Override
    public void getCashSucess() {
        // 从服务器获取更新的余额数
        getData();
    }
}
