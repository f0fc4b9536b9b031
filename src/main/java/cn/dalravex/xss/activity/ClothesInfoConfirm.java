/*
 * Lets the user set the details of a finished clothes design before ordering it: a price, public
 * or private visibility, a name, an intro and up to five tags. onCreate first reads the design
 * from the launching Intent into designImageControl, then asks the server for price data, whose
 * reply arrives on the Handler and sets the base price. The price can be changed within a range
 * tied to that base price. When the Next button's checks pass, the edited values are written into
 * designImageControl, which is passed on to ClothesOrderConfirm.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.design.DesignClothesDisplayViewPagerAdapter;
import cn.dalravex.xss.model.DesignImageControl;
import cn.dalravex.xss.model.GetClothesPriceInitEntity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.popupwindow.DialogPlusAddTag;

import com.amulyakhare.textdrawable.TextDrawable;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutUnderneathAnimation;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wangjie.androidbucket.utils.ABTextUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the tag dialog's delegate so that tags chosen in DialogPlusAddTag come back through
 * addSelectTag.
 */
public class ClothesInfoConfirm extends AppCompatActivity implements DialogPlusAddTag.DialogAddTagDelegate {

	//views
	protected Toolbar toolbar;
	/**
	 * Built in code in initView rather than injected, so they carry no ViewInject annotation.
	 */
	private SimpleDraweeView iv_clothes_back, iv_clothes_front;
	@ViewInject(R.id.et_clothes_info_confrim_price)
	private EditText et_price;
	@ViewInject(R.id.iv_toorbar_editpicture_left)
	private ImageView iv_toorbar_editpicture_left;
	@ViewInject(R.id.iv_toorbar_editpicture_right)
	private ImageView iv_toorbar_editpicture_right;
	@ViewInject(R.id.sb_clothes_info_confirm_public)
	private RadioButton sb_public;
	@ViewInject(R.id.seg_clothes_info_confirm_isprivate)
	private SegmentedGroup seg_isprivate;
	@ViewInject(R.id.vp_clothes_info_confirm_show)
	private ViewPager vp_clothes_show;
	@ViewInject(R.id.iv_clothes_info_confrim_circle)
	private ImageView iv_circle;
	@ViewInject(R.id.rl_clothes_info_confirm_show)
	private RelativeLayout rl_clothes_show;
	@ViewInject(R.id.sb_clothes_info_confirm_private)
	private RadioButton rb_private;
	@ViewInject(R.id.sb_clothes_info_confirm_public)
	private RadioButton rb_public;
	@ViewInject(R.id.ll_clothes_info_confirm_public)
	private LinearLayout ll_public;
	@ViewInject(R.id.ll_clothes_info_confirm_tag)
	private LinearLayout ll_tag;
	@ViewInject(R.id.tv_clothes_info_confirm_next)
	private TextView tv_next;
	@ViewInject(R.id.et_clothes_info_confirm_intro)
	private BootstrapEditText et_clothes_intro;
	@ViewInject(R.id.et_clothes_info_confirm_name)
	private BootstrapEditText et_clothes_name;

	// others
    private List<View> clothesImageList = new ArrayList<View>();
	/**
	 * Holds the whole design as it moves through this screen: filled from the Intent, given its
	 * price by the server reply and its user edits on Next, then passed to the next activity.
	 */
	private DesignImageControl designImageControl = new DesignImageControl();
	private HttpConnection httpConnection = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	/**
	 * Stays null until the price reply arrives; the price checks read its maximum percentage from
	 * it.
	 */
	private GetClothesPriceInitEntity getClothesPriceInitEntity;
	/**
	 * Tag texts that are currently shown; it limits how many tags can be added and rejects
	 * repeats.
	 */
	private List<String> tagList = new ArrayList<String>();
	private CustomProgress customProgress = new CustomProgress();
	private int paddingOfTag;
	/**
	 * Price the user has chosen; it is kept in step with et_price and starts at the server's base
	 * price.
	 */
	private float customPrice;

	// 用于处理网络数据
	private static final int GETPRICEINFO = 173;
	/**
	 * Receives the result of the price request on the main thread. GETPRICEINFO is the code given
	 * to AsynHttprequest, and a what of -200 is handled like a reply whose status is not 200.
	 */
	private Handler handler = new Handler(){
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GETPRICEINFO: {
					customProgress.dismissProgressBar();
					getClothesPriceInitEntity = (GetClothesPriceInitEntity) msg.obj;
					// On status 200 the base price is looked up from the style and colour read in
					// getDataFromLastActivity. The cheapest printing technique and material are
					// also chosen, and that base price is shown as the starting custom price.
					if (getClothesPriceInitEntity.getStatus() == 200){
						designImageControl.setClothesprice(getClothesPriceInitEntity.getClothesPrice(designImageControl.getCurrentSelecStyle(), designImageControl.getClothes_color()));
						designImageControl.setPrintTech(getClothesPriceInitEntity.getPrinting_technology_price_map().getMiniPricePrintTech());
						designImageControl.setMaterial(getClothesPriceInitEntity.getMaterial_price_map().getMiniPriceMaterial());
						et_price.setText(String.valueOf(designImageControl.getClothesprice()));
						customPrice = designImageControl.getClothesprice();
					}else {
						DebugUtils.showToast(getApplicationContext(), "网络错误");
						finish();
					}
					break;
				}
				case -200:{
					customProgress.dismissProgressBar();
					DebugUtils.showToast(getApplicationContext(), "网络错误");
					finish();
					break;
				}
				default:{
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView, or Android
		// refuses them.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothes_info_confirm);
		// Binds the ViewInject fields and OnClick method; this must come after setContentView so
		// the views exist.
		ViewUtils.inject(this);
		customProgress.displayedProgressBar(this);
		paddingOfTag = ABTextUtil.dip2px(this, 5);
		initToorBar();
		// Must run before getDataFromServer, since the request uses the uid and token of the user
		// read from the Intent.
		getDataFromLastActivity();
		getDataFromServer();
		initView();
		initTagManage();
	}

	/**
	 * Copies every design value from the launching Intent's extras; the keys must match the ones
	 * the sender used, exactly as spelled. If isValid fails, the activity shows a toast and
	 * finishes.
	 */
	private void getDataFromLastActivity(){
		designImageControl.setClothes_name_front(getIntent().getStringExtra("CImage_preview_name"));
		designImageControl.setClothes_name_back(getIntent().getStringExtra("CImage_preview_back_name"));
		designImageControl.setClothes_front_file_path(getIntent().getStringExtra("CImage_preview_path"));
		designImageControl.setClothes_back_file_path(getIntent().getStringExtra("CImage_preview_back_path"));
		designImageControl.setDesign_name_front(getIntent().getStringExtra("CImage_design_name"));
		designImageControl.setDesign_name_back(getIntent().getStringExtra("CImage_design_back_name"));
		designImageControl.setDesign_front_file_path(getIntent().getStringExtra("CImage_design_path"));
		designImageControl.setDesign_back_file_path(getIntent().getStringExtra("CImage_design_back_paht"));
		designImageControl.setClothes_color(getIntent().getStringExtra("CImage_clothes_color"));
		designImageControl.setCurrentSelecStyle(getIntent().getStringExtra("Clothes_style"));
		designImageControl.setUser((User) getIntent().getSerializableExtra("loginUser"));
		designImageControl.setBackground_color(getIntent().getStringExtra("Clothes_background_color"));
		if (!designImageControl.isValid()){
			DebugUtils.showToast(ClothesInfoConfirm.this,  "设计信息获取失败，请重试");
			finish();
		}
	}

	/**
	 * 初始化toorbar
	 */
	private void initToorBar(){
		// Makes the toolbar fully transparent and hides its title and home button; the left image
		// view finishes the activity instead.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// 取消标题
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		Drawable left_icon = getResources().getDrawable(R.drawable.register_back);
		iv_toorbar_editpicture_left.setBackground(left_icon);
		iv_toorbar_editpicture_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化一些控件
	 */
	private void initView(){
		// Sizes the preview area with ScreenManager's design layout params so the clothes images
		// keep the size used on the design screens.
		rl_clothes_show.setLayoutParams(ScreenManager.layoutparamsDesignClothes());

		GenericDraweeHierarchyBuilder builderForFrontClothesView = new GenericDraweeHierarchyBuilder(ClothesInfoConfirm.this.getResources());
		GenericDraweeHierarchyBuilder builderForBackClothesView = new GenericDraweeHierarchyBuilder(ClothesInfoConfirm.this.getResources());

		GenericDraweeHierarchy hierarchyForFrontClothesView = builderForFrontClothesView.setBackground(
				ClothesInfoConfirm.this.getResources().getDrawable(R.color.myclothes_design_background))
				.setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
				.build();

		GenericDraweeHierarchy hierarchyForBackClothesView = builderForBackClothesView.setBackground(
				ClothesInfoConfirm.this.getResources().getDrawable(R.color.myclothes_design_background))
				.setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
				.build();

		iv_clothes_front = new SimpleDraweeView(ClothesInfoConfirm.this);
		iv_clothes_back = new SimpleDraweeView(ClothesInfoConfirm.this);
		iv_clothes_front.setBackgroundColor(getResources().getColor(R.color.myclothes_design_background));
		iv_clothes_back.setBackgroundColor(getResources().getColor(R.color.myclothes_design_background));
		iv_clothes_front.setImageURI(Uri.parse("file://" + designImageControl.getClothes_front_file_path()));
		iv_clothes_back.setImageURI(Uri.parse("file://" + designImageControl.getClothes_back_file_path()));
		iv_clothes_front.setHierarchy(hierarchyForFrontClothesView);
		iv_clothes_back.setHierarchy(hierarchyForBackClothesView);
		// The order sets the pages: page 0 is the front image and page 1 is the back image, which
		// the indicator logic below relies on.
		clothesImageList.add(iv_clothes_front);
		clothesImageList.add(iv_clothes_back);
        DesignClothesDisplayViewPagerAdapter designClothesDisplayViewPagerAdapter = new DesignClothesDisplayViewPagerAdapter(clothesImageList);
		vp_clothes_show.setAdapter(designClothesDisplayViewPagerAdapter);
		vp_clothes_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				// Changes the indicator drawable when the page changes: page 0 shows
				// design_clothes_circle_back and page 1 shows design_clothes_circle_front.
				if (position == 0){
					iv_circle.setImageDrawable(getResources().getDrawable(R.drawable.design_clothes_circle_back));
				}else if (position == 1){
					iv_circle.setImageDrawable(getResources().getDrawable(R.drawable.design_clothes_circle_front));
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		iv_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the indicator swaps to the other page with a smooth scroll and sets the
				// same drawable that onPageSelected would set.
				if (vp_clothes_show.getCurrentItem() == 0){
					iv_circle.setImageDrawable(getResources().getDrawable(R.drawable.design_clothes_circle_back));
					vp_clothes_show.setCurrentItem(1, true);
				}else if (vp_clothes_show.getCurrentItem() == 1){
					iv_circle.setImageDrawable(getResources().getDrawable(R.drawable.design_clothes_circle_front));
					vp_clothes_show.setCurrentItem(0, true);
				}
			}
		});

		// Selects public before the listener is set up, so the first state skips the slide
		// animation and leaves setIsPrivate untouched.
		sb_public.performClick();
		seg_isprivate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId){
					case R.id.sb_clothes_info_confirm_private: {
						// Both buttons are disabled for the 200 ms animation and enabled again
						// only in onAnimationEnd, so a second switch cannot start mid-slide. The
						// private flag is also set only when the animation ends.
						rb_private.setClickable(false);
						rb_public.setClickable(false);
						new SlideOutUnderneathAnimation(ll_public)
								.setDirection(Animation.DIRECTION_RIGHT)
								.setListener(new AnimationListener() {
									@Override
									public void onAnimationEnd(Animation animation) {
										ll_public.setVisibility(View.GONE);
										designImageControl.setIsPrivate(true);
										rb_private.setClickable(true);
										rb_public.setClickable(true);
									}
								})
								.setDuration(200)
								.animate();
						break;
					}
					case R.id.sb_clothes_info_confirm_public: {
						rb_private.setClickable(false);
						rb_public.setClickable(false);
						new SlideInAnimation(ll_public)
								.setDirection(Animation.DIRECTION_RIGHT)
								.setListener(new AnimationListener() {
									@Override
									public void onAnimationEnd(Animation animation) {
										ll_public.setVisibility(View.VISIBLE);
										designImageControl.setIsPrivate(false);
										rb_private.setClickable(true);
										rb_public.setClickable(true);
									}
								})
								.setDuration(200).animate();
						break;
					}
				}
			}
		});

		// When the price field loses focus, an empty or out-of-range value is reset to the base
		// price. For example, with base 100 and a maximum percentage of 1.5, typing 200 resets the
		// field to 100.0.
		et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus){
					if (et_price.getText().toString().equals("") || !checkPriceIsValid("check")){
						et_price.setText(""+designImageControl.getClothesprice());
						customPrice = designImageControl.getClothesprice();
					}
				}
			}
		});

	}

	/**
	 * Starts with two default tags; these go straight to addTag and skip the duplicate check in
	 * addSelectTag.
	 */
	private void initTagManage(){
		addTag("分享");
		addTag("另类");
	}

	/**
	 * Width grows with the tag's length: 50 dp plus 13 dp per character, so the 2-character
	 * default tags come out 76 dp wide and 40 dp high.
	 */
	private void addTag(final String tagContent){
		int view_width = ABTextUtil.dip2px(ClothesInfoConfirm.this, 50);
		for (int i = 0; i < tagContent.length(); i++){
			view_width += ABTextUtil.dip2px(ClothesInfoConfirm.this, 13);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view_width, ABTextUtil.dip2px(ClothesInfoConfirm.this, 40));
		lp.leftMargin = ABTextUtil.dip2px(ClothesInfoConfirm.this, 7);
		lp.gravity = Gravity.CENTER;

		final ImageView iv_tag = new ImageView(ClothesInfoConfirm.this);
		TextDrawable td_tag = TextDrawable.builder().buildRect("#" + tagContent + "#" , ClothesInfoConfirm.this.getResources().getColor(R.color.myclothes_blue));
		iv_tag.setImageDrawable(td_tag);
		iv_tag.setLayoutParams(lp);
		iv_tag.setPadding(paddingOfTag, paddingOfTag, 0, paddingOfTag);
		// A long press fades the tag out, hides it and removes its text from tagList. The view
		// stays in ll_tag as GONE.
		iv_tag.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				new FadeOutAnimation(iv_tag).setListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						iv_tag.setVisibility(View.GONE);
						tagList.remove(tagContent);
					}
				}).animate();
				return false;
			}
		});
		// Tag text is the key for removal, which works because addSelectTag refuses duplicates.
		tagList.add(tagContent);
		ll_tag.addView(iv_tag);
	}

	@OnClick({R.id.iv_clothes_info_confrim_reduce,
			  R.id.iv_clothes_info_confrim_add,
			  R.id.iv_clothes_info_confrim_addtag,
			  R.id.tv_clothes_info_confirm_next,
			  R.id.et_clothes_info_confrim_price})
	private void onClick(View v){
		switch (v.getId()){
			case R.id.iv_clothes_info_confrim_reduce:{
				checkPriceIsValid("-");
				break;
			}
			case R.id.iv_clothes_info_confrim_add:{
				checkPriceIsValid("+");
				break;
			}
			case R.id.iv_clothes_info_confrim_addtag:{
				// The five-tag limit is checked only here, before the dialog opens.
				if (tagList.size() < 5){
					DialogPlusAddTag popupAddTag = new DialogPlusAddTag(this);
					popupAddTag.setDialogAddTagDelegate(ClothesInfoConfirm.this);
				}else {
					show_NiftyNotificationView("最多只能添加5个标签", "#E0F54C");
				}
				break;
			}
			case R.id.tv_clothes_info_confirm_next:{
				// On success the activity starts ClothesOrderConfirm but does not finish, so the
				// user can come back and edit.
				if (checkDataIsValid()){
					designImageControl.setTagList(tagList);
					designImageControl.setCustomPrice(customPrice);
					designImageControl.setCustomName(et_clothes_name.getText().toString());
					designImageControl.setCustomIntro(et_clothes_intro.getText().toString());
					Intent intent = new Intent(ClothesInfoConfirm.this, ClothesOrderConfirm.class);
					intent.putExtra("designImageControl", designImageControl);
					startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * The name must have 1 to 19 characters. The intro must have 1 to 199 characters, but only
	 * when the design is public; a private design skips the intro check. Example: a public design
	 * named "T" with an empty intro fails with the intro message.
	 */
	private boolean checkDataIsValid(){
		boolean result = true;
		if (et_clothes_name.getText().length() > 0 && et_clothes_name.getText().length() < 20){
			if((et_clothes_intro.getText().length() > 0 && et_clothes_intro.getText().length() < 200 && !designImageControl.isPrivate()) ||
					designImageControl.isPrivate()){
				result = true;
			}else {
				if (et_clothes_intro.getText().length() <= 0){
					show_NiftyNotificationView("请为你的作品写个合适的介绍吧", "#E0F54C");
					result = false;
				}else {
					show_NiftyNotificationView("衣服介绍最多200字", "#E0F54C");
					result = false;
				}
			}
		}else {
			if (et_clothes_name.getText().length() <= 0){
				show_NiftyNotificationView("请为你的作品取个合适的名字吧", "#E0F54C");
				result = false;
			}else {
				show_NiftyNotificationView("名字太长了呀", "#E0F54C");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检查价格区间，operation 为 "+"、"-" 时加减价格，为 "check" 时只做检查
	 */
	private boolean checkPriceIsValid(String operation){
		// Reads the current field text into customPrice first, so every operation starts from what
		// the user typed. Text that is not a number ends in the catch and returns false.
		boolean result = false;
		try{
			customPrice = Float.valueOf(et_price.getText().toString());
			if (operation.equals("+")){
				customPrice += 1;
				// For "+", a step that reaches base times the maximum percentage is undone. With
				// base 100 and a percentage of 1.5, 149 + 1 = 150 reaches the limit, so the price
				// stays at 149.
				if (customPrice >= designImageControl.getClothesprice() * getClothesPriceInitEntity.getMaxPricePercentage()){
					customPrice -= 1;
				}
				et_price.setText(""+customPrice);
				result = true;
			}else if (operation.equals("-")){
				customPrice -= 1;
				// For "-", a step that reaches the base price is undone, so 101 - 1 = 100 stays
				// 101. The button steps therefore keep the price strictly inside the range.
				if (customPrice <= designImageControl.getClothesprice()){
					customPrice += 1;
				}
				et_price.setText(""+customPrice);
				result = true;
			}else if (operation.equals("check")){
				// "check" accepts both end values, from the base price up to base times the
				// maximum percentage inclusive.
				if (customPrice <= designImageControl.getClothesprice() * getClothesPriceInitEntity.getMaxPricePercentage() && customPrice >= designImageControl.getClothesprice()){
					result = true;
				}
			}
		}catch (Exception e){
		}
		return result;
	}

	private void show_NiftyNotificationView(String detail_msg, String backgroundcolor){
		NiftyNotificationView niftyNotificationView;
		Effects effect = Effects.standard;
		// Shows the message for 300 ms with a 500 ms animation, inside the layout with id mLyout;
		// the text colour is always white.
		Configuration cfg = new Configuration.Builder()
				.setAnimDuration(500)
				.setDispalyDuration(300)
				.setBackgroundColor(backgroundcolor)
				.setTextColor("#ffffff")
				.setIconBackgroundColor(backgroundcolor)
				.setTextPadding(5)
				.setViewHeight(30)
				.setTextLines(2)
				.setTextGravity(Gravity.CENTER)
				.build();
		niftyNotificationView = NiftyNotificationView.build(this, detail_msg, effect, R.id.mLyout, cfg);
		niftyNotificationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	/**
	 * 向服务器获取价格信息
     */
	private void getDataFromServer(){
		// Sends the user's uid and token plus the app version string. The parsed
		// GetClothesPriceInitEntity comes back to the handler under GETPRICEINFO.
		httpUtil.AsynHttprequest(UrlUtil.url_getClothesPriceInit,
				httpConnection
						.getClothesPriceInit(designImageControl.getUser().getUid(),
								designImageControl.getUser().getToken(), initVersion()),
				GETPRICEINFO, handler, GetClothesPriceInitEntity.class);
	}

	private String initVersion(){
		// Returns "Android_" followed by the package's versionCode, for example "Android_12". It
		// falls back to "Android" if the package info cannot be read.
		String version = "Android";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = null;
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version="Android_" + packInfo.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	@Override
	public void addSelectTag(String Tag) {
		// Called back by DialogPlusAddTag; a repeated tag is rejected with a toast instead of
		// being added.
		if (!tagList.contains(Tag)){
			addTag(Tag);
		}else {
			DebugUtils.showToast(ClothesInfoConfirm.this, "添加重复标签");
		}
	}
}
