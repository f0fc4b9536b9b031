/*
 * Shows the personal-center page: a login row when no user is stored, otherwise the user's name,
 * status, head image and counts of works, fans and followed users, plus rows that open other
 * screens. onCreateView and onResume read the stored user, and when its uid is not -1, setUserInfo
 * fills the header and sends two asynchronous requests. Their replies come back through handler,
 * tagged GETSOCIALDATA or USERISLOGIN. A 200 social reply fills the counters, and a 200 token
 * reply replaces bm. Most click targets open their screen only when a uid is stored and bm reports
 * 200; otherwise they show a login toast.
 */
package cn.dalravex.xss.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.AllOrder;
import cn.dalravex.xss.activity.ChangeUserInfo;
import cn.dalravex.xss.activity.LoginActivity;
import cn.dalravex.xss.activity.PersonalSetting;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.ShoppingCartPay;
import cn.dalravex.xss.activity.UserCollectShow;
import cn.dalravex.xss.activity.UserFansShow;
import cn.dalravex.xss.activity.UserFollowShow;
import cn.dalravex.xss.activity.UserWallet;
import cn.dalravex.xss.activity.UserWorkShow;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.PersonalPageInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalCenterFragment extends Fragment {
    @ViewInject(R.id.ll_main_person_first_lgoin)
    private LinearLayout ll_login;
    @ViewInject(R.id.ll_main_person_first_center)
    private LinearLayout ll_usercenter;
    @ViewInject(R.id.ll_main_person_work)
    private LinearLayout ll_works;
    @ViewInject(R.id.ll_main_person_attention)
    private LinearLayout ll_attention;
    @ViewInject(R.id.ll_main_person_fans)
    private LinearLayout ll_fans;
    @ViewInject(R.id.tr_main_person_cart)
    private TableRow tr_shoppingcart;
    @ViewInject(R.id.tr_main_person_setting)
    private TableRow tr_setting;
    @ViewInject(R.id.tv_main_person_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_main_person_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_main_person_login)
    private TextView tv_login;
    @ViewInject(R.id.tv_main_person_numberoffans)
    private TextView tv_numberoffans;
    @ViewInject(R.id.tv_main_person_numberofworks)
    private TextView tv_numberofworks;
    @ViewInject(R.id.tv_main_person_numberofattention)
    private TextView tv_numberofattention;
    @ViewInject(R.id.iv_main_person_head)
    private SimpleDraweeView iv_head;
    @ViewInject(R.id.ll_main_person_thrid)
    private LinearLayout ll_mywork;
    //要显示的view，从xml中填充而来
    private View view;

    /**
     * Build the request parameters that httpUtil sends, and both objects are reused for every
     * request this fragment makes.
     */
    private HttpConnection httpconnect = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Reloaded from the stored login data in onCreateView and on every onResume; every check below
     * uses a uid of -1 to tell that nobody is logged in.
     */
    private User user = null;
    /**
     * Holds the last social-count reply whose status was 200. It is null until such a reply
     * arrives, and initUserInfo reads it only after handler has stored it.
     */
    private PersonalPageInfo ppinfo = null;
    /**
     * These what codes tag each asynchronous reply so handleMessage can tell the social-count
     * reply (10) from the token-check reply (11). They must differ from each other and from -200,
     * which handleMessage treats as a network error.
     */
    private static final int GETSOCIALDATA = 10;
    private static final int USERISLOGIN = 11;
    private UserLoginStatus loginUser = new UserLoginStatus();
    /**
     * Result of the token check, replaced only by a reply whose status is 200, so a later failed
     * check leaves whatever bm held before.
     */
    private BasicModel bm = new BasicModel();
    private static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取fragment的布局
        view = inflater.inflate(R.layout.main_personalcenter_fragment, container, false);
        //使用注解方式
        ViewUtils.inject(this, view);
        // Read again in onResume; here it decides the first layout before the view is returned.
        user = loginUser.getUserWithToken(getActivity());
        activity = getActivity();
        // The logged-in branch only hides ll_login and leaves ll_usercenter as the layout sets it;
        // onResume, which runs after onCreateView, makes it visible.
        if (user.getUid() != -1) {
            ll_login.setVisibility(View.GONE);
            setUserInfo();
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_usercenter.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Needs user to be loaded and the views injected. It sets the text fields at once and leaves
     * the counters and bm to handler, because both requests return asynchronously and nothing here
     * orders the two replies.
     */
    public void setUserInfo() {
        tv_username.setText(user.getNickname());
        tv_status.setText(user.getUserStatus());
        // An aspect ratio of 1 makes the drawee's height equal its width, so the head image is
        // shown square.
        iv_head.setAspectRatio(1);
        iv_head.setImageURI(Uri.parse(user.getHead()));
        // Sends uid and token with PersonalPageInfo.class as the reply type; the result reaches
        // handler with what GETSOCIALDATA.
        httpUtil.AsynHttprequest(UrlUtil.url_getUserSocialInfoCount, httpconnect.getUserSocialInfoCount(user.getUid(), user.getToken()), GETSOCIALDATA, handler, PersonalPageInfo.class);
        // Checks whether the stored token is still accepted; only a 200 reply here unlocks the
        // actions gated on bm.
        httpUtil.AsynHttprequest(UrlUtil.url_isLoginUserToken, httpconnect.isLoginUserToken(user.getUid(), user.getToken()), USERISLOGIN, handler, BasicModel.class);

    }

    /**
     * Called from handler after ppinfo is set. String.valueOf is needed because
     * TextView.setText(int) would treat a count as a string resource id instead of showing the
     * number.
     */
    public void initUserInfo() {
        tv_numberofworks.setText(String.valueOf(ppinfo.getCountProduct()));
        tv_numberoffans.setText(String.valueOf(ppinfo.getCountFollowers()));
        tv_numberofattention.setText(String.valueOf(ppinfo.getCountFollowing()));
    }

    /**
     * xUtils binds this method to every listed view id, so an id added here needs a matching case
     * below or the click does nothing.
     */
    @OnClick({R.id.ll_main_person_first_lgoin, R.id.ll_main_person_first_center, R.id.ll_main_person_first_right, R.id.ll_main_person_work, R.id.ll_main_person_attention, R.id.ll_main_person_fans, R.id.tr_main_person_order, R.id.tr_main_person_cart, R.id.tr_main_person_wallet,
            R.id.tr_main_person_setting, R.id.tr_main_person_collect, R.id.tv_main_person_login, R.id.iv_main_person_head, R.id.tv_main_person_username})
    public void onClick(View view) {
        // Three gates are used. The login row and the right header area open ChangeUserInfo when a
        // uid is stored and LoginActivity otherwise, and settings needs only a uid. Every other
        // row needs both a uid and a 200 token check; for example, uid 7 with bm not yet reporting
        // 200 only shows the toast.
        switch (view.getId()) {
            case R.id.ll_main_person_first_lgoin:
                if (user.getUid() != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChangeUserInfo.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_main_person_first_center:
                // The user-center header follows the stricter gate of the rows below, so a stored
                // uid alone does not open it.
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChangeUserInfo.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.ll_main_person_first_right:
                if (user.getUid() != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChangeUserInfo.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_main_person_work:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserWorkShow.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.ll_main_person_attention:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserFollowShow.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }

                break;
            case R.id.ll_main_person_fans:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserFansShow.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.tr_main_person_order:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrder.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.tr_main_person_cart:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShoppingCartPay.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.tr_main_person_wallet:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserWallet.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            // Settings opens with a stored uid even while the token check has not returned 200.
            case R.id.tr_main_person_setting:
                if (user.getUid() != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PersonalSetting.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
            case R.id.tr_main_person_collect:
                if (user.getUid() != -1 && bm.getStatus() == 200) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserCollectShow.class);
                    startActivity(intent);
                } else {
                    DebugUtils.showToast(getActivity(), "请登录");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Rereads the stored user on every resume and shows the login row or the user center for
        // it, as onCreateView does; the user's data is asked for only when a uid is known.
        user = loginUser.getUserWithToken(getActivity());
        if (user.getUid() != -1) {
            ll_login.setVisibility(View.GONE);
            ll_usercenter.setVisibility(View.VISIBLE);
            setUserInfo();
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_usercenter.setVisibility(View.GONE);
        }
        super.onResume();
    }

    //事件处理句柄
    Handler handler = new Handler() {
        //传递数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handler is built with the no-argument constructor, so this runs on the looper of the
            // thread that created the fragment; the view and bm updates below happen there.
            switch (msg.what) {
                case GETSOCIALDATA:
                    // The cast relies on the GETSOCIALDATA request having named PersonalPageInfo
                    // as its reply type.
                    PersonalPageInfo personalPageInfo = (PersonalPageInfo) msg.obj;
                    // Any status other than 200 is dropped silently, leaving ppinfo and the shown
                    // counts as they were.
                    switch (personalPageInfo.getStatus()) {
                        case 200:
                            ppinfo = personalPageInfo;
                            initUserInfo();
                            break;
                        default:
                            break;
                    }
                    break;
                case USERISLOGIN:
                    // The cast relies on the USERISLOGIN request having named BasicModel as its
                    // reply type, and a non-200 status leaves bm unchanged.
                    BasicModel basicModel = (BasicModel) msg.obj;
                    switch (basicModel.getStatus()) {
                        case 200:
                            bm = basicModel;
                            break;
                        default:
                            break;
                    }
                    break;
                // For -200 msg.obj is not read; only a toast is shown, and the counters and bm
                // stay as they were.
                case -200:
                    DebugUtils.showToast(getActivity(), "网络错误", Toast.LENGTH_LONG);
                    break;
            }
        }
    };

}
