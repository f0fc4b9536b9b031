/*
 * Edits one line of an order being built, made of a style, a size and a count from 1 to 1000, and
 * reports the result to a delegate supplied by the caller. One constructor opens it for adding,
 * with women's style, size L and count 1. The other opens it for editing with the item's current
 * values and position, relabels save and shows delete. In both modes the matching radio buttons
 * are clicked before the group listeners are attached, so only later user choices update
 * selectedStyle and selectedSize through the listeners. Save and delete call mDelegate and then
 * dismiss, so setPopuoAddOrderItemDelegate must be called first.
 */
package cn.dalravex.xss.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.DebugUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 这个PopupWindow有两项功能，首先是新建订单中啊，点击添加按钮，需要启动的PopupWindow页面;
 * 另外完成修改订单中的某一项的功能
 */
public class PopupAddNewClothesOrderItem extends PopupWindow {

	/**
	 * Injected from the layout by ViewUtils.inject. These radio buttons are clicked from code to
	 * show the starting selection.
	 */
	@ViewInject(R.id.rb_popupwindow_order_item_male)
	private RadioButton rb_male;
	@ViewInject(R.id.rb_popupwindow_order_item_female)
	private RadioButton rb_female;
	@ViewInject(R.id.rb_popupwindow_order_item_s)
	private RadioButton rb_s;
	@ViewInject(R.id.rb_popupwindow_order_item_m)
	private RadioButton rb_m;
	@ViewInject(R.id.rb_popupwindow_order_item_l)
	private RadioButton rb_l;
	@ViewInject(R.id.rb_popupwindow_order_item_xl)
	private RadioButton rb_xl;
	@ViewInject(R.id.rb_popupwindow_order_item_xxl)
	private RadioButton rb_xxl;
	@ViewInject(R.id.sg_popupwindow_order_item_style)
	private SegmentedGroup sg_style;
	@ViewInject(R.id.sg_popupwindow_order_item_size)
	private SegmentedGroup sg_size;
	@ViewInject(R.id.iv_popupwindow_order_item_subtract)
	private ImageView iv_subtract;
	@ViewInject(R.id.iv_popupwindow_order_item_add)
	private ImageView iv_add;
	@ViewInject(R.id.et_popupwindow_order_item_number)
	private EditText et_number;
	
	@ViewInject(R.id.tv_popupwindow_order_item_save)
	private TextView tv_save;
	@ViewInject(R.id.tv_popupwindow_order_item_delete)
	private TextView tv_delete;
	
	private Context context;
	/**
	 * Add-mode defaults, matching the buttons that initView clicks, so saving without changes
	 * reports women's style, size L and count 1.
	 */
	private String selectedStyle = "女款";
	private String selectedSize = "L";
	private int selectedNumber = 1;
	/**
	 * Receives the save and delete results, and stays null until setPopuoAddOrderItemDelegate is
	 * called.
	 */
	private PopuoAddOrderItemDelegate mDelegate;
	private String material = "";
	private String printTech = "";
	private String clothesColor = "";
	private int printSide ;
	private int clothesType ;
	
	/**
	 * Set only by the edit constructor; it makes save call changeItem instead of addItem.
	 */
	private boolean isEdit;
	/**
	 * Position of the edited item, passed back unchanged to changeItem and delteItem; Java's
	 * default leaves it 0 in add mode.
	 */
	private int itemLocation ;
	
	private View view;
	
	 
	/**
	 * 编辑状态下的初始化方法
	 */
	public PopupAddNewClothesOrderItem(Context context, String clothesStyle, 
			String clothesSize, int clothesNumber, String material, String clothescolor, 
			String printingTechnology, int sidePrinting, int clothesType, int itemLocation){
		super();
		this.context = context;
		isEdit = true;
		view = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindow_addnewclothes_order_item, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		
		// Keeps the caller's current values so that save reports them unchanged if the user edits
		// nothing.
		selectedStyle = clothesStyle;
		selectedSize = clothesSize;
		selectedNumber = clothesNumber;
		this.clothesType = clothesType;
		this.material = material;
		clothesColor = clothescolor;
		printSide = sidePrinting;
		printTech = printingTechnology;
		this.itemLocation = itemLocation;
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Edit mode renames the save button and makes the delete button visible.
		tv_save.setText("修改");
		tv_delete.setVisibility(View.VISIBLE);
		initView_Edit();
	} 
	
	
	/**
	 * 添加状态下的初始化方法
	 */
	public PopupAddNewClothesOrderItem(Context context, String material, String clothescolor, 
			String printingTechnology, int sidePrinting, int clothesType){
		super();
		this.context = context;
		isEdit = false;
		view = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindow_addnewclothes_order_item, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		
		this.clothesType = clothesType;
		this.material = material;
		clothesColor = clothescolor;
		printSide = sidePrinting;
		printTech = printingTechnology;
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		initView();
	}
	
	
	
	/**
	 * 完成编辑状态下的视图初始化
	 */
	private void initView_Edit(){
		// Only exact matches select a button; for any other value the buttons stay unchecked,
		// while selectedStyle keeps the value passed in.
		if (selectedStyle.equals("男款")) {
			rb_male.performClick();
		}else if (selectedStyle.equals("女款")) {
			rb_female.performClick();
		}
		
		// Shows the number passed in, for example 3, and the plus and minus buttons then step from
		// 3.
		et_number.setText(""+selectedNumber);
		et_number.setEnabled(false);
		
		if (selectedSize.equals("S")) {
			rb_s.performClick();
		}else if (selectedSize.equals("M")) {
			rb_m.performClick();
		}else if (selectedSize.equals("L")) {
			rb_l.performClick();
		}else if (selectedSize.equals("XL")) {
			rb_xl.performClick();
		}else if (selectedSize.equals("XXL")) {
			rb_xxl.performClick();
		}
		
		// These listeners are attached after the performClick calls above, so those clicks do not
		// run them; the fields already hold the same values.
		sg_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_order_item_female:
					selectedStyle = "女款";
					break;
				case R.id.rb_popupwindow_order_item_male:
					selectedStyle = "男款";
					break;
				default:
					break;
				}
			}
		});
		
		sg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_order_item_s:
					selectedSize = "S";
					break;
				case R.id.rb_popupwindow_order_item_m:
					selectedSize = "M";
					break;
				case R.id.rb_popupwindow_order_item_l:
					selectedSize = "L";
					break;
				case R.id.rb_popupwindow_order_item_xl:
					selectedSize = "XL";
					break;
				case R.id.rb_popupwindow_order_item_xxl:
					selectedSize = "XXL";
					break;
				default:
					break; 
				}
			}
		});
	}
	
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// Clicks the buttons that match the field defaults before any listener exists, so the
		// defaults are not reset.
		rb_female.performClick();
		rb_l.performClick();
		
		et_number.setText("1");
		et_number.setEnabled(false);
		
		// Same mappings as in initView_Edit; a change to these labels has to be made in both
		// places.
		sg_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_order_item_female:
					selectedStyle = "女款";
					break;
				case R.id.rb_popupwindow_order_item_male:
					selectedStyle = "男款";
					break;
				default:
					break;
				}
			}
		});
		
		sg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_order_item_s:
					selectedSize = "S";
					break;
				case R.id.rb_popupwindow_order_item_m:
					selectedSize = "M";
					break;
				case R.id.rb_popupwindow_order_item_l:
					selectedSize = "L";
					break;
				case R.id.rb_popupwindow_order_item_xl:
					selectedSize = "XL";
					break;
				case R.id.rb_popupwindow_order_item_xxl:
					selectedSize = "XXL";
					break;
				default:
					break; 
				}
			}
		});
	}
	
	
	@OnClick({R.id.iv_popupwindow_order_item_subtract, R.id.iv_popupwindow_order_item_add,
		R.id.tv_popupwindow_order_item_save, R.id.tv_popupwindow_order_item_delete})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_popupwindow_order_item_subtract:
			// Unlike the cart popup, reaching either bound shows a toast instead of ignoring the
			// tap silently.
			if (selectedNumber > 1) {
				selectedNumber --;
				et_number.setText(""+selectedNumber);
			}else {
				DebugUtils.showToast(context, "数量错误");
			}
			break;
		case R.id.iv_popupwindow_order_item_add:
			if (selectedNumber < 1000) {
				selectedNumber ++;
				et_number.setText(""+selectedNumber);
			}else {
				DebugUtils.showToast(context, "数量错误");
			}
			break;
		case R.id.tv_popupwindow_order_item_save:
			// Both branches pass 0 as the price, so this popup never supplies a price.
			if (!isEdit) {
				mDelegate.addItem(selectedStyle, selectedSize, selectedNumber, 0);
			}else {
				mDelegate.changeItem(selectedStyle, selectedSize, selectedNumber, itemLocation, 0);
			}
			// The delegate is called before dismiss, so the caller has the new values by the time
			// the popup closes.
			dismiss();
			break;
		case R.id.tv_popupwindow_order_item_delete:
			// Removes the item at itemLocation, which holds a real position only when the edit
			// constructor supplied one.
			mDelegate.delteItem(itemLocation);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Implemented by the screen that holds the order items; each method receives the popup's
	 * current choices.
	 */
	public interface PopuoAddOrderItemDelegate{
		public abstract void addItem(String style, String size, int numner,float price);
		public abstract void changeItem(String style, String size, int number, int location,
				float price);
		public abstract void delteItem(int location);
	}
	
	/**
	 * Must be set before save or delete is tapped, because onClick calls mDelegate directly.
	 */
	public void setPopuoAddOrderItemDelegate(PopuoAddOrderItemDelegate _delegate){
		mDelegate = _delegate;
	}
}
