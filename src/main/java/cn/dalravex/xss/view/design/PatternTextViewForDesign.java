/*
 * Hosts a design canvas on which the user adds text boxes (CreateEditTextView) and images
 * (CreateImageView, loaded through Fresco). setSizeOfTheBitmap must run before anything is added,
 * because it calls init, which fills in the padding sizes, the image size and the default
 * typeface. Children report back through the delegate callbacks: the canvas clears focus on every
 * child, then focuses the one whose tag matches and raises it. Each child is tagged with an
 * Integer from its own counter. onLayout puts dragged children back at their stored positions, so
 * that a layout pass does not move them.
 */
package cn.dalravex.xss.view.design;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.FontMannager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.ArrayList;
import java.util.List;

public class PatternTextViewForDesign extends RelativeLayout implements
		View.OnTouchListener,
		CreateEditTextView.CreateEditTextControlDelegate,
		CreateImageView.CreateImageViewControlDelegate {


	/*========================================分割线===================================================*/
	private final static int MAX_NUMBER_IMAGEVIEW = 15;
	/*界面尺寸*/
	private int screenHeight;
	private int screenWidth;


	/* 字体颜色 默认黑色 */
	private int textColor = Color.BLACK;

	/* 保存创建的EditTextView(文字) */
	private List<CreateEditTextView> createEditTextViewList = new ArrayList<>();

	/* 保存创建的ImageView（图案） */
	private List<CreateImageView> createImageViewList = new ArrayList<>();

	/* CreateImageView的标签 */
	private int indexOfCreatImageView = 2721;

	/* CreateEditTextView的标签 */
	private int indexOfCreatEditTextView = 1;

	/* 当前点击的平铺字体tag */
	private int currentTouchCreatEditTextView = 0;

	/* 当前使用的字体类 */
	private FontMannager fontMannager;

	/* 当前使用的字体 */
	private Typeface textFont;

	/* 当前使用的字体文件 */
	private String currentFontName = "normal";

	/* 当前图片添加的数量 */
	private int currentCountImageView = 0;


	/* 图标尺寸 */
	private int icon_px;
	/**
	 * Side length in pixels of the square layout params given to each new image (200dp).
	 */
	private int createimage_px;

	/* 是否初始化 */
	public boolean isInit = false;

	/*========================================分割线===================================================*/

	public PatternTextViewForDesign(Context context) {
		super(context);
	}

	public PatternTextViewForDesign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatternTextViewForDesign(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * RelativeLayout places children from their layout params, which know nothing of drags. Every
	 * child with isMoved set is laid out again at its stored position_* bounds, so adding a view
	 * or editing text does not snap dragged items back.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
        if(createEditTextViewList.size() > 0){
            for(final CreateEditTextView editViewItem : createEditTextViewList){
                if(editViewItem.isMoved){
                    editViewItem.layout(editViewItem.position_l, editViewItem.position_t, editViewItem.position_r, editViewItem.position_b);
                }
            }
        }

		if(createImageViewList.size() > 0){
			for(final CreateImageView editViewItem : createImageViewList){
				if(editViewItem.isMoved){
					editViewItem.layout(editViewItem.position_l, editViewItem.position_t, editViewItem.position_r, editViewItem.position_b);
				}
			}
		}
	}

	/*
	 * 初始化
	 */
	public void init() {
		// Padding applied on all sides of every added text box and image.
		icon_px = ABTextUtil.dip2px(getContext(), 30);
		createimage_px = ABTextUtil.dip2px(getContext(), 200);
		fontMannager = new FontMannager(getContext());
		textFont = fontMannager.getFont("亮剑体");


		setBackground(null);
		// Touches on the empty canvas area reach onTouch and clear the current selection.
		setOnTouchListener(this);

	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Both checks pass when v is the canvas itself, so all focus is dropped and the
			// selected text tag is reset to 0. Returning false leaves the event unconsumed.
			if (!(v instanceof CreateEditTextView)) {
				for (CreateEditTextView item : createEditTextViewList) {
					item.cancelFocus();
				}
				currentTouchCreatEditTextView = 0;
			}

			if (!(v instanceof CreateImageView)) {
				for (CreateImageView item : createImageViewList) {
					item.cancelFocus();
				}
			}


			break;
		}

		return false;
	}

	/*
	 * 添加文字
	 */
	public void addZoomEditTextView() {

		// Clears the others first so that only the new text box ends up focused.
		cleanAllfocus();

		final CreateEditTextView createEditTextView = new CreateEditTextView(getContext());
        // The random position can only be chosen once the view knows its size.
        // layoutOnRadomPosition acts only while radomPosition is true, so later size changes (for
        // example while typing) keep the view where it is.
        createEditTextView.setSizeChangeListener(new CreateEditTextView.SizeChangeListener() {
            @Override
            public void sizeChange(int w, int h, int oldw, int oldh) {
                layoutOnRadomPosition(createEditTextView, w, h);
            }
        });
		createEditTextView.setHint("请输入要添加的文字");
		createEditTextView.setTypeface(textFont);
		createEditTextView.adjustViewSize(currentFontName);
		createEditTextView.setTextColor(textColor);
		createEditTextView.getFocus();
		createEditTextView.setBackground(null);
		createEditTextView.setSingleLine(true);
		createEditTextView.setTextSize(25);
		createEditTextView.setTag(indexOfCreatEditTextView);
		// The new box becomes the target of later colour and typeface calls.
		currentTouchCreatEditTextView = indexOfCreatEditTextView;
		createEditTextView.setCreateEditTextControlDelegate(this);
		createEditTextView.setPadding(icon_px, icon_px, icon_px, icon_px);

		createEditTextView.setGravity(Gravity.CENTER_VERTICAL);
		indexOfCreatEditTextView++;

		createEditTextViewList.add(createEditTextView);

		// Inserting at index 0 puts the view at the back of the child order. bringChildToFront
		// then moves it on top of every other child.
		addView(createEditTextView,0);
		bringChildToFront(createEditTextView);

	}

	/*
	 * 随机位置显示
	 */
	private void layoutOnRadomPosition(CreateEditTextView view, int w, int h){
		// Math.random() is in [0,1), so l and t fall in 1..20. For example, 0.5 gives l = 11, and
		// with w = 300 that makes r = 311.
		int l = (int) (Math.random() * 20 + 1);
		int t = (int) (Math.random() * 20 + 1);
		int r = l + w;
		int b = t + h;
        if(view.radomPosition){
            view.layout(l, t, r, b);
            view.setLocation(l,t,r,b);
            // Cleared so that this is the only random placement the view gets.
            view.radomPosition = false;
        }

	}

	/*
	 * 设置控件尺寸
	 */
	public void setSizeOfTheBitmap(int width) {
		screenWidth = width;
		// Height is kept at 4:3 of the width, so a width of 600 gives 800.
		screenHeight = width * 4 / 3;
		isInit = true;

		// 初始化
		init();

	}

	/*
	 * 设置当前平铺字体颜色
	 * 
	 * @param color
	 */
	public void setSelectedTextColor(int color) {
		// The change goes to the selected text box, if one exists, and also becomes the default
		// for text boxes created later.
		CreateEditTextView tag_EditText = (CreateEditTextView) findViewWithTag(currentTouchCreatEditTextView);

		if (tag_EditText != null) {
			tag_EditText.setTextColor(color);
		}

		textColor = color;

	}

	/*
	 * 设置当前平铺字体类型
	 * 
	 * @param font
	 * @param item
	 */
	public void setSelectedTextTypeface(Typeface font, String item) {
		CreateEditTextView tag_EditText = (CreateEditTextView) findViewWithTag(currentTouchCreatEditTextView);

		if (tag_EditText != null) {
			tag_EditText.setTypeface(font);
			// The size is adjusted for the new font name, since glyph metrics differ between
			// fonts.
			tag_EditText.adjustViewSize(item);
		}

		textFont = font;
		currentFontName = item;

	}

	@Override
	public void getCurrentFocusViewTag(int tag) {
		cleanAllfocus();

		// Remembers which text box later colour and typeface calls should act on.
		currentTouchCreatEditTextView = tag;

		for (CreateEditTextView item : createEditTextViewList) {
			if ((int) item.getTag() == tag) {
				item.getFocus();
                bringChildToFront(item);
			}
		}
	}

	/*
	 * 移除所有焦点
	 */
	public void cleanAllfocus() {

		for (CreateEditTextView item : createEditTextViewList) {
			item.cancelFocus();
		}

		for (CreateImageView item : createImageViewList) {
			item.cancelFocus();
		}

	}

	/*========================================================================================*/
	
	public void addZoombleImageView(final String url) {
		// Beyond the cap, nothing is created and only a toast is shown.
		if(currentCountImageView < MAX_NUMBER_IMAGEVIEW){
			cleanAllfocus();
			final CreateImageView createImageView = new CreateImageView(getContext(),this);
			createImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			createImageView.setAdjustViewBounds(true);
			createImageView.setController(initControllerListener(Uri.parse(url), createImageView));
			createImageView.setHierarchy(initGenericDraweeHierarchy());
			createImageView.setTag(indexOfCreatImageView);
			// Same padding as the text boxes, plus one pixel.
			createImageView.setPadding(icon_px+1, icon_px+1, icon_px+1, icon_px+1);
			createImageView.setCreateImageViewControlDelegate(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(createimage_px, createimage_px);
			createImageView.setLayoutParams(lp);

			addView(createImageView);

			indexOfCreatImageView++;
			// The tag counter only grows, while the count of images goes back down through
			// deleteImageView.
			currentCountImageView++;

			createImageViewList.add(createImageView);
			bringChildToFront(createImageView);
		}else {
			DebugUtils.showToast(getContext(), "最多只能添加15个图案喔");
		}

	}

	/**
	 * Builds the loading controller for one image. If the load fails, it shows a toast and sets
	 * that image view to GONE.
	 */
	private DraweeController initControllerListener(Uri uri,
                                                    final CreateImageView createImageView)
	{
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setImageType(ImageRequest.ImageType.DEFAULT).build();

		ControllerListener controllerListener = new BaseControllerListener<ImageInfo>()
		{
			@Override
			public void onIntermediateImageSet(String id, ImageInfo imageInfo)
			{}

			@Override
			public void onFailure(String id, Throwable throwable)
			{
				DebugUtils.showToast(getContext(), "下载图片失败啦");
				createImageView.setVisibility(View.GONE);
			}
		};

		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setControllerListener(controllerListener).build();
		return controller;
	}

	private GenericDraweeHierarchy initGenericDraweeHierarchy()
	{
		// Loaded images fade in over 300 ms, and a progress bar is drawn until the load finishes.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
				getResources()).setFadeDuration(300)
				.setProgressBarImage(new ProgressBarDrawable()).build();
		return hierarchy;
	}

	@Override
	public void getCurrentFocusImageViewTag(int tag) {
		cleanAllfocus();
		for (CreateImageView item : createImageViewList) {
			if ((int) item.getTag() == tag) {

				item.getFocus();
                bringChildToFront(item);
			}
		}
	}

	@Override
	public void deleteImageView() {
		// Called through the image delegate when an image is deleted, which frees one slot under
		// the cap.
		currentCountImageView--;
	}

}
