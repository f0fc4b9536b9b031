/*
 * Lets the user rework one picture, whose content URI arrives as the "uri" string extra, and hands
 * back the saved result. onCreate decodes the picture, shows it in the centre TouchImageView, and
 * starts a thread that writes a first PNG copy. It then builds GPUImage filter thumbnails and
 * sampled mask icons for a two-page ViewPager: a background/mask page and a filter page, whose
 * fragments receive the centre views and bitmaps. The confirm button snapshots the centre view,
 * may clip it to the SVG shape chosen in BackgroundFragment, saves it as PNG and returns the path
 * as "url" with result code 200. editbitmap is shared by the UI thread, the saver thread and
 * onDestroy, which lock on the activity around it.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.design.EditPicture_Adapter_Background;
import cn.dalravex.xss.adapter.design.EditPicture_Adapter_filter;
import cn.dalravex.xss.fragment.design.image_edit.BackgroundFragment;
import cn.dalravex.xss.fragment.design.image_edit.FilterFragment;
import cn.dalravex.xss.util.GPUImageUtil.GPUGeteFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUGuangyunFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUImageMonochrome05Filter;
import cn.dalravex.xss.util.GPUImageUtil.GPUImageSepia05Filter;
import cn.dalravex.xss.util.GPUImageUtil.GPUJiuHongFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUJiuhuaFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULandiaoFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULanmanFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULomoFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUMenghuanFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUQingningFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPURuiseFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUYeseFilter;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.design.ImageEdit.Quit_Dialog;
import cn.dalravex.xss.view.design.ImageEdit.TabPageIndicator;
import cn.dalravex.xss.view.design.ImageEdit.TouchImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeSquareImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class EditPicture_LSY extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = "LSY_EDITPICTURE";
	private static final int WHTITE = Color.argb(255, 255, 255, 255);
	/**
	 * Tints multiplied onto the two bottom tool icons: COLOR_SELECT marks the icon of the page in
	 * view, COLOR_UNSELECT the other one.
	 */
	private static final int COLOR_UNSELECT = Color.argb(255, 74, 72, 83);
	private static final int COLOR_SELECT = Color.argb(255, 34, 169, 255);
	private static final int COLOR_BACK = Color.argb(255, 74, 72, 83);
	private static final int COLOR_WITEH = Color.argb(255, 255, 255, 255);
	/**
	 * Only the length matters here: the two blank entries make WYNewsAdapter.getCount report two
	 * pages.
	 */
	private static final String[] CONTENT = new String[]{" ", " "};
	private FragmentPagerAdapter adapter;
	private ViewPager pager;

	private TabPageIndicator indicator;
	private TabPageIndicator tabIndicator;
	private Uri crop_uri;
	/**
	 * Full-size picture decoded from crop_uri; it feeds the thumbnails, the centre view and
	 * FilterFragment, and onDestroy recycles it while holding the activity lock.
	 */
	private Bitmap editbitmap;
	// 临时存储过滤后的图片
	private Bitmap final_bitmap;
	private File imageCacheFile;
	protected Toolbar toolbar;

	@ViewInject(R.id.ll_editpicture_filtertools)
	private LinearLayout ll_editpicture_filtertools;
	@ViewInject(R.id.ll_editpicture_imagemasks)
	private LinearLayout ll_editpicture_imagemasks;
	@ViewInject(R.id.iv_editpicture_filtertools)
	private ImageView iv_editpicture_filtertools;

	@ViewInject(R.id.iv_editpicture_imagemasks)
	private ImageView iv_editpicture_imagemasks;

	@ViewInject(R.id.iv_editpicture_center_back)
	private TouchImageView iv_editpicture_center_back;
	@ViewInject(R.id.iv_editpicture_center_last)
	private ImageView iv_editpicture_center_last;
	// 存储背景图片
	private Bitmap back_Bitmap;
	@ViewInject(R.id.iv_editpicture_center_front)
	private ImageView iv_editpicture_center_front;
	@ViewInject(R.id.fl_eidtpicture)
	private FrameLayout fl_eidtpicture;
	@ViewInject(R.id.iv_editpicture_center_thelast)
	private ImageView iv_editpicture_center_thelast;
	Drawable drawable;
	// 滤镜工具
	GPUImage mGPUImage;

	Bitmap editbitmap_after;

	/**
	 * Holds the path of the newest PNG written by saveBitmapToFile; the background thread in
	 * onCreate sets it first and the confirm handler overwrites it.
	 */
	String currentBitmap_url;// 此图

	@ViewInject(R.id.iv_toorbar_editpicture_left)
	ImageView iv_toorbar_editpicture_left;
	@ViewInject(R.id.iv_toorbar_editpicture_right)
	ImageView iv_toorbar_editpicture_right;
	/**
	 * Labels are index-aligned with gpuimagefilter and bit_filter; initFilter builds thumbnails
	 * only when this array and gpuimagefilter have the same length.
	 */
	private String[] data_adapter_text = {"无滤镜", "旧时光", "红霞", "艳阳", "初阳", "一缕光", "清晨", "浪漫", "光晕", "蓝调",
			"梦幻", "夜色", "磨皮", "浅褐", "丹青", "纪念", "深褐", "底片", "记忆", "血色", "阴霾", "素描",
			"二维", "漩涡", "油腻二维", "浮雕", "球状反射", "玻璃弹珠", "默认"};
	// 背景图片:适配器数组
	Bitmap[] bit_back;

	/**
	 * A null entry, here the first and the last, means no filter, so that slot shows the plain
	 * downscaled picture.
	 */
	private GPUImageFilter[] gpuimagefilter = new GPUImageFilter[]{null,
			new GPUJiuhuaFilter(), new GPUJiuHongFilter(),
			new GPURuiseFilter(), new GPUGeteFilter(), new GPULomoFilter(),
			new GPUQingningFilter(), new GPULanmanFilter(),
			new GPUGuangyunFilter(), new GPULandiaoFilter(),
			new GPUMenghuanFilter(), new GPUYeseFilter(),
			new GPUImageBilateralFilter(), new GPUImageSepia05Filter(),
			new GPUImageMonochrome05Filter(), new GPUImageGrayscaleFilter(),
			new GPUImageSepiaFilter(), new GPUImageColorInvertFilter(),
			new GPUImageMonochromeFilter(), new GPUImageFalseColorFilter(),
			new GPUImageHazeFilter(), new GPUImageSketchFilter(),
			new GPUImageToonFilter(), new GPUImageSwirlFilter(),
			new GPUImageSmoothToonFilter(), new GPUImageEmbossFilter(),
			new GPUImageSphereRefractionFilter(),
			new GPUImageGlassSphereFilter(), null};
	/**
	 * Filter thumbnails, one per gpuimagefilter slot, filled by initFilter and shared with the
	 * filter adapter and FilterFragment.
	 */
	Bitmap[] bit_filter;

	private EditPicture_Adapter_filter editPicture_adapterFilter;

	/**
	 * Indexed by the BackgroundFragment position minus one, because position 0 means no shape and
	 * skips clipping.
	 */
	private Integer[] svg_editpicture = new Integer[] { R.raw.svg_1, R.raw.svg_2, R.raw.svg_3, R.raw.svg_4, R.raw.svg_5,
			R.raw.svg_6, R.raw.svg_7, R.raw.svg_8, R.raw.svg_9, R.raw.svg_10, R.raw.svg_11, R.raw.svg_12, R.raw.svg_15 };

	/**
	 * Mask icon resources; initBackPicture decodes each into bit_back at the same index, sampled
	 * down toward 60 px.
	 */
	private int[] data_adapter_icon = {R.drawable.image_mask_none,
			R.drawable.image_mask_0, R.drawable.image_mask_1,
			R.drawable.image_mask_2, R.drawable.image_mask_3,
			R.drawable.image_mask_4, R.drawable.image_mask_5,
			R.drawable.image_mask_6, R.drawable.image_mask_7,
			R.drawable.image_mask_8, R.drawable.image_mask_9,
			R.drawable.image_mask_10, R.drawable.image_mask_11,
			R.drawable.image_mask_12, R.drawable.image_mask_13,
			R.drawable.image_mask_14, R.drawable.image_mask_15,
			R.drawable.image_mask_16, R.drawable.image_mask_17,
			R.drawable.image_mask_18, R.drawable.image_mask_19,
			R.drawable.image_mask_20, R.drawable.image_mask_21,
			R.drawable.image_mask_22, R.drawable.image_mask_23,
			R.drawable.image_mask_24, R.drawable.image_mask_25,
			R.drawable.image_mask_26, R.drawable.image_mask_27,
			R.drawable.image_mask_28, R.drawable.image_mask_29,
			R.drawable.image_mask_30, R.drawable.image_mask_31,
			R.drawable.image_mask_32, R.drawable.image_mask_33,
			R.drawable.image_mask_34, R.drawable.image_mask_35,
			R.drawable.image_mask_36, R.drawable.image_mask_37,
			R.drawable.image_mask_38,};
	EditPicture_Adapter_Background editPicture_adapter_background;// 背景图片的工具
	private boolean flag_location = true;

	/**
	 * Page indices shared by onPageSelected, WYNewsAdapter.getItem and the bottom buttons in
	 * onClick.
	 */
	public static final int PICTURE_BACKGROUD = 0x00;
	public static final int PICTURE_FILTER = 0x01;
	private Bitmap currentBitmap = null;
	private CustomProgress customProgress = new CustomProgress();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpicture);
		ViewUtils.inject(this);
		// 标题栏
		initToorBar();

		// imageview自适应正方形
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenManager.getScreenWith(),
				ScreenManager.getScreenWith());
		// 设置距离边界高宽
		layoutParams.leftMargin = calc(1);
		layoutParams.rightMargin = calc(1);
		layoutParams.topMargin = calc(1);
		layoutParams.bottomMargin = calc(1);
		fl_eidtpicture.setLayoutParams(layoutParams);
		// 得到uri
		Intent intent = getIntent();
		if (intent != null) {
			crop_uri = Uri.parse(intent.getStringExtra("uri"));
			try {
				// 得到bitmap
				editbitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), crop_uri);
				drawable = new BitmapDrawable(editbitmap);
				// Writes an initial PNG copy off the UI thread so currentBitmap_url holds a path
				// before any edit is confirmed.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// onDestroy recycles editbitmap under the same lock, so a recycled
							// bitmap is never compressed.
							synchronized (EditPicture_LSY.this) {
								if (!editbitmap.isRecycled())
									currentBitmap_url = saveBitmapToFile(editbitmap).getPath();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				// FIT_XY stretches the picture to fill the square frame whatever its aspect ratio.
				iv_editpicture_center_back.setScaleType(ImageView.ScaleType.FIT_XY);
				iv_editpicture_center_back.setImageBitmap(editbitmap);
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing to edit without the picture.
				finish();
				return;
			}
		}
		// 图片img效果滤镜 图片蒙版
		iv_editpicture_filtertools.setImageResource(R.drawable.filtertools);
		iv_editpicture_imagemasks.setImageResource(R.drawable.imagemasks);
		// The starting tints match page 0, the mask page, which the pager shows first.
		iv_editpicture_filtertools.setColorFilter(COLOR_UNSELECT,
				PorterDuff.Mode.MULTIPLY);
		iv_editpicture_imagemasks.setColorFilter(COLOR_SELECT,
				PorterDuff.Mode.MULTIPLY);
		// The steps below rely on editbitmap being loaded above; initAdapter has to run after
		// initFilter and initBackPicture because it passes bit_filter and bit_back to the
		// adapters.
		initViewpagerIndicator();
		// 初始化滤镜数据
		initFilter();
		// 初始化背景图数据
		initBackPicture();
		// 创建本地缓存目录
		initBitmapToLocal();
		// 适配器
		initAdapter();
		initOnclickListener();

	}

	// 标题初始化
	private void initToorBar() {
		// Replaces the default title with the toolbar's own text view and hides the home/back
		// arrow; the two toolbar icons act as cancel and confirm.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView tv_toolbar_text = (TextView) toolbar
				.findViewById(R.id.toolbar_text);
		tv_toolbar_text.setText("图片小作坊");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);// 左边不显示返回键
		getSupportActionBar().setHomeButtonEnabled(false);// 回退按钮是否起作用

		iv_toorbar_editpicture_left.setImageResource(R.mipmap.crossmark);
		iv_toorbar_editpicture_right.setImageResource(R.mipmap.selectedmark);
		iv_toorbar_editpicture_left.setOnClickListener(title_left);
		iv_toorbar_editpicture_right.setOnClickListener(title_rgiht);

	}

	/**
	 * Cancel: consider() only closes the dialog, while quit() finishes the activity without
	 * setting a result.
	 */
	View.OnClickListener title_left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Quit_Dialog dialog = new Quit_Dialog(EditPicture_LSY.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOnCustomDialogListener(new Quit_Dialog.OnCustomDialogListener() {

				@Override
				public void consider() {
					dialog.dismiss();
				}

				@Override
				public void quit() {
					EditPicture_LSY.this.finish();
				}
			});
			dialog.show();
		}
	};
	/**
	 * Confirm: saves what the centre view shows, possibly clipped to a shape, and returns its path
	 * to the caller.
	 */
	View.OnClickListener title_rgiht = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The drawing cache is copied with createBitmap before it is switched off, because
			// switching it off releases the cached bitmap.
			iv_editpicture_center_back.setDrawingCacheEnabled(true);
			back_Bitmap = Bitmap
					.createBitmap(iv_editpicture_center_back.getDrawingCache());
			iv_editpicture_center_back.setDrawingCacheEnabled(false);

			final_bitmap = null;
			// Position 0 in BackgroundFragment means no shape; any other position selects
			// svg_editpicture[position - 1], e.g. position 1 uses the first SVG.
			if (BackgroundFragment.getCurrent_position() != 0) {
				// 形状参数 3 表示按 svg 裁剪
				CustomShapeSquareImageView SquareImageView = new CustomShapeSquareImageView(
						EditPicture_LSY.this, R.drawable.empty_background,
						CustomShapeSquareImageView.SVG,
						svg_editpicture[BackgroundFragment.getCurrent_position() - 1]);
				SquareImageView.setImageBitmap(back_Bitmap);
				// The shaped view is drawn into a calc(200) square, so the saved picture takes
				// that size rather than the snapshot's.
				final_bitmap = getBitmapFromView(SquareImageView);
				iv_editpicture_center_thelast.setVisibility(android.view.View.INVISIBLE);
				try {
					currentBitmap_url = saveBitmapToFile(final_bitmap)
							.getPath();
					Intent intent = new Intent(EditPicture_LSY.this,
							Design.class);
					intent.putExtra("url", currentBitmap_url);
					// Result code 200 with the "url" extra is the whole hand-back; if saving
					// throws, the exception is logged and the activity stays open.
					EditPicture_LSY.this.setResult(200, intent);
					EditPicture_LSY.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a shape the unclipped snapshot is saved as it is.
				final_bitmap = back_Bitmap;
				try {
					currentBitmap_url = saveBitmapToFile(final_bitmap)
							.getPath();
					Intent intent = new Intent(EditPicture_LSY.this,
							Design.class);
					intent.putExtra("url", currentBitmap_url);
					EditPicture_LSY.this.setResult(200, intent);
					EditPicture_LSY.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	private void initViewpagerIndicator() {
		FragmentPagerAdapter adapter = new WYNewsAdapter(getSupportFragmentManager(), CONTENT);
		pager = (ViewPager) findViewById(R.id.pager_editpicture);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator_editpicture);
		tabIndicator = indicator;

		indicator.setViewPager(pager);
		// The activity listens through the indicator so that swiping pages updates the bottom icon
		// tints in onPageSelected.
		indicator.setOnPageChangeListener(this);
	}

	private void initBackPicture() {

		// One decoded icon per mask resource, kept at the same index; an entry is null if decoding
		// failed.
		bit_back = new Bitmap[data_adapter_icon.length];
		for (int i = 0; i < data_adapter_icon.length; i++) {
			bit_back[i] = compressFile(data_adapter_icon[i], i);
		}

	}

	int vcalc = 0;

	/**
	 * 加载滤镜效果的图片
	 */
	private void initFilter() {
		// Thumbnail bound in pixels; with a truncated density of 2 this is 80.
		vcalc = calc(40);

		// The picture is downscaled once and each filter runs on that small copy, which keeps the
		// GPU passes cheap.
		editbitmap_after = reduce(editbitmap, vcalc, vcalc, true);
		Bitmap editbitmap_bt = editbitmap_after;

		bit_filter = new Bitmap[gpuimagefilter.length];
		// GPUImage类
		mGPUImage = new GPUImage(this);
		// 判断
		if (gpuimagefilter.length == data_adapter_text.length) {

			Log.d(TAG, "mGPUImage==");
			// Slot 0 is the unfiltered thumbnail, so the loop starts at 1.
			bit_filter[0] = editbitmap_bt;

			for (int i = 1; i < gpuimagefilter.length; i++) {
				editbitmap_bt = editbitmap_after;
				Bitmap bitmap_editafter = null;
				if (gpuimagefilter[i] != null) {
					// getBitmapWithFilterApplied renders the set image through the set filter into
					// a new bitmap; reduce then bounds the result to vcalc again.
					mGPUImage.setImage(editbitmap_bt);
					mGPUImage.setFilter(gpuimagefilter[i]);
					Log.d(TAG, "" + i + "mGPUImage");
					bitmap_editafter = mGPUImage.getBitmapWithFilterApplied();
					Log.d(TAG, "" + i + "mGPUImage+");
					bit_filter[i] = reduce(bitmap_editafter, vcalc, vcalc, true);
				} else {
					bit_filter[i] = editbitmap_bt;
					Log.d(TAG, "" + i + "mGPUImage-");
				}
			}
		}
	}

	/**
	 * Converts a dp-like count to pixels, but truncates the density to an int first: a density of
	 * 2.75 with w = 40 gives 2 × 40 = 80, and a density below 1 gives 0.
	 */
	private int calc(int w) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float v = displayMetrics.density;
		int vcalc = ((int) v) * w;
		Log.d(TAG, v + "______displayMetrics___" + vcalc);
		return vcalc;
	}

	/** 缩小图片 */
	public Bitmap reduce(Bitmap bitmap, int Wpx, int Hpx, boolean forceSize) {
		// Scales only when either side reaches the target; a bitmap smaller on both sides comes
		// back as the same instance.
		if (bitmap.getWidth() >= Wpx || bitmap.getHeight() >= Hpx) {
			float sx = new BigDecimal(Wpx).divide(new BigDecimal(
							bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
			float sy = new BigDecimal(Hpx).divide(new BigDecimal(
							bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
			// forceSize applies the smaller factor to both axes to keep the aspect ratio: 1000×500
			// into 80×80 gives sx = 0.08 and sy = 0.16, both become 0.08, and the result is 80×40.
			if (forceSize) {
				sx = sx < sy ? sx : sy;
				sy = sx;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/**
	 * 准备滤镜图片的本地缓存路径
	 */
	private void initBitmapToLocal() {
		try {
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// The file name embeds the number of mask icons, and mkdirs creates the GPUImage
			// folder under the public Pictures directory; failures are only logged.
			imageCacheFile = new File(path, "GPUImage/" + data_adapter_icon.length
					+ "ImageWithFilter" + ".jpg");
			imageCacheFile.getParentFile().mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initOnclickListener() {
		ll_editpicture_filtertools.setOnClickListener(this);
		ll_editpicture_imagemasks.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The bottom buttons set the tints directly and pass page index 0 (masks) or 1 (filters)
		// on to the indicator.
		switch (v.getId()) {
		case R.id.ll_editpicture_imagemasks:
			iv_editpicture_imagemasks.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);
			iv_editpicture_filtertools.setColorFilter(COLOR_UNSELECT, PorterDuff.Mode.MULTIPLY);
			tabIndicator.onPageSelected(0);
			break;
		case R.id.ll_editpicture_filtertools:
			iv_editpicture_imagemasks.setColorFilter(COLOR_UNSELECT,
					PorterDuff.Mode.MULTIPLY);
			iv_editpicture_filtertools
					.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);
			tabIndicator.onPageSelected(1);
			break;
		}
	}

	private void initAdapter() {
		// Both adapters receive the arrays built earlier, so those arrays must already be filled.
		editPicture_adapterFilter = new EditPicture_Adapter_filter(this,
				data_adapter_text, bit_filter, gpuimagefilter);
		// 背景
		editPicture_adapter_background = new EditPicture_Adapter_Background(
				this, data_adapter_icon,bit_back);
	}


	/**
	 * Lays the view out as a calc(200) square at the origin and draws it onto a new ARGB_8888
	 * bitmap; it returns null when that size is 0 or drawing throws.
	 */
	private Bitmap getBitmapFromView(ImageView view) {
		Bitmap returnedBitmap = null;
		try {
			int	mWidth = calc(200);
			int mHeight = calc(200);
			if(mWidth == 0 || mHeight == 0){
				return null;
			}
			returnedBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnedBitmap);
			view.layout(0, 0, mWidth, mHeight);
			view.draw(canvas);
		} catch (Exception e) {
			e.getStackTrace();
			returnedBitmap = null;
		}
		return returnedBitmap;
	}

	/**
	 * 将bitmap存入本地
	 * 
	 * @param bitmap 要保存的图片
	 * @return 保存后的文件
	 * @throws IOException
	 */
	public File saveBitmapToFile(Bitmap bitmap) throws IOException {
		// Uses MyClothes/ImageCache on external storage when it is mounted, otherwise an
		// ImageCache folder in the app cache directory, and creates the folder if needed.
		String state = Environment.getExternalStorageState();
		File pic_file;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			pic_file = new File(Environment.getExternalStorageDirectory(),
					"MyClothes/ImageCache");
		} else {
			pic_file = new File(getCacheDir(), "/ImageCache");
		}
		if (!pic_file.exists()) {
			pic_file.mkdirs();

		}

		FileOutputStream fos = null;

		try {
			// 时间命名
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String date = sDateFormat.format(new Date());
			// File names come from the current time down to the second, so two saves in the same
			// second share a name.
			pic_file = new File(pic_file, date + ".png");

			fos = new FileOutputStream(pic_file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			// The exception is rethrown so the caller's catch decides what happens; the stream is
			// still closed in finally, and close errors are only logged.
			throw e;
		} finally {

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
		return pic_file;
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, then a power-of-two sample size
	 * chosen for a 60×60 target decodes a smaller bitmap; it returns null on failure.
	 */
	private Bitmap compressFile(int data_res, int position) {
		Bitmap bit = null;
		try {
			BitmapFactory.Options bitopt = new BitmapFactory.Options();
			bitopt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(this.getResources(), data_res,
					bitopt);
			int inSampleSize = calculateInSampleSize(bitopt, 60, 60);
			bitopt.inSampleSize = inSampleSize;
			bitopt.inJustDecodeBounds = false;
			bit = BitmapFactory.decodeResource(this.getResources(), data_res,
					bitopt);
		} catch (Exception e) {
			e.printStackTrace();
			bit = null;
		}
		return bit;
	}

	/**
	 * 计算出所需要压缩的大小
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Picks the largest power of two for which half of both sides still exceeds the target
		// after division. For 400×300 with a 60×60 target the halves are 200 and 150: sample size
		// 1 passes, 2 passes (100 and 75), and 4 stops (50), so the result is 4.
		if (height > reqHeight || width > reqWidth) {
			// 实际宽高的一半
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 取满足宽和高一半都仍大于目标宽高的最大2的幂作为inSampleSize
			while (((heightRatio / inSampleSize) > reqHeight)
					&& ((widthRatio / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Locking on the activity pairs with the saver thread, so the bitmap is not recycled while
		// it is being compressed.
		synchronized (this) {
			if (editbitmap != null)
				editbitmap.recycle();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the bottom icon tints in step with the page in view when the user swipes.
		switch (position) {
		case PICTURE_BACKGROUD:
			iv_editpicture_imagemasks.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);
			iv_editpicture_filtertools.setColorFilter(COLOR_UNSELECT, PorterDuff.Mode.MULTIPLY);
			break;
		case PICTURE_FILTER:
			iv_editpicture_imagemasks.setColorFilter(COLOR_UNSELECT,
					PorterDuff.Mode.MULTIPLY);
			iv_editpicture_filtertools
					.setColorFilter(COLOR_SELECT, PorterDuff.Mode.MULTIPLY);

			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Two-page adapter whose page count comes from the CONTENT array; it builds each page's
	 * fragment from the activity's views and bitmaps.
	 */
	class WYNewsAdapter extends FragmentPagerAdapter {

		Fragment fragment;
		String[] CONTENT;

		public WYNewsAdapter(FragmentManager fm, String[] CONTENT) {
			super(fm);
			this.CONTENT = CONTENT;
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 gets the front and top overlay views; page 1 gets the filter thumbnails, the
			// centre view, the full bitmap and the activity. Any other position returns the
			// fragment stored last.
			switch (position) {
			case PICTURE_BACKGROUD:
				fragment = BackgroundFragment.newInstance(iv_editpicture_center_front,iv_editpicture_center_thelast);
				break;
			case PICTURE_FILTER:
				fragment = FilterFragment.newInstance(bit_filter,
						iv_editpicture_center_back,editbitmap,EditPicture_LSY.this);
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// CONTENT has two entries, so only positions 0 and 1 are ever requested.
			return CONTENT.length;
		}

	}
}
