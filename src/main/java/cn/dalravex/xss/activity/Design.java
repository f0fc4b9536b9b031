/*
 * Runs the clothing design screen. A top pager flips between the front and back garment previews,
 * and a bottom pager of five tool fragments calls back into this activity through delegate
 * interfaces. Each callback is routed to the drawing canvas or the text and image layer of the
 * side being shown, chosen by currentSelectIsFront. Moving from an editing page back to a preview
 * page snapshots that side's layers, scales them and composites them onto the garment bitmap,
 * which is tinted or swapped to match the chosen color. The next button checks the login token,
 * snapshots both previews, and writes the previews and the full-size designs to external storage
 * on a worker thread before opening the order screen.
 */
package cn.dalravex.xss.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalravex.xss.adapter.design.DesignBottomFragmentAdapter;
import cn.dalravex.xss.adapter.design.DesignClothesDisplayViewPagerAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.fragment.design.ColorFragment;
import cn.dalravex.xss.fragment.design.DrawFragment;
import cn.dalravex.xss.fragment.design.PatternFragment;
import cn.dalravex.xss.fragment.design.StyleFragment;
import cn.dalravex.xss.fragment.design.TextFragment;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.design.DrawableViewForDesign;
import cn.dalravex.xss.view.design.ImageEdit.Quit_Dialog;
import cn.dalravex.xss.view.design.PatternTextViewForDesign;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.PuffInAnimation;
import com.easyandroidanimations.library.PuffOutAnimation;
import com.easyandroidanimations.library.TransferAnimation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements every fragment delegate, so this one activity owns all canvas and preview state, and
 * each tool callback acts on whichever side is currently shown.
 */
public class Design extends FragmentActivity implements
		DrawFragment.DrawFragmentControlDelegate, ColorFragment.ColorFragmentControlDelegate,
		TextFragment.TextFragmentControlDelegate, PatternFragment.PatternFragmentControlDelegate,
		StyleFragment.StyleFragmentControlDelegate {

	/**
	 * Request codes checked in onActivityResult: CAMERA_WITH_DATA for the camera capture, and
	 * REQUSET_GETPHOTO for the picture-editing screen, whose result is only handled when it
	 * returns with result code 200.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int REQUSET_GETPHOTO = 187;
	/**
	 * Message what values handled by handler_savePhoto: the save worker thread posts the first
	 * two, and the async token check started from the next button posts LOGINUSER_IS_VALID.
	 */
	private static final int SAVE_PHOTO_TO_LOCAL = 10;
	private static final int SAVE_ACTION_FAILED = 11;
	private static final int LOGINUSER_IS_VALID = 12;
	/**
	 * Set by getLocalImageResource to the last raw resource stream it opened.
	 */
	private InputStream inputStream;
	private boolean currentSelectIsFront = true;
	/**
	 * Bottom icon tints: COLOR_UNSELECT is applied with MULTIPLY to dim every icon in
	 * resetBarColor, and COLOR_SELECT with SRC_IN, which keeps an icon's alpha but replaces its
	 * color, marks the active tab.
	 */
	private static final int COLOR_UNSELECT = Color.argb(128, 74, 72, 83);
	private static final int COLOR_SELECT = Color.argb(255, 34, 169, 255);
	/**
	 * True while the current tab's panel is in its second, moved state. Each tap on the same tab
	 * toggles it, and switching tabs resets it to false, so the next tap on a tab always reverses
	 * the previous move.
	 */
	private boolean bottomIsClickSecond = false;
	private boolean draw_createViewIsInit = false; // 判断DrawableView是否改变过大小
	/**
	 * These four flags record, per side, whether the drawing canvas and the text layer have been
	 * sized by setLayout("draw_createView_init"). Pages 2 to 4 check the current side's draw flag
	 * to choose between sizing the layers and only showing them again.
	 */
	private boolean draw_back_createViewIsInit = false;
	private boolean text_createViewIsInit = false;
	private boolean text_back_createViewIsInit = false;
	/**
	 * Operation pager position last selected, 0 to 4 in fragment order. onPageSelected reads it
	 * before overwriting it, so each case knows which page the user came from.
	 */
	private int CurrentItemNumber = 0;
	/**
	 * Set when a side's layers are sized. Pages 0 and 1 only rebuild the garment preview when one
	 * of the checked flags is true, so nothing is composited before any canvas exists.
	 */
	private boolean draw_bitmapIsReady = false;
	private boolean draw_back_bitmapIsReady = false;
	private boolean text_back_bitmapIsReady = false;
	private boolean text_bitmapIsReady = false;
	/**
	 * Width of one bottom tab slot, a fifth of the screen width. It sets both the indicator bar
	 * width and its scroll offset.
	 */
	private int divide_screen;
	private List<Fragment> fragmentList;
	private ColorFragment colorFragment = new ColorFragment();
	private DrawFragment drawFragment = new DrawFragment();
	private PatternFragment patternFragment = new PatternFragment();
	private StyleFragment styleFragment = new StyleFragment();
	private TextFragment textFragment = new TextFragment();
	/**
	 * Grey backdrop shown behind the garment preview. Its hex form is passed unchanged to the
	 * order screen as Clothes_background_color.
	 */
	private int background_color_init = Color.argb(255, 178, 173, 172);
	private String background_color_init_16 = "#B2ADAC";
	/**
	 * Current garment color, white until the color fragment reports a choice. It selects the
	 * garment drawables and tint, fills the editing backdrop, and is the color the eraser paints
	 * with.
	 */
	private int background_color = Color.argb(255, 255, 255, 255);
	/**
	 * Latest composite of drawing plus text for each side, at preview scale. It stays null until
	 * that side has been composited, and changeBitmapClothesColor only overlays a design when it
	 * is non-null.
	 */
	private Bitmap bitmap_designComposed_back;
	private Bitmap bitmap_designComposed;
	private DesignBottomFragmentAdapter designBottomFragmentAdapter;

	@ViewInject(R.id.dv_design_canvas)
	private DrawableViewForDesign drawableView;
	@ViewInject(R.id.iv_design_operation_bottombar)
	private ImageView iv_bottombar;
	@ViewInject(R.id.vp_desgin_clothes)
	private ViewPager vp_clothes_container;
	@ViewInject(R.id.vp_desgin_operation)
	private ViewPager vp_operation;
	@ViewInject(R.id.rl_design_show_clothes)
	private RelativeLayout rl_show_clothes;
	@ViewInject(R.id.rl_design_fragment)
	private RelativeLayout rl_fragment;
	@ViewInject(R.id.rl_design_all)
	private RelativeLayout rl_all;
	@ViewInject(R.id.rl_design_show_operation)
	private RelativeLayout rl_show_operation;
	@ViewInject(R.id.iv_design_operation_color)
	private ImageView iv_bottom_color;
	@ViewInject(R.id.iv_design_operation_draw)
	private ImageView iv_bottom_draw;
	@ViewInject(R.id.iv_design_operation_pattern)
	private ImageView iv_bottom_pattern;
	@ViewInject(R.id.iv_design_operation_style)
	private ImageView iv_bottom_style;
	@ViewInject(R.id.iv_design_operation_text)
	private ImageView iv_bottom_text;

	@ViewInject(R.id.dv_design_canvas_back)
	private DrawableViewForDesign drawableView_back;

	@ViewInject(R.id.iv_design_circle)
	private ImageView iv_circle_side;
	@ViewInject(R.id.ll_design_activity_getphotoway)
	private LinearLayout ll_getphotoway;
	@ViewInject(R.id.iv_design_circle_camera)
	private ImageView iv_get_photo_from_camera;
	@ViewInject(R.id.iv_design_circle_local)
	private ImageView iv_get_photo_from_local;
	@ViewInject(R.id.iv_design_circle_down)
	private ImageView iv_downButton;

	@ViewInject(R.id.dv_design_textdesign)
	private PatternTextViewForDesign textDesignView;
	@ViewInject(R.id.dv_design_textdesign_back)
	private PatternTextViewForDesign textDesignView_back;

	/**
	 * Front and back preview views shown by the clothes pager. Rebuilt images are set on them, and
	 * their snapshots become the saved preview files.
	 */
	private ImageView iv_main_clothes;
	private ImageView iv_back_clothes;

	/**
	 * Camera output path and crop output path, both in the design data folder and stamped with
	 * date. They are kept across process death through onSaveInstanceState.
	 */
	private String temp_file_for_photo_to_local_path;
	private String out_file_for_photo_to_local_path;
	private Bitmap bitmap_drawableViewScaled_back;
	private Bitmap bitmap_drawableViewScaled;
	private Bitmap bitmap_drawableView_back;
	private Bitmap bitmap_patternTextView_back;
	private Bitmap bitmap_patternTextViewScaled;
	private Bitmap bitmap_patternTextViewScaled_back;
	private Bitmap bitmap_clothes_basic;
	private Bitmap bitmap_clothes_basic_back;
	private Bitmap bitmap_clothes_preview;
	private Bitmap bitmap_clothes_preview_back;
	private Bitmap bitmap_pattern;
	private Bitmap bitmap_pattern_back;
	private Bitmap bitmap_patternText;
	private Bitmap bitmap_patternText_back;
	private Drawable drawable_clothes_back;
	private Drawable drawable_clothes;
	/**
	 * Timestamp fixed once in onCreate. It appears in both photo file names and in every saved
	 * design file name.
	 */
	private String date;
	/**
	 * Generated file names for the four saved images, built after the token check succeeds. The
	 * matching *_path fields hold the full paths, which saveDesiningToLocal sets.
	 */
	private String front_preview;
	private String back_preview;
	private String front_design;
	private String back_design;
	private String front_preview_path;
	private String back_preview_path;
	private String front_design_path;
	private String back_design_path;
	private Thread savePhotoToLocalThread;
	private CustomProgress customProgress = new CustomProgress();
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	private User user;
	private HttpUtil<BasicModel> httpUtil = new HttpUtil();
	private HttpConnection httpConnection = new HttpConnection();
	/*-------------T恤可选颜色-------------*/
	private String[] tshirtColorList = { "#FFFFFF", "#BBBBBB", "#000000",
			"#fdd7d4", "#cf1932", "#cb167d", "#ffee33", "#fed404", "#ff7d26",
			"#8bcf6c", "#01a256", "#00753a", "#c6dbf0", "#0392ca", "#18549c",
			"#bea0cf", "#503a2f" };

	/* ---------童装可选颜色-------- */
	private String[] childthirtColorList = { "#FFFFFF", "#000000", "#fdd7d4",
			"#cf1932", "#cb167d", "#ffee33", "#ff7d26", "#c6dbf0", "#0392ca", };
	/* -------长袖可选颜色--------- */
	private String[] longsleevesColorList = { "#FFFFFF", "#000000", "#cf1932",
			"#ffee33", "#0392ca", };
	/* ---------卫衣6种颜色白色、灰色、黑色、粉色、黄色、蓝色------- */
	private String[] hoodyColorList = { "#FFFFFF", "#bbbbbb", "#000000",
			"#fdd7d4", "#ffee33", "#18549c", };
	/**
	 * Index 0 must be the front view and index 1 the back view, because the clothes pager listener
	 * treats position 0 as the front.
	 */
	private List<View> clothesImageList = new ArrayList<View>();
	/**
	 * Current style key. It must match one of the names tested in loadBitmap and
	 * checkColorIsContain; the default matches the man's white drawables loaded at start.
	 */
	private String currentSelecStyle = "tshirt_man";
	/**
	 * Hex form of background_color. checkColorIsContain compares it with the style lists as an
	 * exact string, so case matters: "#bbbbbb" matches the hoody list but "#BBBBBB" does not.
	 */
	private String background_color_16 = "#FFFFFF";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar's left action shows the quit dialog, and its next action starts the login
		// check and the save.
		customTitleBar.getTitleBar_Design(Design.this, "定制密室",
				onClickListener_quit, onNextClickListener);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.design_activity);

		// Fills every @ViewInject field and binds the @OnClick method. Every later step in
		// onCreate uses those views, so this call must come first.
		ViewUtils.inject(this);
		initClothesImageView();
		loadBitmap("front_white");
		setLayout("init");
		setViewPager();

		// date must be set before buildFileName, because both paths append it: temp becomes the
		// data folder plus date plus ".jpg", and out becomes the data folder plus "out" plus date
		// plus ".jpg".
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		date = sDateFormat.format(new Date());
		temp_file_for_photo_to_local_path = buildFileName("temp");
		out_file_for_photo_to_local_path = buildFileName("out");
	}

	/**
	 * Switches on an action string, and unknown strings do nothing. "clickFirst" and "clickSecond"
	 * move the tool panel, while "draw_createView_init" and "createView_recover" swap the garment
	 * preview for the current side's editing layers.
	 */
	private void setLayout(String action) {
		if (action.equals("init"))

		{
			rl_show_clothes.setLayoutParams(ScreenManager
					.layoutparamsDesignClothes());
			rl_fragment.setLayoutParams(ScreenManager
					.layoutparamsDesignViewPagerFull());
			rl_all.setLayoutParams(ScreenManager
					.layoutparamsDesignAllShowClothes());
			vp_clothes_container.setLayoutParams(ScreenManager
					.layoutparamsDesignClothesFull());

		} else if (action.equals("clickSecond")) {
			// The bottom tabs are disabled for the 300 ms transfer and re-enabled in
			// onAnimationEnd, so a tap cannot start a second move while one is still running.
			stopEnableBottom();
			new TransferAnimation(rl_fragment).setDuration(300)
					.setListener(new AnimationListener() {

						@Override
						public void onAnimationEnd(Animation arg0) {
							startEnableBottom();
						}
					}).setDestinationView(rl_show_operation).animate();

		} else if (action.equals("clickFirst")) {
			stopEnableBottom();
			// clickFirst animates rl_fragment toward itself, which returns it to its own place
			// after clickSecond sent it toward rl_show_operation.
			new TransferAnimation(rl_fragment).setDuration(300)
					.setListener(new AnimationListener() {

						@Override
						public void onAnimationEnd(Animation arg0) {
							startEnableBottom();
						}
					}).setDestinationView(rl_fragment).animate();
		} else if (action.equals("draw_createView_init")) {
			// The preview is only set to GONE when the puff-out ends, so it animates away while
			// the editing layers appear.
			new PuffOutAnimation(rl_show_clothes)
					.setListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							rl_show_clothes.setVisibility(View.GONE);
						}
					}).animate();

			rl_all.setBackgroundColor(background_color);
			// The editing size keeps a 3:4 ratio: width is the screen width minus the side
			// margins, and height is four thirds of that. For example, 1080 − 80 = 1000 gives 1000
			// × 1333.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ScreenManager.getScreenWith()
							- ScreenManager.design_margin_left_and_right,
					(ScreenManager.getScreenWith() - ScreenManager.design_margin_left_and_right) * 4 / 3);
			// One params object is given to both the canvas and the text layer of the side, so the
			// two overlay exactly. addRule and topMargin are set again on the same object each
			// time.
			if (currentSelectIsFront) {
				drawableView.setVisibility(View.VISIBLE);
				textDesignView.setVisibility(View.VISIBLE);
				drawableView_back.setVisibility(View.GONE);
				textDesignView_back.setVisibility(View.GONE);
				drawableView
						.setSizeOfTheBitmap(ScreenManager.getScreenWith()
								- ScreenManager.design_margin_left_and_right);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.topMargin = ScreenManager.design_margin_top;
				drawableView.setLayoutParams(lp);
				// Both the ready flag and the initialized flag are set. Later visits to pages 2 to
				// 4 then only recover the layers, and returning to pages 0 or 1 composites them.
				draw_bitmapIsReady = true;
				draw_createViewIsInit = true;
				textDesignView
						.setSizeOfTheBitmap(ScreenManager.getScreenWith()
								- ScreenManager.design_margin_left_and_right);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.topMargin = ScreenManager.design_margin_top;
				textDesignView.setLayoutParams(lp);
				text_bitmapIsReady = true;
				text_createViewIsInit = true;
			} else {
				drawableView.setVisibility(View.GONE);
				textDesignView.setVisibility(View.GONE);
				drawableView_back.setVisibility(View.VISIBLE);
				textDesignView_back.setVisibility(View.VISIBLE);
				drawableView_back
						.setSizeOfTheBitmap(ScreenManager.getScreenWith()
								- ScreenManager.design_margin_left_and_right);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.topMargin = ScreenManager.design_margin_top;
				drawableView_back.setLayoutParams(lp);
				draw_back_bitmapIsReady = true;
				draw_back_createViewIsInit = true;
				textDesignView_back
						.setSizeOfTheBitmap(ScreenManager.getScreenWith()
								- ScreenManager.design_margin_left_and_right);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.topMargin = ScreenManager.design_margin_top;
				textDesignView_back.setLayoutParams(lp);
				text_back_bitmapIsReady = true;
				text_back_createViewIsInit = true;
			}
		} else if (action.equals("createView_recover")) {
			// Same swap as the init case but without resizing. It is used when the current side's
			// layers were already sized.
			new PuffOutAnimation(rl_show_clothes)
					.setListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							rl_show_clothes.setVisibility(View.GONE);
						}
					}).animate();

			rl_all.setBackgroundColor(background_color);
			if (currentSelectIsFront) {
				drawableView.setVisibility(View.VISIBLE);
				textDesignView.setVisibility(View.VISIBLE);
				drawableView_back.setVisibility(View.GONE);
				textDesignView_back.setVisibility(View.GONE);
			} else {
				drawableView.setVisibility(View.GONE);
				textDesignView.setVisibility(View.GONE);
				drawableView_back.setVisibility(View.VISIBLE);
				textDesignView_back.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * A view animation only moves where the view is drawn, so the end listener clears the
	 * animation and lays the view out at the shifted place. On a 1920 px high screen the move is
	 * 1920 / 5 = 384 px down.
	 */
	private void tranlateDownAnimation() {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0.0f,
				0.0f, 0, 0 + ScreenManager.getScreenHeight() / 5);
		mTranslateAnimation.setInterpolator(new OvershootInterpolator());
		mTranslateAnimation.setDuration(300);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationRepeat(
							android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationEnd(
							android.view.animation.Animation animation) {
						int left = rl_show_clothes.getLeft();
						int top = rl_show_clothes.getTop()
								+ ScreenManager.getScreenHeight() / 5;
						int width = rl_show_clothes.getWidth();
						int height = rl_show_clothes.getHeight();
						// The animation is cleared first so its filled-after transform does not
						// add to the new layout position and shift the view twice.
						rl_show_clothes.clearAnimation();
						rl_show_clothes.layout(left, top, left + width, top
								+ height);
					}
				});
		rl_show_clothes.startAnimation(mTranslateAnimation);
	}

	/**
	 * Mirror of tranlateDownAnimation: it moves the preview back up by the same fifth of the
	 * screen height and then makes that position real.
	 */
	private void tranlateUpAnimation() {
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0,
				0 - ScreenManager.getScreenHeight() / 5);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationRepeat(
							android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationEnd(
							android.view.animation.Animation animation) {
						int left = rl_show_clothes.getLeft();
						int top = rl_show_clothes.getTop()
								- ScreenManager.getScreenHeight() / 5;
						int width = rl_show_clothes.getWidth();
						int height = rl_show_clothes.getHeight();
						rl_show_clothes.clearAnimation();
						rl_show_clothes.layout(left, top, left + width, top
								+ height);
					}
				});
		rl_show_clothes.startAnimation(animation);
	}

	// -----------初始化模特图片-------------------
	private void initClothesImageView() {
		// Builds the two pages for the clothes pager, front first. Both start on the man's white
		// images, matching loadBitmap's default.
		iv_main_clothes = new ImageView(this);
		iv_back_clothes = new ImageView(this);

		iv_main_clothes.setBackgroundColor(getResources().getColor(
				R.color.myclothes_design_background));
		iv_back_clothes.setBackgroundColor(getResources().getColor(
				R.color.myclothes_design_background));

		iv_main_clothes.setScaleType(ScaleType.CENTER_INSIDE);
		iv_main_clothes
				.setImageResource(R.drawable.design_clothes_man_front_white);
		iv_back_clothes.setScaleType(ScaleType.CENTER_INSIDE);
		iv_back_clothes
				.setImageResource(R.drawable.design_clothes_man_back_white);
		clothesImageList.add(iv_main_clothes);
		clothesImageList.add(iv_back_clothes);
	}

	// -----------设置切换服装背景图-------------------

	private void setViewPager() {
		DesignClothesDisplayViewPagerAdapter designClothesDisplayViewPagerAdapter = new DesignClothesDisplayViewPagerAdapter(
				clothesImageList);
		vp_clothes_container.setAdapter(designClothesDisplayViewPagerAdapter);

		// Tracks which side is shown. The circle button gets the opposite side's icon, which is
		// the side a tap would switch to.
		vp_clothes_container.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					currentSelectIsFront = true;
					iv_circle_side
							.setImageResource(R.drawable.design_clothes_circle_back);
				} else if (position == 1) {
					currentSelectIsFront = false;
					iv_circle_side
							.setImageResource(R.drawable.design_clothes_circle_front);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// bottom fadeOnscroll
		divide_screen = ScreenManager.getScreenWith() / 5;
		// The indicator bar is one slot wide; only its left margin changes while the pager
		// scrolls.
		ViewGroup.LayoutParams lp = iv_bottombar.getLayoutParams();
		lp.width = divide_screen;
		// The style tab starts highlighted because page 0 is the style fragment.
		iv_bottom_style.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
		// initView
		fragmentList = new ArrayList<Fragment>();
		// Each fragment gets this activity as its delegate before the adapter is created, so
		// callbacks work as soon as the pages appear.
		drawFragment.setDrawFragmentControlDelegate(this);
		colorFragment.setColorFragmentControlDelegate(this);
		textFragment.setTextFragmentControlDelegate(this);
		patternFragment.setPatternFragmentControlDelegate(this);
		styleFragment.setStyleFragmentControlDelegate(this);
		// The order here fixes the pager positions: 0 style, 1 color, 2 pattern, 3 text, 4 draw.
		// The onPageSelected cases, the bottom icons and CurrentItemNumber all follow it.
		fragmentList.add(styleFragment);
		fragmentList.add(colorFragment);
		fragmentList.add(patternFragment);
		fragmentList.add(textFragment);
		fragmentList.add(drawFragment);

		designBottomFragmentAdapter = new DesignBottomFragmentAdapter(
				getSupportFragmentManager(), fragmentList);
		vp_operation.setAdapter(designBottomFragmentAdapter);
		// A limit of 5 keeps all five fragments alive, so their state survives jumps between
		// distant tabs.
		vp_operation.setOffscreenPageLimit(5);

		vp_operation.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Every page change first dims all icons and hides the photo source row, then each
				// case highlights its own icon.
				resetBarColor();
				switch (position) {

				case 0:
					iv_downButton.setVisibility(View.VISIBLE);
					iv_bottom_style.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
					// Going to style composites the current side onto the garment if any layer was
					// set up. The exception is coming from color, where the preview is already
					// showing.
					if ((CurrentItemNumber != 1)
							&& (draw_bitmapIsReady || text_bitmapIsReady || draw_back_bitmapIsReady)) {
						setBitmapToClothes();
					}
					CurrentItemNumber = 0;
					break;
				case 1:
					iv_downButton.setVisibility(View.VISIBLE);
					// Coming from style (page 0), nothing is rebuilt and the color icon stays
					// dimmed in this case. Coming from an editing page, the layers are composited
					// onto the garment and the icon is tinted.
					if ((CurrentItemNumber != 0)) {
						if (draw_bitmapIsReady || text_bitmapIsReady
								|| draw_back_bitmapIsReady) {
							setBitmapToClothes();
						}
						iv_bottom_color.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
					}
					CurrentItemNumber = 1;
					break;
				case 2:
					iv_downButton.setVisibility(View.VISIBLE);
					// The pattern page shows the camera and gallery buttons, which resetBarColor
					// hid.
					ll_getphotoway.setVisibility(View.VISIBLE);
					// Only a move from a preview page needs the layout swap; between editing pages
					// the layers are already visible.
					if (CurrentItemNumber == 0 || CurrentItemNumber == 1) {
						if ((draw_createViewIsInit && currentSelectIsFront)
								|| (draw_back_createViewIsInit && !currentSelectIsFront)) {
							setLayout("createView_recover");
						} else {
							setLayout("draw_createView_init");
						}

					}
					CurrentItemNumber = 2;
					iv_bottom_pattern.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
					// Freehand drawing is turned off on both canvases on pages 2 and 3, and only
					// page 4 turns it on.
					drawableView.stopDrawFunction();
					drawableView_back.stopDrawFunction();
					break;
				case 3:
					iv_downButton.setVisibility(View.VISIBLE);
					if (CurrentItemNumber == 0 || CurrentItemNumber == 1) {
						if ((draw_createViewIsInit && currentSelectIsFront)
								|| (draw_back_createViewIsInit && !currentSelectIsFront)) {
							setLayout("createView_recover");
						} else {
							setLayout("draw_createView_init");
						}
					}
					CurrentItemNumber = 3;
					iv_bottom_text.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
					drawableView.stopDrawFunction();
					drawableView_back.stopDrawFunction();
					break;
				case 4:
					iv_downButton.setVisibility(View.VISIBLE);
					if (CurrentItemNumber == 0 || CurrentItemNumber == 1) {
						if ((draw_createViewIsInit && currentSelectIsFront)
								|| (draw_back_createViewIsInit && !currentSelectIsFront)) {
							setLayout("createView_recover");
						} else {
							setLayout("draw_createView_init");
						}
					}
					CurrentItemNumber = 4;
					iv_bottom_draw.setColorFilter(COLOR_SELECT, Mode.SRC_IN);
					drawableView.enableDrawFunction();
					drawableView_back.enableDrawFunction();
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPx) {
				// The bar follows the finger: left margin = slot × (position + offset). For
				// example, a 216 px slot at position 1, halfway, gives 216 × 1.5 = 324.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_bottombar
						.getLayoutParams();
				lp.leftMargin = (int) (divide_screen * positionOffset + divide_screen
						* position);
				iv_bottombar.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}

		});

	}

	//
	// ----------------Onclick-----------
	//
	@OnClick({ R.id.iv_design_circle, R.id.iv_design_circle_camera,
			R.id.iv_design_circle_local, R.id.iv_design_circle_down,
			R.id.iv_design_operation_style, R.id.iv_design_operation_color,
			R.id.iv_design_operation_pattern, R.id.iv_design_operation_text,
			R.id.iv_design_operation_draw })
	public void onClick(View view) {
		// One handler for all the ids listed in @OnClick, bound by ViewUtils.inject.
		switch (view.getId()) {
		case R.id.iv_design_circle:
			// Flips the garment to the other side with a smooth scroll. The clothes pager listener
			// then updates currentSelectIsFront and sets the icon again.
			if (vp_clothes_container.getCurrentItem() == 0) {
				iv_circle_side
						.setImageResource(R.drawable.design_clothes_circle_back);
				vp_clothes_container.setCurrentItem(1, true);
			} else if (vp_clothes_container.getCurrentItem() == 1) {
				iv_circle_side
						.setImageResource(R.drawable.design_clothes_circle_front);
				vp_clothes_container.setCurrentItem(0, true);
			}
			break;
		case R.id.iv_design_circle_local:
			// Opens the gallery through Crop; the result comes back to onActivityResult under
			// Crop.REQUEST_PICK.
			Crop.pickImage(this);
			break;
		case R.id.iv_design_circle_camera:
			doTakePhoto();
			break;
		case R.id.iv_design_circle_down:
			// Re-clicks the active tab's icon. Since that page is already current, the tab handler
			// below takes its toggle path and moves the panel.
			switch (CurrentItemNumber) {
			case 0:
				iv_bottom_style.performClick();
				break;
			case 1:
				iv_bottom_color.performClick();
				break;
			case 2:
				iv_bottom_pattern.performClick();
				break;
			case 3:
				iv_bottom_text.performClick();
				break;
			case 4:
				iv_bottom_draw.performClick();
				break;
			}
			break;
		case R.id.iv_design_operation_style:
			// All five tab icons share this pattern. A tap on another page moves the panel back
			// and switches page; a tap on the current page alternates between moving the panel
			// away and back, tracked by bottomIsClickSecond.
			iv_downButton.setVisibility(View.VISIBLE);
			if (vp_operation.getCurrentItem() != 0) {
				setLayout("clickFirst");
				vp_operation.setCurrentItem(0);
				bottomIsClickSecond = false;
			} else {
				if (!bottomIsClickSecond) {
					// Style and color also slide the garment preview down while the panel moves
					// away, and back up on the next tap.
					tranlateDownAnimation();
					iv_downButton.setVisibility(View.INVISIBLE);
					setLayout("clickSecond");
					bottomIsClickSecond = true;
				} else {
					tranlateUpAnimation();
					setLayout("clickFirst");
					bottomIsClickSecond = false;
				}

			}
			break;
		case R.id.iv_design_operation_color:
			iv_downButton.setVisibility(View.VISIBLE);
			if (vp_operation.getCurrentItem() != 1) {
				setLayout("clickFirst");
				vp_operation.setCurrentItem(1);
				bottomIsClickSecond = false;
			} else {
				if (!bottomIsClickSecond) {
					tranlateDownAnimation();
					iv_downButton.setVisibility(View.INVISIBLE);
					setLayout("clickSecond");
					bottomIsClickSecond = true;
				} else {
					tranlateUpAnimation();
					setLayout("clickFirst");
					bottomIsClickSecond = false;
				}
			}
			break;
		case R.id.iv_design_operation_pattern:
			iv_downButton.setVisibility(View.VISIBLE);
			ll_getphotoway.setVisibility(View.VISIBLE);
			if (vp_operation.getCurrentItem() != 2) {
				setLayout("clickFirst");
				vp_operation.setCurrentItem(2);
				bottomIsClickSecond = false;
			} else {
				if (!bottomIsClickSecond) {
					// Pattern hides its photo buttons and the down button while its panel is moved
					// away.
					ll_getphotoway.setVisibility(View.GONE);
					iv_downButton.setVisibility(View.GONE);
					setLayout("clickSecond");
					bottomIsClickSecond = true;
				} else {
					setLayout("clickFirst");
					bottomIsClickSecond = false;
				}
			}
			break;
		case R.id.iv_design_operation_text:
			iv_downButton.setVisibility(View.VISIBLE);
			if (vp_operation.getCurrentItem() != 3) {
				setLayout("clickFirst");
				vp_operation.setCurrentItem(3);
				bottomIsClickSecond = false;
			} else {
				if (!bottomIsClickSecond) {
					iv_downButton.setVisibility(View.GONE);
					setLayout("clickSecond");
					bottomIsClickSecond = true;
				} else {
					setLayout("clickFirst");
					bottomIsClickSecond = false;
				}
			}
			break;
		case R.id.iv_design_operation_draw:
			iv_downButton.setVisibility(View.VISIBLE);
			if (vp_operation.getCurrentItem() != 4) {
				setLayout("clickFirst");
				vp_operation.setCurrentItem(4);
				bottomIsClickSecond = false;
			} else {
				if (!bottomIsClickSecond) {
					iv_downButton.setVisibility(View.GONE);
					setLayout("clickSecond");
					bottomIsClickSecond = true;
				} else {
					setLayout("clickFirst");
					bottomIsClickSecond = false;
				}
			}
			break;
		}
	}

	// ------------OnCLick结束-----------------
	// ----------------onClickListener-----------
	OnClickListener onNextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the stored user and token. A uid of -1 means nobody is logged in, so the login
			// screen opens with isStartFromOther instead.
			UserLoginStatus userLoginStatus = new UserLoginStatus();
			user = userLoginStatus.getUserWithToken(getApplicationContext());
			if (user.getUid() == -1) {
				Intent intent = new Intent(Design.this, LoginActivity.class);
				intent.putExtra("isStartFromOther", true);
				startActivity(intent);
			} else {
				customProgress.displayedProgressBar(Design.this);
				// The token check runs asynchronously, and its BasicModel result reaches
				// handler_savePhoto with what set to LOGINUSER_IS_VALID. The progress bar stays up
				// until a later message dismisses it.
				httpUtil.AsynHttprequest(UrlUtil.url_isLoginUserToken,
						httpConnection.isLoginUserToken(user.getUid(),
								user.getToken()), LOGINUSER_IS_VALID,
						handler_savePhoto, BasicModel.class);
			}
		}
	};
	/**
	 * Runs on savePhotoToLocalThread so compositing and file writing stay off the main thread. It
	 * only reports back by posting a message to handler_savePhoto.
	 */
	private Runnable saveDesiningToLocalRunnable = new Runnable() {
		@Override
		public void run() {
			// The generated file names are passed as the path arguments. saveDesiningToLocal turns
			// them into full paths and stores those in the *_path fields.
			boolean isSuccess = saveDesiningToLocal(front_preview,
					back_preview, front_design, back_design,
					bitmap_clothes_preview, bitmap_clothes_preview_back);

			if (isSuccess) {
				Message msg = handler_savePhoto.obtainMessage();
				msg.what = SAVE_PHOTO_TO_LOCAL;
				handler_savePhoto.sendMessage(msg);
			} else {
				Message msg = handler_savePhoto.obtainMessage();
				msg.what = SAVE_ACTION_FAILED;
				handler_savePhoto.sendMessage(msg);
			}

		}
	};
	/**
	 * This handler is created when the activity is constructed on the main thread, so every
	 * message kind is handled there.
	 */
	private Handler handler_savePhoto = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGINUSER_IS_VALID:
				BasicModel basicModel = (BasicModel) msg.obj;
				// Status 200 counts as a valid token. A null model or any other status dismisses
				// the progress bar and sends the user to log in again.
				if (basicModel != null && basicModel.getStatus() == 200) {
					// Each name joins the uid, a tag, the fixed date and five random characters.
					// For example, uid 42 gives "42front_preview" + date + "aB3x9" + ".jpg".
					// Previews are JPEG and designs are PNG.
					front_preview = user.getUid() + "front_preview" + date
							+ randomStrin(5) + ".jpg";
					back_preview = user.getUid() + "back_preview" + date
							+ randomStrin(5) + ".jpg";
					front_design = user.getUid() + "front_design" + date
							+ randomStrin(5) + ".png";
					back_design = user.getUid() + "back_design" + date
							+ randomStrin(5) + ".png";

					// On an editing page, clicking the style icon first switches to page 0, whose
					// handler composites the layers onto the garment before the previews are
					// drawn.
					if (CurrentItemNumber == 0 || CurrentItemNumber == 1) {
						vp_clothes_container.setCurrentItem(0);
						bitmap_clothes_preview = getBitmapFromView(iv_main_clothes);
						bitmap_clothes_preview_back = getBitmapFromView(iv_back_clothes);
					} else {
						iv_bottom_style.performClick();
						vp_clothes_container.setCurrentItem(0);
						bitmap_clothes_preview = getBitmapFromView(iv_main_clothes);
						bitmap_clothes_preview_back = getBitmapFromView(iv_back_clothes);
					}
					// The text layers are views as well, so they are drawn here too.
					bitmap_patternText = getBitmapFromView(textDesignView);
					bitmap_patternText_back = getBitmapFromView(textDesignView_back);

					// The preview and text snapshots above are captured on this thread before the
					// worker starts.
					savePhotoToLocalThread = new Thread(
							saveDesiningToLocalRunnable);
					savePhotoToLocalThread.start();
				} else {
					customProgress.dismissProgressBar();
					Intent intent = new Intent(Design.this,
							LoginActivity.class);
					intent.putExtra("isStartFromOther", true);
					startActivity(intent);
				}
				break;
			case SAVE_PHOTO_TO_LOCAL:
				customProgress.dismissProgressBar();
				// On success the order screen receives the four names, the user, the four full
				// paths, both color hex values and the style.
				Intent intent_toMakeOrder = new Intent(Design.this,
						ClothesInfoConfirm.class);
				intent_toMakeOrder.putExtra("CImage_preview_name",
						front_preview);
				intent_toMakeOrder.putExtra("CImage_design_name",
						front_design);
				intent_toMakeOrder.putExtra("CImage_preview_back_name",
						back_preview);
				intent_toMakeOrder
						.putExtra("CImage_design_back_name", back_design);
				intent_toMakeOrder.putExtra("loginUser", user);
				intent_toMakeOrder.putExtra("CImage_preview_path",
						front_preview_path);
				intent_toMakeOrder.putExtra("CImage_design_path",
						front_design_path);
				intent_toMakeOrder.putExtra("CImage_preview_back_path",
						back_preview_path);
				intent_toMakeOrder.putExtra("CImage_design_back_paht",
						back_design_path);
				intent_toMakeOrder.putExtra("CImage_clothes_color",
						background_color_16);
				intent_toMakeOrder.putExtra("Clothes_style",
						currentSelecStyle);
				intent_toMakeOrder.putExtra("Clothes_background_color",
						background_color_init_16);
				startActivity(intent_toMakeOrder);
				break;
			case SAVE_ACTION_FAILED:
				customProgress.dismissProgressBar();
				break;
			// A what of -200 also just ends the progress bar.
			case -200:
				customProgress.dismissProgressBar();
				break;
			}
		}
	};

	/**
	 * Asks before closing. "consider" only dismisses the dialog, while "quit" finishes the
	 * activity, which also runs the bitmap recycling in finish().
	 */
	OnClickListener onClickListener_quit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Quit_Dialog dialog = new Quit_Dialog(Design.this, "关闭密室？",
					"所有的设计都将清除");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOnCustomDialogListener(new Quit_Dialog.OnCustomDialogListener() {
				@Override
				public void consider() {
					dialog.dismiss();
				}

				@Override
				public void quit() {
					finish();
				}

			});
			dialog.show();
		};
	};

	// --------------------相机------
	public String buildFileName(String type) {
		// Creates the data folder on every call; mkdirs' result is ignored, so an existing folder
		// is fine. Any type other than "temp" or "out" returns null.
		String SDCARD = Environment.getExternalStorageDirectory().toString();
		String basePath = SDCARD + "/MyClothes/.designdata/";
		File dir = new File(basePath);
		dir.mkdirs();
		String filepath = null;
		if (type.equals("temp")) {
			filepath = basePath + date + ".jpg";
		} else if (type.equals("out")) {
			filepath = basePath + "out" + date + ".jpg";
		}
		return filepath;
	}

	private void doTakePhoto() {
		// When no camera app exists, ActivityNotFoundException is caught and the tap does nothing.
		// EXTRA_OUTPUT sends the full photo to the temp file, which onActivityResult later crops.
		try {
			Intent intent = getTakePickIntent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("autofocus", true); // 自动对焦
			intent.putExtra("fullScreen", false);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(temp_file_for_photo_to_local_path)));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Builds an intent for the given action with "return-data" set to true.
	 */
	private Intent getTakePickIntent(String action) {
		Intent intent = new Intent();
		intent.putExtra("return-data", true);
		intent.setAction(action);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code first. RESULT_OK drives the pick, capture and crop steps,
		// 200 is the edit screen's success code, and any other code, such as a cancel, is ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			case Crop.REQUEST_PICK:
				// Gallery pick: the chosen image is cropped to a square into the out file.
				Crop.of(data.getData(),
						Uri.fromFile(new File(out_file_for_photo_to_local_path)))
						.asSquare().start(this);
				break;

			case CAMERA_WITH_DATA:
				// Camera: the captured temp file is cropped into the out file, square and at most
				// 600 × 600.
				Crop.of(
						Uri.fromFile(new File(temp_file_for_photo_to_local_path)),
						Uri.fromFile(new File(out_file_for_photo_to_local_path)))
						.withMaxSize(600, 600).asSquare().start(this);
				break;
			case Crop.REQUEST_CROP:

				Intent intent_EditPicture = new Intent(Design.this,
						EditPicture_LSY.class);
				intent_EditPicture.putExtra("uri", "file://"
						+ out_file_for_photo_to_local_path);
				startActivityForResult(intent_EditPicture, REQUSET_GETPHOTO);
				break;
			}
			break;
		case 200:
			switch (requestCode) {
			case REQUSET_GETPHOTO:
				// The edited image's path from the "url" extra is added as a zoomable image on the
				// side being shown.
				String data_path = (String) data.getExtras().get("url");
				if (currentSelectIsFront) {
					textDesignView.addZoombleImageView("file://" + data_path);
				} else {
					textDesignView_back
							.addZoombleImageView("file://" + data_path);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Besides dimming all five icons, this also hides the photo source row, which only the pattern
	 * page shows again.
	 */
	private void resetBarColor() {
		iv_bottom_draw.setColorFilter(COLOR_UNSELECT, Mode.MULTIPLY);
		iv_bottom_color.setColorFilter(COLOR_UNSELECT, Mode.MULTIPLY);
		iv_bottom_pattern.setColorFilter(COLOR_UNSELECT, Mode.MULTIPLY);
		iv_bottom_style.setColorFilter(COLOR_UNSELECT, Mode.MULTIPLY);
		iv_bottom_text.setColorFilter(COLOR_UNSELECT, Mode.MULTIPLY);
		ll_getphotoway.setVisibility(View.GONE);
	}

	private void stopEnableBottom() {
		iv_bottom_color.setEnabled(false);
		iv_bottom_draw.setEnabled(false);
		iv_bottom_pattern.setEnabled(false);
		iv_bottom_style.setEnabled(false);
		iv_bottom_text.setEnabled(false);
	}

	private void startEnableBottom() {
		iv_bottom_color.setEnabled(true);
		iv_bottom_draw.setEnabled(true);
		iv_bottom_pattern.setEnabled(true);
		iv_bottom_style.setEnabled(true);
		iv_bottom_text.setEnabled(true);
	}

	/**
	 * Decodes a raw resource into a bitmap. The stream stays in the inputStream field and is not
	 * closed here.
	 */
	private Bitmap getLocalImageResource(int id) {
		inputStream = getResources().openRawResource(id);
		return BitmapFactory.decodeStream(inputStream);
	}

	/**
	 * Loads the front and back garment bitmaps for currentSelecStyle in the given color:
	 * "front_white", "front_gray" or "front_black". Each is wrapped in a BitmapDrawable so
	 * changeBitmapClothesColor can tint it.
	 */
	private void loadBitmap(String style) {
		// The streams start on the man's white pair, so a style name that matches none of the
		// branches below keeps this pair.
		InputStream is = getResources().openRawResource(
				R.drawable.design_clothes_man_front_white);
		InputStream is_back = getResources().openRawResource(
				R.drawable.design_clothes_man_back_white);
		
		// When the current style lacks the chosen color, the color is reset to white and the white
		// drawables load. combineHoodyClothesAndHat checks for Color.WHITE.
		if (!checkColorIsContain(currentSelecStyle)) {
			DebugUtils.showToast(Design.this, "对不起，当前款式无此颜色");
			background_color = Color.WHITE;
			background_color_16 = "#FFFFFF";
			style = "front_white";
		}
		// The white set is used for every color other than black and the gray branch, and the
		// caller tints it.
		if (style.equals("front_white")) {
			if (currentSelecStyle.equals("tshirt_man")) { // T恤男
				is = getResources().openRawResource(
						R.drawable.design_clothes_man_front_white);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_man_back_white);
			} else if (currentSelecStyle.equals("tshirt_woman")) {// T恤女
				is = getResources().openRawResource(
						R.drawable.design_clothes_woman_front_white);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_woman_back_white);
			} else if (currentSelecStyle.equals("tshirt_child")) { // T恤童装
				is = getResources().openRawResource(
						R.drawable.design_clothes_tshirt_child_front);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_tshirt_child_back);
			} else if (currentSelecStyle.equals("sleeves_man")) { // 长袖男
				is = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_man_front);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_man_back);
			} else if (currentSelecStyle.equals("sleeves_woman")) { // 长袖女
				is = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_woman_front);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_woman_back);
			} else if (currentSelecStyle.equals("hoody_man")) { // 卫衣男
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_front);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_back);
			} else if (currentSelecStyle.equals("hoody_woman")) { // 卫衣女
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_front);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_back);
			}
		} else if (style.equals("front_gray")) {// 暗白色
			if (currentSelecStyle.equals("tshirt_man")) {
				is = getResources().openRawResource(
						R.drawable.design_clothes_man_front_gray);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_man_back_gray);
			} else if (currentSelecStyle.equals("tshirt_woman")) {// T恤女
				is = getResources().openRawResource(
						R.drawable.design_clothes_woman_front_gray);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_woman_back_gray);
			} else if (currentSelecStyle.equals("hoody_man")) { // 卫衣男
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_front_gray);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_back_gray);
			} else if (currentSelecStyle.equals("hoody_woman")) { // 卫衣女
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_front_gray);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_back_gray);
			}
		} else if (style.equals("front_black")) {// 黑色
			if (currentSelecStyle.equals("tshirt_man")) {
				is = getResources().openRawResource(
						R.drawable.design_clothes_man_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_man_back_black);
			} else if (currentSelecStyle.equals("tshirt_woman")) {// T恤女
				is = getResources().openRawResource(
						R.drawable.design_clothes_woman_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_woman_back_black);
			} else if (currentSelecStyle.equals("tshirt_child")) { // T恤童装
				is = getResources().openRawResource(
						R.drawable.design_clothes_tshirt_child_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_tshirt_child_back_black);
			} else if (currentSelecStyle.equals("sleeves_man")) { // 长袖男
				is = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_man_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_man_back_black);
			} else if (currentSelecStyle.equals("sleeves_woman")) { // 长袖女
				is = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_woman_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_sleeves_woman_back_black);
			} else if (currentSelecStyle.equals("hoody_man")) { // 卫衣男
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_man_back_black);
			} else if (currentSelecStyle.equals("hoody_woman")) { // 卫衣女
				is = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_front_black);
				is_back = getResources().openRawResource(
						R.drawable.design_clothes_hoody_woman_back_black);
			}
		}

		// The decoded bitmaps are kept in fields so finish() can recycle them.
		bitmap_clothes_basic = BitmapFactory.decodeStream(is);
		bitmap_clothes_basic_back = BitmapFactory.decodeStream(is_back);
		drawable_clothes = new BitmapDrawable(getResources(),
				bitmap_clothes_basic);
		drawable_clothes_back = new BitmapDrawable(getResources(),
				bitmap_clothes_basic_back);
		try {
			is.close();
			is_back.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Decides whether the current hex color is offered for a style. The man's and woman's T-shirts
	 * accept any color; sleeves, hoodies and children's T-shirts must find background_color_16 in
	 * their own list; any other style name gives false. The argument picks the list, but the color
	 * always comes from background_color_16.
	 */
	private boolean checkColorIsContain(String style) {
		boolean isContained = false;
		if (style.equals("tshirt_man") || style.equals("tshirt_woman")) {
			isContained = true;
		} else if (style.contains("sleeves_man")
				|| style.contains("sleeves_woman")) {
			// For example, a hoody with "#cf1932" matches no entry of hoodyColorList, so the loop
			// ends with false and loadBitmap falls back to white.
			for (String item : longsleevesColorList) {
				if (item.equals(background_color_16)) {
					isContained = true;
					return isContained;
				} else {
					isContained = false;
				}
			}
		} else if (style.contains("hoody_man") || style.contains("hoody_woman")) {
			for (String item : hoodyColorList) {
				if (item.equals(background_color_16)) {
					isContained = true;
					return isContained;
				} else {
					isContained = false;
				}
			}
		} else if (style.contains("tshirt_child")) {
			for (String item : childthirtColorList) {
				if (item.equals(background_color_16)) {
					isContained = true;
					return isContained;
				} else {
					isContained = false;
				}
			}
		}
		return isContained;
	}

	/**
	 * Rebuilds both previews after a color or style change. The gray and black branches load their
	 * own drawables, and every other color loads the white drawables and tints them.
	 */
	private void changeBitmapClothesColor() {
		// This constant selects the gray branch. It must equal the value combineHoodyClothesAndHat
		// compares against, so the garment and the hood are drawn in matching gray.
		if (background_color == -4473925) {// 暗白
			loadBitmap("front_gray");
			if (bitmap_designComposed != null) {
				// The stored composite is overlaid again, because loading the drawables replaced
				// the plain garment images.
				iv_main_clothes.setImageBitmap(combineClothesAndPattern(
						drawableToBitamp(drawable_clothes),
						bitmap_designComposed, true));
			} else {
				iv_main_clothes.setImageBitmap(drawableToBitamp(drawable_clothes));
			}
			if (bitmap_designComposed_back != null) {
				// Hoodies get the hood layer drawn last on the back, on top of the design.
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(combineClothesAndPattern(
									drawableToBitamp(drawable_clothes_back),
									bitmap_designComposed_back, false)));
				} else {
					iv_back_clothes.setImageBitmap(combineClothesAndPattern(
							drawableToBitamp(drawable_clothes_back),
							bitmap_designComposed_back, false));
				}
			} else {
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(drawableToBitamp(drawable_clothes_back)));
				} else {
					iv_back_clothes
							.setImageBitmap(drawableToBitamp(drawable_clothes_back));
				}
			}
		} else if (background_color == Color.BLACK) { // 黑色
			loadBitmap("front_black");
			if (bitmap_designComposed != null) {
				iv_main_clothes.setImageBitmap(combineClothesAndPattern(
						drawableToBitamp(drawable_clothes),
						bitmap_designComposed, true));
			} else {
				iv_main_clothes.setImageBitmap(drawableToBitamp(drawable_clothes));
			}
			if (bitmap_designComposed_back != null) {
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(combineClothesAndPattern(
									drawableToBitamp(drawable_clothes_back),
									bitmap_designComposed_back, false)));
				} else {
					iv_back_clothes.setImageBitmap(combineClothesAndPattern(
							drawableToBitamp(drawable_clothes_back),
							bitmap_designComposed_back, false));
				}
			} else {
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(drawableToBitamp(drawable_clothes_back)));
				} else {
					iv_back_clothes
							.setImageBitmap(drawableToBitamp(drawable_clothes_back));
				}
			}
		} else {
			// MULTIPLY keeps the white garment's shading and turns white into the chosen color; a
			// pixel channel of 128 times a color channel of 200 gives 128 × 200 / 255 ≈ 100. A
			// children's T-shirt with "#fed404" is reset to white inside loadBitmap, so this tint
			// becomes white.
			loadBitmap("front_white");
			if (bitmap_designComposed != null) {
				drawable_clothes.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
				iv_main_clothes.setImageBitmap(combineClothesAndPattern(
						drawableToBitamp(drawable_clothes),
						bitmap_designComposed, true));
			} else {
				drawable_clothes.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
				iv_main_clothes.setImageBitmap(drawableToBitamp(drawable_clothes));
			}
			if (bitmap_designComposed_back != null) {
				drawable_clothes_back.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(combineClothesAndPattern(
									drawableToBitamp(drawable_clothes_back),
									bitmap_designComposed_back, false)));
				} else {
					iv_back_clothes.setImageBitmap(combineClothesAndPattern(
							drawableToBitamp(drawable_clothes_back),
							bitmap_designComposed_back, false));
				}
			} else {
				drawable_clothes_back.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
				if (currentSelecStyle.equals("hoody_man")
						|| currentSelecStyle.equals("hoody_woman")) {
					iv_back_clothes
							.setImageBitmap(combineHoodyClothesAndHat(drawableToBitamp(drawable_clothes_back)));
				} else {
					iv_back_clothes
							.setImageBitmap(drawableToBitamp(drawable_clothes_back));
				}
			}
		}

	}

	/**
	 * Renders a drawable, including its color filter, into a square bitmap three fifths of the
	 * height left after the title and tools. Integer division happens first: (1920 − 320) / 5 × 3
	 * = 960.
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		int w = (ScreenManager.getScreenHeight() - ScreenManager.title_and_operation) / 5 * 3;
		int h = w;
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Composites the current side's layers onto its garment and shows the preview again. The other
	 * side keeps its previous composite.
	 */
	private void setBitmapToClothes() {
		rl_all.setBackgroundColor(background_color_init);
		int w;
		if (currentSelectIsFront) {
			// The design area is the clothes view width divided by 2.6, with a 3:4 ratio. For
			// example, a width of 1080 gives 415 × 553.
			w = (int) ((iv_main_clothes.getWidth()) / 2.6);
		} else {
			w = (int) ((iv_back_clothes.getWidth()) / 2.6);
		}
		int h = w * 4 / 3;
		if (currentSelectIsFront) {
			// extractThumbnail scales and centre-crops to exactly w × h, so the drawing and text
			// snapshots have the same size when stacked.
			bitmap_drawableViewScaled = ThumbnailUtils.extractThumbnail(
					drawableView.obtainBitmap(), w, h);

			textDesignView.cleanAllfocus();
			bitmap_patternTextViewScaled = ThumbnailUtils.extractThumbnail(
					getBitmapFromView(textDesignView), w, h);
			// The text and image layer is drawn over the freehand drawing.
			bitmap_designComposed = composeCanvasPatternText(
					bitmap_drawableViewScaled, bitmap_patternTextViewScaled);

			iv_main_clothes.setImageBitmap(combineClothesAndPattern(
					drawableToBitamp(drawable_clothes), bitmap_designComposed,
					true));

		} else {
			bitmap_drawableView_back = drawableView_back.obtainBitmap();
			bitmap_drawableViewScaled_back = ThumbnailUtils
					.extractThumbnail(bitmap_drawableView_back, w, h);

			textDesignView_back.cleanAllfocus();
			bitmap_patternTextView_back = getBitmapFromView(textDesignView_back);
			bitmap_patternTextViewScaled_back = ThumbnailUtils
					.extractThumbnail(bitmap_patternTextView_back, w, h);
			bitmap_designComposed_back = composeCanvasPatternText(
					bitmap_drawableViewScaled_back,
					bitmap_patternTextViewScaled_back);

			if (currentSelecStyle.equals("hoody_man")
					|| currentSelecStyle.equals("hoody_woman")) {
				iv_back_clothes
						.setImageBitmap(combineHoodyClothesAndHat(combineClothesAndPattern(
								drawableToBitamp(drawable_clothes_back),
								bitmap_designComposed_back, false)));
			} else {
				iv_back_clothes.setImageBitmap(combineClothesAndPattern(
						drawableToBitamp(drawable_clothes_back),
						bitmap_designComposed_back, false));
			}
		}

		// The preview puffs in and gets its layout params back when done, while the editing layers
		// are hidden at once.
		new PuffInAnimation(rl_show_clothes)
				.setListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						rl_show_clothes.setLayoutParams(ScreenManager
								.layoutparamsDesignClothes());
						rl_show_clothes.setVisibility(View.VISIBLE);
					}
				}).animate();
		drawableView.setVisibility(View.GONE);
		drawableView_back.setVisibility(View.GONE);
		textDesignView.setVisibility(View.GONE);
		textDesignView_back.setVisibility(View.GONE);
	}

	/**
	 * Draws a view into a bitmap of its current size. It returns null for a zero width or height,
	 * such as a view never laid out, and for any exception.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = null;
		try {
			int width = view.getWidth();
			int height = view.getHeight();
			if (width != 0 && height != 0) {
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				view.layout(0, 0, width, height);
				view.draw(canvas);
			}
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}

	/**
	 * Stacks des over src at the origin on a canvas the size of src; any part of des beyond that
	 * size is cut off.
	 */
	private Bitmap composeCanvasPatternText(Bitmap src, Bitmap des) {
		int sWid = src.getWidth();
		int sHei = src.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(sWid, sHei,
				Bitmap.Config.ARGB_8888);
		try {
			Canvas cv = new Canvas(bitmap);
			cv.drawBitmap(src, 0, 0, null);
			cv.drawBitmap(des, 0, 0, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}

		return bitmap;
	}

	/**
	 * Picks the hood image for the current color the same way changeBitmapClothesColor picks
	 * garments: fixed images for white, gray and black, and otherwise the white hood tinted with
	 * MULTIPLY and rasterised by drawableToBitamp. Any style other than hoody_man uses the woman's
	 * hood.
	 */
	private Bitmap combineHoodyClothesAndHat(Bitmap src) {
		Bitmap hat;
		if (background_color == Color.WHITE) { // 白色
			if (currentSelecStyle.equals("hoody_man")) {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_man_hat);
			} else {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_woman_hat);
			}

		} else if (background_color == -4473925) {// 暗白
			if (currentSelecStyle.equals("hoody_man")) {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_man_gray_hat);
			} else {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_woman_gray_hat);
			}
		} else if (background_color == Color.BLACK) { // 黑色
			if (currentSelecStyle.equals("hoody_man")) {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_man_black_hat);
			} else {
				hat = getLocalImageResource(R.drawable.design_clothes_hoody_woman_black_hat);
			}
		} else {
			Drawable drawable;
			if (currentSelecStyle.equals("hoody_man")) {
				drawable = ContextCompat.getDrawable(getApplicationContext(),
						R.drawable.design_clothes_hoody_man_hat);
				drawable.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
			} else {
				drawable = ContextCompat.getDrawable(getApplicationContext(),
						R.drawable.design_clothes_hoody_woman_hat);
				drawable.setColorFilter(background_color,
						PorterDuff.Mode.MULTIPLY);
			}
			hat = drawableToBitamp(drawable);
		}
		int sWid = src.getWidth();
		int sHei = src.getHeight();
		// The hood is stretched to the garment bitmap's size and drawn over it. Both hood bitmaps
		// are then recycled, and only the new result is returned.
		Bitmap hat_scaled = Bitmap.createBitmap(sWid, sHei, hat.getConfig());
		Canvas canvas = new Canvas(hat_scaled);
		canvas.drawBitmap(hat, null,
				new Rect(0, 0, hat_scaled.getWidth(), hat_scaled.getHeight()),
				null);
		Bitmap result = Bitmap.createBitmap(sWid, sHei,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(result);
		cv.drawBitmap(src, 0, 0, null);
		cv.drawBitmap(hat_scaled, 0, 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		hat.recycle();
		hat_scaled.recycle();
		return result;
	}

	/**
	 * Centres the pattern horizontally and places its top at height / 4.5 on the front or height /
	 * 9.8 on the back. For example, a 960 px garment with a 415 px pattern gets x = 272.5 and y ≈
	 * 213.3 on the front or 98.0 on the back.
	 */
	private Bitmap combineClothesAndPattern(Bitmap src, Bitmap pattern,
			boolean isFront) {
		// A null input returns the garment unchanged, and a zero-size garment returns null. A
		// pattern larger than the garment in either dimension is not drawn, and the garment is
		// returned as is.
		if (src == null || pattern == null) {
			return src;
		}
		int sWid = src.getWidth();
		int sHei = src.getHeight();
		int wWid = pattern.getWidth();
		int wHei = pattern.getHeight();
		if (sWid == 0 || sHei == 0) {
			return null;
		}
		if (sWid < wWid || sHei < wHei) {
			return src;
		} else {
			Bitmap bitmap = Bitmap.createBitmap(sWid, sHei,
					Bitmap.Config.ARGB_8888);
			try {
				Canvas cv = new Canvas(bitmap);
				cv.drawBitmap(src, 0, 0, null);
				if (isFront) {
					cv.drawBitmap(pattern, (sWid - wWid) / 2.0f, (float) (sHei / 4.5),
							null);
				} else {
					cv.drawBitmap(pattern, (sWid - wWid) / 2.0f, (float) (sHei / 9.8),
							null);
				}
				cv.save(Canvas.ALL_SAVE_FLAG);
				cv.restore();
			} catch (Exception e) {
				bitmap = null;
				e.getStackTrace();
			}
			return bitmap;

		}
	}

	//
	// 以下是 Fragment的回调方法
	//

	@Override
	public void drawFragment_doBackOperation() {
		// Each draw callback acts only on the canvas of the side being shown.
		if (currentSelectIsFront) {
			drawableView.undo();

		} else {
			drawableView_back.undo();
		}
	}

	@Override
	public void drawFragment_doClearOperation() {
		if (currentSelectIsFront) {
			drawableView.clear();

		} else {
			drawableView_back.clear();
		}
	}

	@Override
	public void drawFragment_doChangeFontSizeOperation(int width) {
		if (currentSelectIsFront) {
			drawableView.setPenWidth(width);

		} else {
			drawableView_back.setPenWidth(width);
		}
	}

	@Override
	public void drawFragment_doChangeFontColorOperation(int color) {
		if (currentSelectIsFront) {
			drawableView.setPenColor(color);

		} else {
			drawableView_back.setPenColor(color);

		}
	}

	@Override
	public void drawFragment_doEraserOperation() {
		if (currentSelectIsFront) {
			// The eraser paints with the garment color, so erased strokes blend into the garment
			// backdrop.
			drawableView.startEraserFunction(background_color);

		} else {
			drawableView_back.startEraserFunction(background_color);

		}
	}

	@Override
	public void drawFragment_doDrawNormalOperation() {
		if (currentSelectIsFront) {
			drawableView.stopEraserFunction();
		} else {
			drawableView_back.stopEraserFunction();
		}

	}

	@Override
	public void drawFragment_doDrawLineOperation() {
		if (currentSelectIsFront) {
			drawableView.stopEraserFunction();
			drawableView.drawLine();
		} else {
			drawableView_back.stopEraserFunction();
			drawableView_back.drawLine();
		}
	}

	@Override
	public void drawFragment_doDrawRectFullOperation() {
		if (currentSelectIsFront) {
			drawableView.drawFullRect();
		} else {
			drawableView_back.drawFullRect();
		}
	}

	@Override
	public void drawFragment_doDrawRectHollowOperation() {
		if (currentSelectIsFront) {
			drawableView.drawHolloRect();
		} else {
			drawableView_back.drawHolloRect();
		}
	}

	@Override
	public void drawFragment_doDrawCircleHollowOperation() {
		if (currentSelectIsFront) {
			drawableView.drawHolloCircle();
		} else {
			drawableView_back.drawHolloCircle();
		}
	}

	@Override
	public void drawFragment_doDrawCircleFullOperation() {
		if (currentSelectIsFront) {
			drawableView.drawFullCircle();
		} else {
			drawableView_back.drawFullCircle();
		}
	}

	@Override
	public void drawFragment_doRedoOperation() {
		if (currentSelectIsFront) {
			drawableView.redo();
		} else {
			drawableView_back.redo();
		}
	}

	@Override
	public void colorFragment_changeBackgroundColorOperation(int color,
			String color_16) {
		// Only the front canvas gets the new eraser color here; both canvases receive the current
		// color when the eraser is started. Both previews are then rebuilt in the new color.
		background_color = color;
		background_color_16 = color_16;
		drawableView.changeEraserColor(color);
		changeBitmapClothesColor();
	}

	//
	// 以下是textFragment回调
	//

	@Override
	public void textFragment_addNewText() {
		// Text callbacks likewise go to the current side's text layer, and font changes pass the
		// item label along.
		if (currentSelectIsFront) {
			textDesignView.addZoomEditTextView();
		} else {
			textDesignView_back.addZoomEditTextView();
		}
	}

	@Override
	public void textFragment_changTextColor(int color) {
		if (currentSelectIsFront) {
			textDesignView.setSelectedTextColor(color);
		} else {
			textDesignView_back.setSelectedTextColor(color);

		}
	}

	@Override
	public void textFragment_changTextFont(Typeface font, String item) {
		if (currentSelectIsFront) {
			textDesignView.setSelectedTextTypeface(font, item);
		} else {
			textDesignView_back.setSelectedTextTypeface(font, item);

		}
	}

	//
	// 以下是PatternFragment回调方法
	//
	@Override
	public void addImageFromUrl(String url) {
		// A pattern given by URL becomes a zoomable image on the current side, the same way the
		// edited photo does in onActivityResult.
		if (currentSelectIsFront) {
			textDesignView.addZoombleImageView(url);
		} else {
			textDesignView_back.addZoombleImageView(url);
		}
	}

	//
	// 以下是StyleFragment的回调方法
	//

	@Override
	public void changeClothesStyle(String style) {
		// The color fragment is told the new style, and the previews are rebuilt. That rebuild
		// resets the color to white if this style does not offer it.
		currentSelecStyle = style;
		colorFragment.setCurrentSelectStyle(style);
		changeBitmapClothesColor();
	}

	/**
	 * Doubles a bitmap's size with filtering, so 415 × 553 becomes 830 × 1106. The saved design
	 * files use this doubled size.
	 */
	private Bitmap big(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(2, 2);
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private boolean saveDesiningToLocal(String front_preview_path,
			String back_preview_path, String front_design_path,
			String back_design_path, Bitmap bitmap_clothes_preview,
			Bitmap bitmap_clothes_preview_back) {
		FileOutputStream frontPreviewOut;
		FileOutputStream frontDesignOut;
		FileOutputStream backPreviewOut;
		FileOutputStream backDesignOut;
		// A side whose canvas and text layer are both initialised saves its doubled drawing with
		// the doubled text snapshot on top. Otherwise the blank background resource is saved for
		// that side.
		if ((drawableView.isInit) & (textDesignView.isInit)) {
			bitmap_pattern = composeCanvasPatternText(
					big(drawableView.obtainBitmap()),
					big(bitmap_patternText));
		} else {
			bitmap_pattern = getLocalImageResource(R.drawable.empty_background);
		}
		if ((drawableView_back.isInit) & (textDesignView_back.isInit)) {
			bitmap_pattern_back = composeCanvasPatternText(
					big(drawableView_back.obtainBitmap()),
					big(bitmap_patternText_back));
		} else {
			bitmap_pattern_back = getLocalImageResource(R.drawable.empty_background);
		}

		// Each full path is external storage plus "/MyClothes/.designdata" followed directly by
		// the given name. The paths are stored in the fields that the success message reads.
		File frontPreviewFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyClothes/.designdata" + front_preview_path);
		File frontDesignFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyClothes/.designdata" + front_design_path);
		File backPreviewFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyClothes/.designdata" + back_preview_path);
		File backDesignFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyClothes/.designdata" + back_design_path);
		this.front_preview_path = frontPreviewFile.getPath();
		this.front_design_path = frontDesignFile.getPath();
		this.back_preview_path = backPreviewFile.getPath();
		this.back_design_path = backDesignFile.getPath();

		// Any failure while creating the files or opening the streams ends the save with false,
		// which posts SAVE_ACTION_FAILED.
		try {
			frontPreviewFile.createNewFile();
			frontDesignFile.createNewFile();
			backPreviewFile.createNewFile();
			backDesignFile.createNewFile();
		} catch (IOException e) {
			return false;
		}

		try {
			frontPreviewOut = new FileOutputStream(frontPreviewFile);
			frontDesignOut = new FileOutputStream(frontDesignFile);
			backPreviewOut = new FileOutputStream(backPreviewFile);
			backDesignOut = new FileOutputStream(backDesignFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		// Previews are written as JPEG at quality 100. The designs are PNG, which is lossless, so
		// the quality value does not change them.
		bitmap_clothes_preview.compress(Bitmap.CompressFormat.JPEG, 100, frontPreviewOut);
		bitmap_clothes_preview_back.compress(Bitmap.CompressFormat.JPEG, 100,
				backPreviewOut);

		if (bitmap_pattern != null && bitmap_clothes_preview_back != null) {
			bitmap_pattern.compress(Bitmap.CompressFormat.PNG, 100, frontDesignOut);
			bitmap_pattern_back.compress(Bitmap.CompressFormat.PNG, 100, backDesignOut);
		}

		// Each stream is flushed and then closed; an IOException in either step reports failure.
		try {
			frontPreviewOut.flush();
			frontDesignOut.flush();
			backPreviewOut.flush();
			backDesignOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			frontPreviewOut.close();
			frontDesignOut.close();
			backPreviewOut.close();
			backDesignOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Picks length characters from a 62-letter alphabet using a new Random. Five characters give
	 * 62^5 = 916,132,832 possible suffixes.
	 */
	private String randomStrin(int length) {
		String letters = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
		String results = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			results += (letters.charAt(random.nextInt(letters.length())));
		}

		return results;
	}

	/**
	 * 按返回键提示Dialog
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same quit dialog as the title bar; here quit dismisses the dialog
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Quit_Dialog dialog = new Quit_Dialog(Design.this, "关闭密室？",
					"所有的设计都将清除");
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOnCustomDialogListener(new Quit_Dialog.OnCustomDialogListener() {
				@Override
				public void consider() {
					dialog.dismiss();
				}

				@Override
				public void quit() {
					dialog.dismiss();
					finish();
				}

			});
			dialog.show();
		}
		// True is returned for every key, so no key reaches the default handling, and leaving the
		// screen only happens through the dialog.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the two photo paths are saved, because a camera or crop result may arrive after the
		// activity is recreated.
		outState.putString("photo_path", temp_file_for_photo_to_local_path);
		outState.putString("out_photo_path", out_file_for_photo_to_local_path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Saved paths replace the ones onCreate made, so a photo taken before the process was
		// killed is still found.
		if (!TextUtils.isEmpty(savedInstanceState.getString("photo_path"))) {
			temp_file_for_photo_to_local_path = savedInstanceState
					.getString("photo_path");
		}
		if (!TextUtils.isEmpty(savedInstanceState.getString("out_photo_path"))) {
			out_file_for_photo_to_local_path = savedInstanceState
					.getString("out_photo_path");
		}

	}

	@Override
	public void finish() {
		// The bitmaps are recycled after finishing. An exception from any call, such as one on a
		// bitmap that was never built, skips the remaining calls and is ignored.
		super.finish();
		try {
			bitmap_drawableView_back.recycle();
			bitmap_drawableViewScaled.recycle();
			bitmap_drawableViewScaled_back.recycle();

			bitmap_clothes_basic.recycle();
			bitmap_clothes_basic_back.recycle();
			bitmap_patternTextView_back.recycle();
			bitmap_patternTextViewScaled.recycle();
			bitmap_patternTextViewScaled_back.recycle();
			bitmap_designComposed.recycle();
			bitmap_designComposed_back.recycle();
			bitmap_clothes_preview.recycle();
		} catch (Exception e) {
		}
	}
}
