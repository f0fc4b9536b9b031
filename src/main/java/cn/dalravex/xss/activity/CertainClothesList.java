/*
 * Shows another user's profile page. onCreate injects the views, shows a progress dialog and loads
 * the logged-in user; then init reads the target uid from the intent and starts an asynchronous
 * profile request. The handler gets each reply by its message code and fills in the avatar, counts
 * and follow state. It also builds three paged lists (works, collections, following) inside a
 * ViewPager. Follow, unfollow, private chat and the title-bar report dialog send further requests
 * whose replies return to the same handler, and the tab headers and pager keep their highlight in
 * sync through onClick and onPageSelected.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.adapter.ViewPagerAdapter;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.util.SystemUtil;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.MyGridListView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.TransferAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class CertainClothesList extends Activity {
	@ViewInject(R.id.ll_certain_clothes_all)
	private LinearLayout ll_all;
	@ViewInject(R.id.ll_certain_clothes_top)
	private LinearLayout ll_top;
	@ViewInject(R.id.ll_certain_clothes_top_bar)
	private LinearLayout ll_top_bar;
	@ViewInject(R.id.ll_certain_clothes_first)
	private LinearLayout ll_frist;
	@ViewInject(R.id.vp_certain_clothes)
	private ViewPager mViewPager;
	@ViewInject(R.id.ll_certain_clothes_second)
	private LinearLayout ll_second;
	@ViewInject(R.id.iv_certain_clothes_head)
	private SimpleDraweeView iv_avatar;
	@ViewInject(R.id.tv_certain_clothes_work)
	private TextView tv_work;
	@ViewInject(R.id.tv_certain_clothes_worknumber)
	private TextView tv_worknumber;
	@ViewInject(R.id.ll_certain_clothes_worknumber)
	private LinearLayout ll_worknumber;
	@ViewInject(R.id.tv_certain_clothes_collect)
	private TextView tv_collect;
	@ViewInject(R.id.tv_certain_clothes_collectnumber)
	private TextView tv_collectnumber;
	@ViewInject(R.id.ll_certain_clothes_collectnumber)
	private LinearLayout ll_collectnumber;
	@ViewInject(R.id.tv_certain_clothes_follow)
	private TextView tv_follow;
	@ViewInject(R.id.tv_certain_clothes_follownumber)
	private TextView tv_follownumber;
	@ViewInject(R.id.ll_certain_clothes_follownumber)
	private LinearLayout ll_follownumber;
	@ViewInject(R.id.tv_certain_clothes_level)
	private TextView tv_level;
	@ViewInject(R.id.tv_certain_clothes_credit)
	private TextView tv_credit;
	@ViewInject(R.id.tv_certain_clothes_follower)
	private TextView tv_follower;
	@ViewInject(R.id.btn_certain_clothes_follow)
	private Button btn_follow;
	@ViewInject(R.id.btn_certain_clothes_letter)
	private Button btn_letter;
	/**
	 * The add order in the handler fixes the page indices: 0 is works, 1 collections and 2
	 * following, which match the setCurrentItem calls in onClick and the positions in
	 * onPageSelected.
	 */
	ArrayList<View> viewList = new ArrayList<View>();
    private ViewPagerAdapter mAdapter;
    private UltimateRecyclerView gridview_work;
    private UltimateRecyclerView gridview_collect;
    private UltimateRecyclerView listview_follow;	
    private int mCurrentPageIndex = 0;
    private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	private BasicModel bm = new BasicModel();
	private User user;
	private User loginUser;
	private int seller_uid;
	private LoginInfo user_info;
	/**
	 * Each async request passes one of these codes, and the handler casts msg.obj to the class
	 * given with that request: LoginInfo for LOAD_GRIDVIEW, BasicModel for ADD_FOLLOW,
	 * CANCEL_FOLLOW and REPORT_SUCCESS.
	 */
	private final int INIT = 0;
	private final int LOAD_GRIDVIEW = 1;
	private final int LOAD_FAILED = 7;
	private final int ADD_FOLLOW = 2;
	private final int CANCEL_FOLLOW = 3;
	private final int LOGIN_TIMEOUT = 4;
	private final int NETWORK_ERRO = 5;
	private final int REPORT_SUCCESS = 6;
	private float Y1 = 0, Y2 = 0;
	private LinearLayout.LayoutParams topParams = null;
	private LinearLayout.LayoutParams topBarParams = null;
	private UserLoginStatus userInformation = new UserLoginStatus();
	private MyGridListView myGridListView_work = new MyGridListView();
	private MyGridListView myGridListView_collect = new MyGridListView();
	private MyGridListView myGridListView_follow = new MyGridListView();
	private SystemUtil util = new SystemUtil();
	private ImagePatternSetting imagepatternsetting = new ImagePatternSetting();
	private ImagePattern imagepattern = new ImagePattern();
	/**
	 * Appended to the user's head URL to form the avatar image URL; init fills it from the locally
	 * stored image pattern.
	 */
	private String URL_AVATAR_TAIL = "";
	private CustomProgress customProgress = new CustomProgress();
	private CustomTitleBar customTitleBar=new CustomTitleBar();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题栏
		customTitleBar.getTitleBarCertainClothes(this, "他的作品", null, reportlistener);
		this.setContentView(R.layout.certain_clothes_list_activity);
		// Must follow setContentView so the @ViewInject fields bind to views of this layout, which
		// init reads right after.
		ViewUtils.inject(this);
		//显示等待框
		customProgress.displayedProgressBar(this);
		// Loaded before init because the profile request map uses loginUser.getUid().
		loginUser=userInformation.getUserWithToken(getApplicationContext());
		init();
	}

	/**
	 * 初始化变量
	 */
	public void init() {
		imagepattern=imagepatternsetting.getImagePatternFromLocal(CertainClothesList.this);
		URL_AVATAR_TAIL=imagepattern.getHEAD_SMALL_IMAGE_URL_STYLE();
		topParams = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
		topBarParams = (LinearLayout.LayoutParams) ll_top_bar.getLayoutParams();
		// -1 is returned when the extra is missing, and that case takes the else branch, which
		// closes the activity.
		seller_uid = this.getIntent().getIntExtra("sellerUID", -1);
		// The pager starts on page 0, so the works tab is colored up front; onPageSelected does
		// the coloring only on later page changes.
		tv_work.setTextColor(Color.argb(255, 34, 169, 255));
		tv_worknumber.setTextColor(Color.argb(255, 34, 169, 255));
		if(seller_uid != -1){
			
			// The reply comes back to the handler as LOAD_GRIDVIEW with its body parsed into
			// LoginInfo; the progress dialog stays up until then.
			httpUtil.AsynHttprequest(UrlUtil.url_getUserById,
					httpconnect.getUserById_map(loginUser.getUid(),seller_uid),
					LOAD_GRIDVIEW, handler, LoginInfo.class);
		}
		else{
            //隐藏等待框
			customProgress.dismissProgressBar();
			// The progress dialog is dismissed first so it does not outlive the activity being
			// closed.
			finish();
			DebugUtils.showToast(CertainClothesList.this, "网络错误");
		}
	}
	/**
	 * 加载GridView
	 */
    public void initGridView(){
		// Requires user_info, so it is called only from the handler after a status-200 profile
		// reply. Each MyGridListView builds a view for a named server method and the loaded user;
		// the following list also gets loginUser.
		gridview_work = myGridListView_work.getRecycleGridView(CertainClothesList.this, "getUserDesign",user_info.getUser());
		gridview_collect = myGridListView_collect.getRecycleGridView(CertainClothesList.this, "getUserCollect",user_info.getUser());
		listview_follow = myGridListView_follow.getListView(CertainClothesList.this, "getUserFollowing",user_info.getUser(), loginUser);
    }
	/**
	 * Handler,通过消息获取信息
	 */
	Handler handler = new Handler() {
		// Created as a field during activity construction, this Handler is bound to the main
		// thread's Looper, so the view updates below run on the UI thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code for a failed request: the progress dialog closes and a network-error toast is
			// shown.
			case -200:
				customProgress.dismissProgressBar();
				DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
				break;
			case LOAD_FAILED:
				break;
			case LOGIN_TIMEOUT:
				break;
            case LOAD_GRIDVIEW:
            	customProgress.dismissProgressBar();
            	LoginInfo loginInfo=(LoginInfo) msg.obj;
    			// Only status 200 fills the page; any other status leaves the dialog dismissed and
    			// the header and pager empty.
    			switch (loginInfo.getStatus()) {
    			case 200:
    				user_info=loginInfo;
    				initGridView();
    				// A ratio of 1.0 makes the avatar view square.
    				iv_avatar.setAspectRatio(1.0f);
    				iv_avatar.setImageURI(Uri.parse(user_info.getUser().getHead() + URL_AVATAR_TAIL));
    				user=user_info.getUser();
    		        // The level shown is derived from the user's credit by
    		        // SystemUtil.changCreditToLevel; the raw credit is shown beside it.
    		        tv_level.setText(String.valueOf(util.changCreditToLevel(user.getCredit())));
    		        tv_credit.setText(String.valueOf(user.getCredit()));
    		        tv_follower.setText(String.valueOf(user_info.getCountFollowers()));
    		        tv_worknumber.setText(String.valueOf(user_info.getCountProduct()));
    		        tv_follownumber.setText(String.valueOf(user_info.getCountFollowing()));
    		        tv_collectnumber.setText(String.valueOf(user_info.getCountCollect()));
    		        // The button text set here is what onClick later compares against "+关注" to
    		        // choose between sending a follow or an unfollow request.
    		        if(user_info.getIsUserFollowing() == 1)
    		            btn_follow.setText("已关注");
    		        else
    		        	btn_follow.setText("+关注");
    		        // Added only after initGridView has built the three views; this order gives
    		        // the page indices used elsewhere.
    		        viewList.add(gridview_work);
    			    viewList.add(gridview_collect);
    			    viewList.add(listview_follow);
    	    		mAdapter = new ViewPagerAdapter(viewList);
    				mViewPager.setAdapter(mAdapter);
    				mViewPager.setOnPageChangeListener(pagechangelistener);
    				break;
    			default:
    				
    				break;
    			}
                break;
            case ADD_FOLLOW:
    			BasicModel basicModel_add=(BasicModel) msg.obj;
    			// On 200 the button text flips to "已关注", so the next tap sends an unfollow; any
    			// other status is turned into a message by StatusTypeEnums.getDesc.
    			switch (basicModel_add.getStatus()) {
    			case 200:
                    Crouton.makeText(CertainClothesList.this, "关注成功", Style.CONFIRM).show();
    	            btn_follow.setText("已关注");
    	            break;
    			default:
    				DebugUtils.showToast(getApplication(),StatusTypeEnums.getDesc(basicModel_add.getStatus()), Toast.LENGTH_LONG);
    			    break;
    			}
                break;
            case CANCEL_FOLLOW:
    			BasicModel basicModel_cancel=(BasicModel) msg.obj;
    			// Mirror of ADD_FOLLOW: success resets the text to "+关注", so the next tap follows
    			// again.
    			switch (basicModel_cancel.getStatus()) {
    			case 200:
                    Crouton.makeText(CertainClothesList.this, "取消关注成功", Style.CONFIRM).show();
    	            btn_follow.setText("+关注");
    	            break;
    			default:
    				DebugUtils.showToast(getApplication(),StatusTypeEnums.getDesc(basicModel_cancel.getStatus()), Toast.LENGTH_LONG);
    				break;
    			}
                break;
            case REPORT_SUCCESS:
    			BasicModel basicModel_report=(BasicModel) msg.obj;
    			// A report reply only shows feedback; no view state changes.
    			switch (basicModel_report.getStatus()) {
    			case 200:
                    Crouton.makeText(CertainClothesList.this, "举报成功", Style.CONFIRM).show();
    	            break;
    			default:
    				DebugUtils.showToast(getApplication(),StatusTypeEnums.getDesc(basicModel_report.getStatus()), Toast.LENGTH_LONG);
    				break;
    			}
                break;
            case INIT:
    			break;
    		}
    	}
	};

    /**
     * 点击事件触发方法
     */
    @OnClick({R.id.btn_certain_clothes_follow,R.id.btn_certain_clothes_letter,R.id.ll_certain_clothes_worknumber,R.id.ll_certain_clothes_collectnumber,R.id.ll_certain_clothes_follownumber})
    public void onClick(View v){
    	// Follow and chat use the network; the three count rows only move the pager and recolor
    	// the tabs.
    	switch (v.getId()) {
    	case R.id.btn_certain_clothes_follow:
    		// Uses seller_uid from the intent, so a tap before the profile has loaded still works.
    		if(btn_follow.getText().equals("+关注"))
    		      //关注
    					httpUtil.AsynHttprequest(UrlUtil.url_addUserFollowing,
    						       httpconnect.addUserFollowing_map(loginUser.getUid(),loginUser.getToken(),seller_uid),
    						       ADD_FOLLOW, handler, BasicModel.class);
    		else
    		    //取消关注
				httpUtil.AsynHttprequest(UrlUtil.url_cancelFollowing,
					         httpconnect.cancelFollowing_map(loginUser.getUid(),loginUser.getToken(),seller_uid), 
					         CANCEL_FOLLOW, handler, BasicModel.class);
    		break;
    	case R.id.btn_certain_clothes_letter:
    		//私信
    		// The chat id comes with the profile, so nothing opens until it has loaded.
    		if(user_info != null)
		    RongIM.getInstance().startPrivateChat(CertainClothesList.this, user_info.getUser().getRongyunId(), user_info.getUser().getUname());
    		break;
    	// When the page changes, setCurrentItem also fires onPageSelected, which grays every tab
    	// and recolors the chosen one; the direct coloring here also covers a tap on the page
    	// already showing, where no page-change callback runs.
    	case R.id.ll_certain_clothes_worknumber:
    		mViewPager.setCurrentItem(0);
            tv_work.setTextColor(Color.argb(255, 34, 169, 255));
            tv_worknumber.setTextColor(Color.argb(255, 34, 169, 255));
    		break;
    	case R.id.ll_certain_clothes_collectnumber:
    		mViewPager.setCurrentItem(1);
            tv_collect.setTextColor(Color.argb(255, 34, 169, 255));
            tv_collectnumber.setTextColor(Color.argb(255, 34, 169, 255));
    		break;
    	case R.id.ll_certain_clothes_follownumber:
    		mViewPager.setCurrentItem(2);
            tv_follow.setTextColor(Color.argb(255, 34, 169, 255));
            tv_follownumber.setTextColor(Color.argb(255, 34, 169, 255));
    		break;
		}
    }
    /**
     * 页面切换监听
     */
    ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
        	// All six labels are reset to gray first, so only the tab chosen below stays colored.
        	initVisibility();
            // 高亮选中的tab
            switch (position) {
            case 0:
            	tv_work.setTextColor(Color.argb(255, 34, 169, 255));
                tv_worknumber.setTextColor(Color.argb(255, 34, 169, 255));
                break;
            case 1:
    		    tv_collect.setTextColor(Color.argb(255, 34, 169, 255));
                tv_collectnumber.setTextColor(Color.argb(255, 34, 169, 255));
                break;
            case 2:
    		    tv_follow.setTextColor(Color.argb(255, 34, 169, 255));
                tv_follownumber.setTextColor(Color.argb(255, 34, 169, 255));
                break;
            default:
            	break;
            }
            mCurrentPageIndex=position;
        }
    };
	/**
	 * Changes only text colors, not visibility: it sets the label and count of all three tabs to
	 * gray.
	 */
	public void initVisibility() {
		tv_collect.setTextColor(Color.GRAY);
        tv_collectnumber.setTextColor(Color.GRAY);
		tv_follow.setTextColor(Color.GRAY);
        tv_follownumber.setTextColor(Color.GRAY);
		tv_work.setTextColor(Color.GRAY);
        tv_worknumber.setTextColor(Color.GRAY);
	}
	/**
	 * Sizes ll_top to ll_top_bar's current width and height, animates the bar toward ll_top, and
	 * hides the first and second sections once the animation ends. The sizes are read at call
	 * time, so they are zero until the bar has been laid out.
	 */
	private void upGresture() {
		ll_top.setLayoutParams(new LinearLayout.LayoutParams(ll_top_bar.getWidth(), ll_top_bar.getHeight()));
		TransferAnimation animation = new TransferAnimation(ll_top_bar).setListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_frist.setVisibility(View.GONE);
				ll_second.setVisibility(View.GONE);
			}
		}).setDestinationView(ll_top);
		animation.animate();
	}
    // 弹出举报对话框监听
 	private View.OnClickListener reportlistener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap from the report_dialog layout; one click
				// listener handles both its cancel and confirm buttons by view id.
				DialogPlus dialog = DialogPlus.newDialog(CertainClothesList.this)
						.setGravity(Gravity.CENTER)
						.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(DialogPlus dialog, View view) {
								BootstrapEditText et_content = (BootstrapEditText) (dialog.findViewById(R.id.et_report_dialog));
								et_content.setHint("请说明原因");
								switch (view.getId()) {
								case R.id.btn_report_dialog_cancel:
									dialog.dismiss();
									break;
								case R.id.btn_report_dialog_confirm:
									// When the logged-in user's uid is -1 no request is sent and
									// the dialog stays open, showing only a toast.
									if(loginUser.getUid() != -1){
									// Sends the typed reason and the target seller_uid with the
									// logged-in user's uid and token; the reply reaches the
									// handler as REPORT_SUCCESS.
									httpUtil.AsynHttprequest(UrlUtil.url_report,
											httpconnect.report_map(loginUser.getUid(),
													loginUser.getToken(),et_content.getText().toString(),seller_uid), REPORT_SUCCESS, handler,
											BasicModel.class);
									// The dialog closes as soon as the request is sent, without
									// waiting for the reply.
									dialog.dismiss();
									}
									else
										DebugUtils.showToast(CertainClothesList.this, "请登录");
									break;
								default:
									break;
								}
							}
						})
						.setExpanded(true)
                        .setContentHolder(new ViewHolder(R.layout.report_dialog))
                        .create();
				dialog.show();
			}
		};
}
