/*
 * Shows one clothing item's detail screen. onCreate reads the item id, page and name from the
 * intent, binds the views, and calls init. init sends two async requests, one for the item details
 * and one to check the user's token. Their replies, and those of later praise, collect and share
 * requests, all come back through one Handler that switches on a message code. The details reply
 * fills the texts, seller info, praise and collect state, tags, image slider and comment list.
 * Comment, cart and buy actions need a real uid and a confirmed token, and a posted comment
 * reloads the screen through addComment.
 */
package cn.dalravex.xss.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.ClothesDetailSliderViewAdapter;
import cn.dalravex.xss.adapter.CommentListViewAdapter;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ClothesDetail;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.ShareInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.BorderScrollView;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.popupwindow.PopupAddInCart;
import cn.dalravex.xss.view.popupwindow.PopupComment;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wangjie.androidbucket.utils.ABTextUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

/**
 * 服装详细信息Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class ClothesDetailActivty extends AppCompatActivity implements
		PopupComment.CommentDataControlDelegate {
	@ViewInject(R.id.ll_clothesdetail_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.sl_clothes_detail_show)
	private SliderLayout sl_show;
	@ViewInject(R.id.tv_clothesdetail_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_clothesdetail_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_clothesdetail_introduce)
	private TextView tv_introduce;
	/**
	 * Set only by a GETCLOTHES reply with status 200. The click handlers, initSlider, initTab and
	 * showShare read it without checks, so they rely on that reply having arrived.
	 */
	private ClothesDetail clothesdetail;
	/**
	 * 商品信息和评论信息的ListView中的显示数据
	 */
	@ViewInject(R.id.lv_clothesdetail_comment)
	private ListView lv_comment;
	private CommentListViewAdapter commentadapter;

	/**
	 * Request helpers shared by every call. Each async request hands its parsed result to handler
	 * together with its message code.
	 */
	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	private Context context;
	/** 分享码 **/
	private ShareInfo shareinfo;
	private UserLoginStatus userInformation = new UserLoginStatus();
	/**
	 * Filled in init. When no stored user is found, a placeholder with uid -1 is used, and the
	 * click handlers treat that uid as logged out.
	 */
	private User user;
	/**商品详细显示界面底边赞按钮和收藏按钮**/
	@ViewInject(R.id.iv_clothesdetail_bottom_praise)
	private ImageView iv_praise;
	@ViewInject(R.id.iv_clothesdetail_bottom_collect)
	private ImageView iv_collect;
	/**
	 * Values for PRASE_FLAG and COLLECT_FLAG. Both flags start at 0, which matches neither PRAISE
	 * nor COLLECT, so a tap before the details arrive sends an add request.
	 */
	private final int UNPRAISE=1;
	private final int PRAISE=2;
	private final int UNCOLLECT=3;
	private final int COLLECT=4;
	private int PRASE_FLAG = 0;
	private int COLLECT_FLAG=0;
	/**界面当前加载次数；1不重新加载轮播图，0重新加载**/
	private int IsInit = 0;
	/**评论的伸出协议界面**/
	private PopupComment pop_coment;
	/**自定义加载框**/
	private CustomProgress customProgress=new CustomProgress();
	/** 商家相关信息 **/
	@ViewInject(R.id.civ_clothesdetail_sellerhead)
	private SimpleDraweeView iv_sellerhead;
	@ViewInject(R.id.tv_clothesdetail_uname)
	private TextView tv_sellername;
	@ViewInject(R.id.tv_clothesdetail_sales)
	private TextView tv_sellersales;
	@ViewInject(R.id.tv_clothesdetail_collect)
	private TextView tv_sellercollect;
	/**服装相关数据**/
	//评论数
	@ViewInject(R.id.tv_clothesdetail_bottom_comment)
	private TextView tv_clothesdetail_bottom_comment;
	//赞数
	@ViewInject(R.id.tv_clothesdetail_bottom_praise)
	private TextView tv_clothesdetail_bottom_praise;
	//收藏数
	@ViewInject(R.id.tv_clothesdetail_bottom_collect)
	private TextView tv_clothesdetail_bottom_collect;
	/**
	 * Each async request carries one of these codes, and handler picks its branch from msg.what.
	 * The handler also treats the code -200 as a network failure.
	 */
	private static final int GETCLOTHES = 10; //获取服装信息
	private static final int DELETEPRAISE = 12; //删除赞
	private static final int ADDPRAISE = 13; //添加赞
	private static final int DELETECOLLECT = 14; // 取消收藏
	private static final int ADDCOLLECT = 15; // 添加收藏
	private static final int USERISLOGIN = 11; //判断用户是否已经登陆
	private static final int GETSHAREINFO = 161; //获取分享地址
	
	private ImagePatternSetting imagepattern_setting=new ImagePatternSetting();
	/**传入参数**/
	private int clothescid;// 传入的衣服ID
	/**
	 * Both values come from intent extras and default to 1 when missing. The page goes only into
	 * the details request, while the id also goes into the praise, collect and share requests.
	 */
	private int pagenumber;// 传入的页码数

	private ImagePattern imagepattern=new ImagePattern();
	/**图片URl拼接**/
	private String URL_HEAD="http://images.shop.example/";
	/**
	 * Picked per image in initSlider. A full image URL is URL_HEAD + image path + suffix, so after
	 * the loop this holds the last image's suffix.
	 */
	private String URL_TAIL="";
	/**头像URL拼接**/
	private String URL_AVATAR_TAIL = "";  
	/**
	 * Starts from the CLOTHENAME extra and is replaced by the server's name on each details reply.
	 * showShare uses it as the share title.
	 */
	private String ClothesName = "";
	/**用于购物车和支付的服装图片URL**/
	private String ClotheImageUrl = "";
	/**判断用户是否已经登陆**/
	private boolean isLogin = false;
	/**商品详细显示颜色背景**/
	private int clothes_background_color = Color.argb(255, 255, 255, 255);
	/***toolbar相关**/
	@ViewInject(R.id.iv_toorbar_editpicture_left)
	ImageView iv_toorbar_editpicture_left;
	@ViewInject(R.id.iv_toorbar_editpicture_right)
	ImageView iv_toorbar_editpicture_right;
	/**标签栏**/
	@ViewInject(R.id.ll_clothesdetail_tab)
	private LinearLayout ll_tab;
	/**添加购物车**/
	@ViewInject(R.id.btn_clothes_detail_addcart)
	private Button btn_addcart;
	private PopupAddInCart popupaddincart;
	/**商家信息布局**/
	@ViewInject(R.id.linearLayout3)
	private LinearLayout ll_seller;
	/**立即购买按钮**/
	@ViewInject(R.id.btn_clothes_detail_pay)
	private Button btn_pay;

	/**详细信息滚动视图**/
	@ViewInject(R.id.sv_clothesdetail)
	private BorderScrollView sv_clothesdetail;
	
	/**toolbar**/
	protected Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		    		// The overlay feature has to be requested before any content is set, which
		    		// lets the action bar lie over the screen content.
		    		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);  
		    		super.onCreate(savedInstanceState);
		clothescid = getIntent().getIntExtra("CLOTHESCID", 1); // 获取传入的服装ID
		pagenumber = getIntent().getIntExtra("PAGE", 1); // 获取当前商品栏页码
		ClothesName=getIntent().getStringExtra("CLOTHENAME");
		setContentView(R.layout.clothes_detail);
		// Injection must follow setContentView because it looks the annotated ids up in the
		// inflated layout. initToorBar and init then use those fields.
		ViewUtils.inject(this);
		initToorBar();
		init();
	}
		
	/**
	 * toolbar相关
	 */
	private void initToorBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A fully transparent background, so with the overlay feature the content behind the
        // toolbar shows through.
        toolbar.setBackgroundColor(Color.argb(0, 0, 0, 0));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);//左上角的返回键
        getSupportActionBar().setHomeButtonEnabled(false);
        
        Drawable left_icon = getResources().getDrawable(
				R.drawable.register_back);
		// SRC_IN keeps each icon's shape but paints it in one flat color, the same blue the price
		// text uses.
		left_icon.setColorFilter(Color.parseColor("#22A9FF"),
				android.graphics.PorterDuff.Mode.SRC_IN);
		Drawable right_icon = getResources().getDrawable(R.drawable.share);
		right_icon.setColorFilter(Color.parseColor("#22A9FF"),
				android.graphics.PorterDuff.Mode.SRC_IN);
		iv_toorbar_editpicture_left.setBackground(left_icon);
		iv_toorbar_editpicture_right.setBackground(right_icon);
		
		iv_toorbar_editpicture_left.setOnClickListener(backlistener);
		iv_toorbar_editpicture_right.setOnClickListener(sharelistener);
	}
	
	
	/**
	 * 初始化业务
	 */
	public void init() {
		/**初始化自定义加载框**/
		customProgress.displayedProgressBar(this);
		// init runs again from addComment, and that repeats every step here: the progress bar, the
		// user lookup and both requests.
		context = this;
		imagepattern=imagepattern_setting.getImagePatternFromLocal(context);
		URL_AVATAR_TAIL = imagepattern.getHEAD_SMALL_IMAGE_URL_STYLE();  
		user = userInformation.getUserWithToken(getApplicationContext()); // 获取用户信息
		if (user == null) {
			user = new User();
			user.setUid(-1);
		}

		// The two requests are sent together and may return in either order. On first load isLogin
		// stays false until the USERISLOGIN reply, so comment or cart taps before then only show
		// the login alert.
		httpUtil.AsynHttprequest(UrlUtil.url_getClothesInfo, httpconnect
						.getClothesInfo_map(user.getUid(), pagenumber,
								clothescid), GETCLOTHES, handler,
				ClothesDetail.class);
		httpUtil.AsynHttprequest(UrlUtil.url_isLoginUserToken, httpconnect
				.isLoginUserToken(user.getUid(), user.getToken()),
				USERISLOGIN, handler, BasicModel.class);
	}

	/**
	 * Builds one slide per image path. handler calls it only while IsInit is 0, so a reload from
	 * addComment keeps the existing slides.
	 */
	private void initSlider() {
		sl_show.setLayoutParams(ScreenManager.layoutparamsClothesdetail());// 设置平铺屏幕宽度
		sl_show.setPresetTransformer(1); // 设置动画效果
		if (clothesdetail.getImageurlList() != null) {
			for (int i = 0; i < clothesdetail.getImageurlList().size(); i++) {
				ClothesDetailSliderViewAdapter iv = new ClothesDetailSliderViewAdapter(
						this);
				boolean ifContrain;
				String pngSuffix=".png";
				// PNG images get their background from the last color entry. For example,
				// "1A2B3C=x" gives Color.rgb(0x1A, 0x2B, 0x3C) = (26, 43, 60). The first six
				// characters must be hex, or valueOf throws.
				if(clothesdetail.getImageurlList().get(i).contains(pngSuffix)){
					ifContrain=true;
					String color = getColorRGB(clothesdetail.getColorList());
					clothes_background_color = Color.rgb(
							Integer.valueOf(color.substring(0, 2), 16),
							Integer.valueOf(color.substring(2, 4), 16),
							Integer.valueOf(color.substring(4, 6), 16));
					iv.setColor(clothes_background_color);
				}
				else{
					ifContrain=false;
				}
				// PNG images use the plain image style. Other images use the big preview postfix
				// and also supply the picture used for the cart and for payment.
				if (ifContrain) {
					URL_TAIL=imagepattern.getCLOTHES_IMAGE_URL_STYLE();
				}
				else {
					URL_TAIL=imagepattern.getCLOTHES_BIG_PREVIEW_POSTFIX();
					// If there are several non-PNG images, the last one wins. If there are none,
					// ClotheImageUrl stays empty and the popup is made after the loop.
					ClotheImageUrl = URL_HEAD
							+ clothesdetail.getImageurlList().get(i)
							+ URL_TAIL; // 拼接大图预览URL
					popupaddincart = new PopupAddInCart(ClothesDetailActivty.this,//创建添加购物车popupwindow
							clothesdetail.getClothes(), ClotheImageUrl, user);
				}
				String Url = URL_HEAD + clothesdetail.getImageurlList().get(i)
						+ URL_TAIL;
				iv.image(Url);
				sl_show.addSlider(iv);					
			}
		}
		// Makes sure the cart popup exists even when the list has no images or only PNG images, so
		// the cart button has a popup once the details have loaded.
		if (popupaddincart == null)
			popupaddincart = new PopupAddInCart(ClothesDetailActivty.this,
					clothesdetail.getClothes(), ClotheImageUrl, user);
	}

	/**
	 * Bound by ViewUtils.inject. One method serves six views and branches on the id of the clicked
	 * view.
	 */
	@OnClick({ R.id.iv_clothesdetail_bottom_praise,
			R.id.iv_clothesdetail_bottom_collect,
			R.id.iv_clothesdetail_bottom_comment,
			R.id.linearLayout3,
			R.id.btn_clothes_detail_addcart,
			R.id.btn_clothes_detail_pay })
	public void ButtonClick(View v) {
		switch (v.getId()) {
		// The seller area opens that seller's clothes list, passing the seller uid taken from the
		// loaded item.
		case R.id.linearLayout3:
			Intent intent_seller = new Intent();
			intent_seller.putExtra("sellerUID", clothesdetail.getClothes().getUid());
			intent_seller.setClass(this,CertainClothesList.class);
			startActivity(intent_seller);
			break;
		case R.id.iv_clothesdetail_bottom_praise:
			// The current flag picks the request: PRAISE sends a delete, while UNPRAISE or the
			// initial 0 sends an add. The flag itself changes only when a reply comes back with
			// status 200.
			if (PRASE_FLAG == PRAISE) {
				httpUtil.AsynHttprequest(UrlUtil.url_deletePraise,
						httpconnect.deletePraise_map(user.getUid(), clothescid),
						DELETEPRAISE, handler, BasicModel.class);
			} else {
				httpUtil.AsynHttprequest(UrlUtil.url_addPraise,
						httpconnect.addPraise_map(user.getUid(), clothescid),
						ADDPRAISE, handler, BasicModel.class);
			}

			break;
		case R.id.iv_clothesdetail_bottom_collect:
			// Works the same way as praise. COLLECT sends a cancel and anything else sends an add,
			// and both requests carry the user's token.
			if (COLLECT_FLAG == COLLECT) {
				httpUtil.AsynHttprequest(
						UrlUtil.url_cancelCollect,
						httpconnect.cancelCollect_map(user.getUid(),
								clothescid, user.getToken()), DELETECOLLECT,
						handler, BasicModel.class);

			} else {
				httpUtil.AsynHttprequest(
						UrlUtil.url_userCollect,
						httpconnect.userCollect_map(user.getUid(),
								clothescid, user.getToken()), ADDCOLLECT,
						handler, BasicModel.class);
			}

			break;
		case R.id.iv_clothesdetail_bottom_comment:
			// Needs both a real uid and a confirmed token. Otherwise only an alert is shown.
			if (user.getUid() != -1 && isLogin) {
				pop_coment = new PopupComment(getApplicationContext(),
						user,clothesdetail.getClothes());
				pop_coment.setCommentDataControlDelegatee(ClothesDetailActivty.this);
				pop_coment.setFocusable(true);
				pop_coment
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
				pop_coment
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				pop_coment.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Crouton.makeText(ClothesDetailActivty.this,
						"登录超时,请重新登录", Style.ALERT)
						.show();
			}
			break;
		case R.id.btn_clothes_detail_addcart:
			if(user.getUid()!=-1&&isLogin){
				popupaddincart.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				Crouton.makeText(ClothesDetailActivty.this,
						"登录超时,请重新登录", Style.ALERT)
						.show();
			}
			break;
		case R.id.btn_clothes_detail_pay:
			// Unlike comment and cart, a logged-out tap here opens LoginActivity. The pay screen
			// receives the item, the non-PNG image URL and the background color worked out in
			// initSlider.
			if(user.getUid()!=-1&&isLogin){
				Intent intent_pay= new Intent();
				intent_pay.putExtra("clothes", clothesdetail.getClothes());
				intent_pay.putExtra("ClotheImageUrl", ClotheImageUrl);
				intent_pay.putExtra("clothes_background_color", clothes_background_color);
				intent_pay.setClass(this,PayTheOrder.class);
				startActivity(intent_pay);
			}else{
				Intent intent_login= new Intent();
				intent_login.setClass(this,LoginActivity.class);
				startActivity(intent_login);
			}
			break;
		default:
			break;
		}
	}

	private void initTab(){
		// The IsInit check keeps reloads from addComment from adding the tags a second time.
		if(IsInit==0){//轮播图第一次加载后加载标签栏
			for(int i=0;i<clothesdetail.getLabelList().size();i++){
				TextView tv=new TextView(this);
				tv.setText(clothesdetail.getLabelList().get(i));
				tv.setBackgroundResource(R.drawable.tv_round);
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.gravity= Gravity.CENTER;
				// Margins of 10 dp and padding of 7 dp are converted to pixels using the device's
				// density.
				param.setMargins(ABTextUtil.dip2px(getApplicationContext(), 10), 0,
						ABTextUtil.dip2px(getApplicationContext(), 10), 0);
				tv.setLayoutParams(param);
				tv.setPadding(ABTextUtil.dip2px(getApplicationContext(), 7),
						ABTextUtil.dip2px(getApplicationContext(), 7),
						ABTextUtil.dip2px(getApplicationContext(), 7),
						ABTextUtil.dip2px(getApplicationContext(), 7));
				tv.setTextSize(14);
				tv.setTextColor(getResources().getColor(R.color.myclothes_blue));
				ll_tab.addView(tv);
			}
		}
	}
	/**
	 * Maps the server's per-user praise and collect values to flags and icons. Only 1 counts as
	 * set, and any other value counts as not set.
	 */
	public void initPraiseCollect(){
		if (clothesdetail.getClothes().getIsUserPraise().intValue() == 1) {
			PRASE_FLAG = PRAISE;
			iv_praise.setImageResource(R.drawable.praise_selected);
		} else {
			PRASE_FLAG = UNPRAISE;
			iv_praise.setImageResource(R.drawable.praise);
		}
		if (clothesdetail.getClothes().getIsUserCollect().intValue() == 1) {
			COLLECT_FLAG = COLLECT;
			iv_collect.setImageResource(R.drawable.collect_selected);
		} else {
			COLLECT_FLAG = UNCOLLECT;
			iv_collect.setImageResource(R.drawable.collect);
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run on that thread and may
	 * update views. Every branch ends at the progress dismissal at the bottom.
	 */
	Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GETCLOTHES://得到商品详细信息
					final ClothesDetail clothesDetail = (ClothesDetail) msg.obj;
					// Only status 200 fills the screen. Any other status shows a network error
					// toast.
					switch (clothesDetail.getStatus()) {
					case 200:
						clothesdetail = clothesDetail;
						ClothesName=clothesdetail.getClothes().getCname();
						tv_name
								.setText(clothesdetail.getClothes()
										.getCname());
						tv_price
								.setText("￥ "
										+ String.valueOf(clothesdetail
												.getClothes().getCustomPrice()));
						tv_price
								.setTextColor(0xFF22A9FF);
						tv_introduce.setText(clothesdetail.getClothes()
								.getIntroduce());
						tv_clothesdetail_bottom_praise.setText(String.valueOf(clothesdetail.getClothes().getCountPraise()));
						tv_clothesdetail_bottom_collect.setText(String.valueOf(clothesdetail.getClothes().getCountCollect()));
						// The comment count shown is the size of the returned comment list, not a
						// separate counter.
						tv_clothesdetail_bottom_comment.setText(String.valueOf(clothesdetail.getAssessinglist().size()));
						//商家信息
						tv_sellername.setText(clothesdetail.getClothes().getUname());
						tv_sellersales.setText("销量： "+clothesdetail.getClothes().getCountSales());
					 	tv_sellercollect.setText("收藏： "+clothesdetail.getClothes().getCountCollect());
						iv_sellerhead.setImageURI(Uri.parse(clothesdetail.getClothes().getHead()+URL_AVATAR_TAIL));//得到头像
						clothesDetail.getClothes().setMaterial("莱卡棉");
						initPraiseCollect();
						initTab();
						// On reloads IsInit is 1, so only the texts, counters, flags and comments
						// are refreshed.
						if (IsInit == 0) {
							initSlider(); // 放轮播图
						}
						// A new adapter is built on each reply, and the list height is then fixed
						// so that every row shows inside the outer scroll view.
						commentadapter = new CommentListViewAdapter(
								context, clothesdetail.getAssessinglist());
						lv_comment.setAdapter(commentadapter);
						lv_comment
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Tapping a comment opens a reply popup addressed to that
										// comment's author and id. Unlike the bottom comment
										// button, this checks only the uid, not isLogin.
										if (user.getUid() != -1) {// 登陆才能评论
											pop_coment = new PopupComment(
													getApplicationContext(),
													user, clothesDetail
															.getAssessinglist()
															.get(position)
															.getUname(),
													clothesdetail
															.getAssessinglist()
															.get(position)
															.getAid(),clothesdetail.getClothes());
											pop_coment.setCommentDataControlDelegatee(ClothesDetailActivty.this);
											pop_coment.setFocusable(true);
											pop_coment
													.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
											pop_coment
													.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
											pop_coment.showAtLocation(ll_bottom,
													Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
										}
									}
								});
						/* 固定ListView高度 */
						fixListViewHeight(lv_comment);
						// Returns to the top after the list's height has changed the content
						// height.
						sv_clothesdetail.smoothScrollTo(0, 0);//scroll to top
						customProgress.dismissProgressBar();
						break;
					default:
						DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
						break;
					}
					break;

				case DELETEPRAISE: //status of delete praise operation
					if (((BasicModel) msg.obj).getStatus() == 200) {
						// The icon is disabled while its state and count change, then enabled
						// again. The count is adjusted from the shown text, for example "7"
						// becomes "6", with no refetch.
						iv_praise.setEnabled(false);
						PRASE_FLAG = UNPRAISE;
						iv_praise.setImageResource(R.drawable.praise);
						tv_clothesdetail_bottom_praise.setText(changeNumber(tv_clothesdetail_bottom_praise.getText().toString(), ("-")));
						iv_praise.setEnabled(true);
					}else {
						DebugUtils.showToast(getApplication(), "登录超时,请重新登录", Toast.LENGTH_LONG);
					}
				    break;
				case ADDPRAISE: //status of add praise operation
						if (((BasicModel) msg.obj).getStatus() == 200) {
						   iv_praise.setEnabled(false);
						   PRASE_FLAG = PRAISE;
						   iv_praise.setImageResource(R.drawable.praise_selected);
						   tv_clothesdetail_bottom_praise.setText(changeNumber(tv_clothesdetail_bottom_praise.getText().toString(), ("+")));
						   iv_praise.setEnabled(true);
						}else {
						   DebugUtils.showToast(getApplication(), "登录超时,请重新登录", Toast.LENGTH_LONG);
						 }
					break;
				case DELETECOLLECT: //status of cancel collection operation
					// Same steps as for praise: reset the icon and flag, then take one off the
					// shown collect count.
					if (((BasicModel) msg.obj).getStatus() == 200) {
						iv_collect.setEnabled(false);
						iv_collect.setImageResource(R.drawable.collect);
						COLLECT_FLAG = UNCOLLECT;
						tv_clothesdetail_bottom_collect.setText(changeNumber(tv_clothesdetail_bottom_collect.getText().toString(), ("-")));
						iv_collect.setEnabled(true);
					} else {
						DebugUtils.showToast(getApplication(), "登录超时,请重新登录", Toast.LENGTH_LONG);
					}
					break;
				case ADDCOLLECT://status of add collection operation
					if (((BasicModel) msg.obj).getStatus() == 200) {
						COLLECT_FLAG = COLLECT;
						iv_collect.setEnabled(false);
						iv_collect.setImageResource(R.drawable.collect_selected);
						tv_clothesdetail_bottom_collect.setText(changeNumber(tv_clothesdetail_bottom_collect.getText().toString(), ("+")));
						iv_collect.setEnabled(true);
					} else {
						DebugUtils.showToast(getApplication(), "登录超时,请重新登录", Toast.LENGTH_LONG);
					}
					break;

				case USERISLOGIN:
					BasicModel basicmodel=(BasicModel)msg.obj;
					// Only status 200 marks the token as valid. Any other reply clears isLogin
					// again.
					switch (basicmodel.getStatus()){
					case 200:
						isLogin=true;
						break;
					default:
						isLogin=false;
						break;
					}
					break;
				case -200: //网络连接错误
					DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
					break;
				// Only status 200 opens the share sheet. Other statuses just close the progress
				// bar.
				case GETSHAREINFO:
					customProgress.dismissProgressBar();
					ShareInfo shareInfo = (ShareInfo) msg.obj;
					switch (shareInfo.getStatus()) {
					case 200://得到分享地址
						shareinfo = shareInfo;
						showShare();
						break;
					}
					break;
				}
				// Runs after every message, so the progress bar shown by init or by the share
				// button closes on any reply, error replies included.
				customProgress.dismissProgressBar();
			}
		};

	/**
	 * Only the last entry of the list is used, and the result is the text before its first "=".
	 * The entry must contain "=", otherwise substring throws. A missing or empty list gives white.
	 */
	private String getColorRGB(List<String> list) {
		String result = "";
		String rgb = "";
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				result = list.get(i);
			}
			rgb = result.substring(0, result.indexOf("="));
		}

		else
			rgb = "FFFFFF";
		return rgb;
	}

	/**
	 * Sets the list's height to the sum of its rows plus dividers so it needs no scrolling of its
	 * own. For example, 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px. measure(0,
	 * 0) passes unspecified specs, so each row reports its natural size.
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int index = 0; index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度总和
			totalHeight += listViewItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Adds or subtracts one from a decimal string: "5" with "+" gives "6". Any other operator
	 * returns the number unchanged, and non-numeric text throws NumberFormatException.
	 */
	public String changeNumber(String num, String calculator) {
		int number = Integer.valueOf(num);
		if (calculator.equals("+"))
			number++;
		if (calculator.equals("-"))
			number--;
		return String.valueOf(number);
	}

	/**
	 * Called only after a share reply with status 200, so shareinfo is set. The post URL serves as
	 * the link, the site and the title link. The preview is the first image in small style, which
	 * needs at least one image path.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(null);
		oks.setTitle(ClothesName);
		oks.setText(clothesdetail.getClothes().getIntroduce());
		oks.setUrl(shareinfo.getPostUrl()); 
		oks.setSiteUrl(shareinfo.getPostUrl());  
		oks.setTitleUrl(shareinfo.getPostUrl());   
		oks.setImageUrl(URL_HEAD+clothesdetail.getImageurlList().get(0)+imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE());
		DebugUtils.printLogD(URL_HEAD+clothesdetail.getImageurlList().get(0)+imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE());
		oks.show(this);
	}
	
	/**
	 * Shows the progress bar, then asks for a share URL for this item using a fixed channel label.
	 * The reply reaches handler as GETSHAREINFO.
	 */
	View.OnClickListener sharelistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			customProgress.displayedProgressBar(ClothesDetailActivty.this);
			httpUtil.AsynHttprequest(UrlUtil.url_shareClothesInfoById, httpconnect
					.shareClothesInfoById_map(clothescid, "微信"),
					GETSHAREINFO, handler, ShareInfo.class);	
		}
	};
	
	View.OnClickListener backlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	@Override
	protected void onPause() {
		onResume();
		super.onPause();
	}
	
	@Override
	public void addComment() {
		IsInit = 1;
		init();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop_coment != null && pop_coment.isShowing()) {
			pop_coment.dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onStop() {
		// Cycling is stopped while the activity is not visible; the slides stay for the return.
		sl_show.stopAutoCycle();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the slide cycling that onStop stopped.
		sl_show.startAutoCycle();
	}
}
