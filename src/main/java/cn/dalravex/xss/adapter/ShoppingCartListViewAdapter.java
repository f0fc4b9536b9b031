/*
 * Shows each shopping-cart entry as a freshly inflated row, and keeps item quantities, checked
 * flags and the price of checked items in step with user input and the server. getView injects the
 * row's widgets into this adapter's fields and fills them. It then attaches five per-row
 * listeners, which find that row's checkbox, quantity field and total label again by tags offset
 * from the position. Quantity changes go to the server on a background thread, the reply is stored
 * in the shared bm field and handled on the UI thread, and the host is then told the new total
 * through DataControlDelegate. setDataControlDelegate must be called before any checkbox or
 * quantity callback runs, because those paths call mDelegate without a null check.
 */
package cn.dalravex.xss.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.ShoppingCart;
import cn.dalravex.xss.model.ShoppingCartList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.view.CustomProgress;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 用户购物车列表使用的Adapter，
 * 里面有许多辅助方法负责直接修改全局变量HashMap<Integer, Boolean>
 *
 */
public class ShoppingCartListViewAdapter extends BaseAdapter{
	/**
	 * Cast to Activity in updateShoppingCartInBackground to post server results to the UI thread;
	 * the constructor only accepts an Activity, so the cast holds.
	 */
	private Context context;
	private LayoutInflater mInflater;
	private ShoppingCartList mshoppingcartlist;
	/**
	 * Each getView call overwrites these injected fields with the row it just inflated, so they
	 * only describe the last row built; listeners therefore look up their own row's widgets by tag
	 * instead of reading these fields.
	 */
	@ViewInject(R.id.civ_listview_shoppingcart)
	private SimpleDraweeView civ_head;
	@ViewInject(R.id.tv_listview_shoppingcart_name)
	private TextView  tv_name;
	@ViewInject(R.id.tv_listview_shoppingcart_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_listview_shoppingcart_cname)
	private TextView tv_cname;
	@ViewInject(R.id.tv_listview_shoppingcart_color)
	private TextView tv_color;
	@ViewInject(R.id.tv_listview_shoppingcart_price)
	private TextView tv_singleprice;
	@ViewInject(R.id.tv_listview_shoppingcart_size)
	private TextView tv_size;
	@ViewInject(R.id.et_shoppingcart_number)
	private EditText et_number;
	@ViewInject(R.id.iv_listview_shoppingcart_clothes)
	private ImageView iv_clothes;
	@ViewInject(R.id.iv_shoppingcart_add)
	private ImageView iv_add;
	@ViewInject(R.id.iv_shoppingcart_subtract)
	private ImageView iv_subtract;
	@ViewInject(R.id.iv_shoppingcart_delete)
	private ImageView iv_delete;
	@ViewInject(R.id.cb_listview_shoppingcart_single)
	private CheckBox cb_single;
	private CheckBoxListener checkboxlistener;
	private ImageViewAddClickListener imageviewaddclicklistener;
	private ImageViewSubClickListener iamgeviewsubclicklistener;
	private EditTextListener edittextlistener;//用于更新购物车的单项的数量
	private ImageViewDeleteClickListener imageviewdeleteclicklistener;

	/**
	 * The clothes image address is URL_HEAD + the item's image path + URL_TAIL; both tails are
	 * read from the locally stored image pattern in the constructor.
	 */
	private String URL_HEAD = "http://images.example/";
	private String URL_TAIL = "";
	private String URL_AVATAR_TAIL = "";
	private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
	private ImagePattern imagepattern;
	private HttpConnection http = new HttpConnection();
	/**
	 * Latest server reply; it is written on the UI thread just before an onResult runnable runs,
	 * and those runnables read their status from it.
	 */
	private BasicModel bm;

	/**
	 * Values stored in each item's isMarker; countCurrentPrice adds only items whose marker equals
	 * MARKED.
	 */
	private final int MARKED = 1;//购物车单项的数据状态——选中状态 数据库用
	private final int UNMARKED = 0;//购物车单项的数据状态——未选中状态 数据库用
	/**
	 * Keys are list positions, and only checked positions are present, because unchecking removes
	 * the key instead of storing false.
	 */
	HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer,Boolean>();//购物车单项的数据状态——选中状态 程序用 标识是否选中
	/**
	 * Tag offsets keep the tags within one row distinct. For example, the row at position 3 tags
	 * its checkbox 3, its quantity field 103 and its total label 203, and the listeners pass the
	 * same sums to findViewWithTag.
	 */
	private final int EDIT_TEXT_TAG = 100;//确定editText tag的位移
	private final int TEXT_VIEW_TAG = 200;//确定textView tag的位移
	private final int CHECK_BOX_TAG = 300;//确定CheckBox tag的位移
	/**
	 * The add button sends a request only below this value, so it can raise a quantity to at most
	 * 1000; typed values above it are reverted.
	 */
	private final int MAX_NUMBER = 1000;	//购物车单项商品的最大数量不能超过1000


	private DataControlDelegate mDelegate;
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private User loginUser;
	private CustomProgress customProgress = new CustomProgress();

	/**
	 * The image pattern and the logged-in user are read once here; loginUser's uid and token go
	 * with every quantity update.
	 */
	public ShoppingCartListViewAdapter(Activity context , ShoppingCartList shoppingcartlist)
	{
		this.context = context;
		mshoppingcartlist = shoppingcartlist;
		imagepattern = imagepattern_setting.getImagePatternFromLocal(context);
		URL_TAIL = imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE();
		URL_AVATAR_TAIL = imagepattern.getHEAD_MINI_IMAGE_URL_STYLE();
		mInflater = LayoutInflater.from( context );
		//获得全局变量的用户信息
		loginUser = userloginstatus.getUserWithToken(context);
	}

	//获得商品订单的条目数
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mshoppingcartlist != null ? mshoppingcartlist.getShoppingCartList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mshoppingcartlist != null ? mshoppingcartlist.getShoppingCartList().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	//Adapter的核心代码
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row carries its
		// own listeners, and tag lookups search only this row.
		View view = mInflater.inflate(R.layout.listview_shopping_cart, null);

		//实例化所有的内部监听器
		checkboxlistener = new CheckBoxListener(position,view);
		imageviewaddclicklistener = new ImageViewAddClickListener(position,view);
		iamgeviewsubclicklistener = new ImageViewSubClickListener(position,view);
		edittextlistener = new EditTextListener(position,view);
		imageviewdeleteclicklistener = new ImageViewDeleteClickListener(position,view);

		//将所有的控件注入
		ViewUtils.inject(this,view);

		//设置单项的checkbox的状态
		if(isCheckMap != null && isCheckMap.containsKey(position)) {
			cb_single.setChecked(isCheckMap.get(position));
		} else {
			cb_single.setChecked(false);
		}


		//为各个控件设置ViewWithTag
		cb_single.setTag(position); //单选按钮
		et_number.setTag(position+EDIT_TEXT_TAG); //只显示的EditText
		tv_total.setTag(position+TEXT_VIEW_TAG); //只显示的TextView

		//将数据映射到各个控件
		tv_name.setText(mshoppingcartlist.getShoppingCartList().get(position).getSalerName()); //获得卖家名称
		tv_total.setText(String.valueOf(mshoppingcartlist.getShoppingCartList().get(position).getTotalPrice())); //获得总价格
		tv_cname.setText(mshoppingcartlist.getShoppingCartList().get(position).getCname()); //获得这条衣服的制定说明
		tv_color.setText("颜色：" + ListToStringColor(mshoppingcartlist.getShoppingCartList().get(position).getClothesColor())); //获得订单的颜色
		tv_singleprice.setText("￥：" + String.valueOf(mshoppingcartlist.getShoppingCartList().get(position).getCustomPrice())); //获取单价
		tv_size.setText("尺码："+mshoppingcartlist.getShoppingCartList().get(position).getClothesSize()); //获取尺码
		
		// The quantity is set before the TextWatcher is added further down, so filling the row
		// does not send an update request.
		et_number.setText(""+mshoppingcartlist.getShoppingCartList().get(position).getClothesQuantity()); //获取订单数量
		civ_head.setImageURI(Uri.parse(mshoppingcartlist.getShoppingCartList().get(position).getSalerImageUrl()));
		ImageLoader.getInstance().displayImage(URL_HEAD + mshoppingcartlist.getShoppingCartList().get(position).getClothesImageUrl() + URL_TAIL,
				iv_clothes);

		//将各个控件绑定监听器
		cb_single.setOnCheckedChangeListener(checkboxlistener);
		iv_add.setOnClickListener(imageviewaddclicklistener);
		iv_subtract.setOnClickListener(iamgeviewsubclicklistener);
		et_number.addTextChangedListener(edittextlistener);
		iv_delete.setOnClickListener(imageviewdeleteclicklistener);

		return view;
	}
	//取颜色字符串中"="之后的部分
	private String ListToStringColor(String result){
		// Returns the text after the first "=", for example "color=red" gives "red"; when there is
		// no "=", indexOf gives -1 and the whole string is returned.
		return result.substring(result.indexOf("=")+1);
	}

	//按提供购物车清单计算总价格
	public float countCurrentPrice(ShoppingCartList cshoppingcartlist)
	{
		// Sums price × quantity over checked items only. For example, a checked item at 12.5 × 2
		// plus a checked item at 3 × 1 gives 28.0, while unchecked items add nothing; an empty
		// list gives 0.
		float totalPrice = 0;
		float number;
		for(int i = 0 ;i<cshoppingcartlist.getShoppingCartList().size();i++)
		{
			if(cshoppingcartlist.getShoppingCartList().get(i).getIsMarker() == MARKED)//只计算选中项的总和
			{
				number = cshoppingcartlist.getShoppingCartList().get(i).getClothesQuantity();//获得商品数量
				totalPrice += cshoppingcartlist.getShoppingCartList().get(i).getCustomPrice() * number;//计算单品金额并累加
			}
		}
		return totalPrice;
	}


	//在后台线程更新购物车数量，结果回到UI线程处理（条目在此期间被删除则不再处理）
	private void updateShoppingCartInBackground(final int position, final int amount, final Runnable onResult) {
		// The item is taken before the thread starts, so the reply can later be matched to the
		// entry, even if rows were removed in the meantime.
		final ShoppingCart item = mshoppingcartlist.getShoppingCartList().get(position);
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread; everything after it is posted back with
				// runOnUiThread.
				final BasicModel result = http.updateShoppingCart(item.getShoppingCartId(), loginUser.getUid(), loginUser.getToken(), amount);
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bm = result;
						// If the item is gone (indexOf gives -1) or has moved to another position,
						// only the progress bar is dismissed and onResult is skipped; bm is still
						// updated.
						if (mshoppingcartlist.getShoppingCartList().indexOf(item) != position) {
							customProgress.dismissProgressBar();
							return;
						}
						onResult.run();
					}
				});
			}
		}.start();
	}

	//显示数量并重新计算价格
	private void showNumber(EditText et, TextView tv, int mPosition, int number) {
		// The row's quantity field has an EditTextListener, so this setText also runs
		// onTextChanged, which sends the shown number to the server again.
		et.setText(""+number);//为retview赋值
		mshoppingcartlist.getShoppingCartList().get(mPosition).setClothesQuantity(number);//为全局变量赋值
		mshoppingcartlist.getShoppingCartList().get(mPosition).setTotalPrice(mshoppingcartlist.getShoppingCartList().get(mPosition).getCustomPrice() * number);
		tv.setText(String.valueOf(mshoppingcartlist.getShoppingCartList().get(mPosition).getCustomPrice() * number));//重新计算价格
	}

	//注入Activity的代理
	public void setDataControlDelegate(DataControlDelegate _delegate)
	{
		this.mDelegate = _delegate;
	}

	//获得内部holder（为了让checkbox保持状态）
	public HashMap<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}

	//让Adapter里的全局变量HashMap为当前wiewholder的HashMap
	public void setIsCheckMap(HashMap<Integer, Boolean> isCheckMap) {
		this.isCheckMap = isCheckMap;
	}

	public ShoppingCartList getMshoppingcartlist() {
		return mshoppingcartlist;
	}

	/**
	 * Only replaces the reference; it does not call notifyDataSetChanged.
	 */
	public void setMshoppingcartlist(ShoppingCartList mshoppingcartlist) {
		this.mshoppingcartlist = mshoppingcartlist;
	}

	private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener
	{
		int mPosition;
		View v;

		public CheckBoxListener(int position,View v)
		{
			this.mPosition = position;
			this.v = v;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The checkbox tag was set to the row position in getView, so this is the same value
			// as mPosition.
			int radiaoId = Integer.parseInt(buttonView.getTag().toString());//获得当前项的位置
			EditText text = (EditText) v.findViewWithTag(mPosition + EDIT_TEXT_TAG);

			//当前项打勾状态
			if(isChecked) {
				isCheckMap.put(radiaoId, isChecked);
				mshoppingcartlist.getShoppingCartList().get(mPosition).setIsMarker(MARKED);//将全局变量的值赋值
				// The second argument is false when an item becomes checked and true when one is
				// unchecked.
				mDelegate.changePrice(countCurrentPrice(mshoppingcartlist),false); //返回新的计算过的价格
			} else {
				isCheckMap.remove(radiaoId);//将值删除
				mshoppingcartlist.getShoppingCartList().get(mPosition).setIsMarker(UNMARKED);//将全局变量的值赋值
				mDelegate.changePrice(countCurrentPrice(mshoppingcartlist),true); //返回新的计算过的价格
			}
		}

	}

	private class ImageViewAddClickListener implements View.OnClickListener
	{

		int mPosition;
		View v;

		public ImageViewAddClickListener(int position,View v)
		{
			mPosition = position;
			this.v = v;
		}
		@Override
		public void onClick(View view) {
			EditText et = (EditText) v.findViewWithTag(mPosition + EDIT_TEXT_TAG);
			CheckBox box = (CheckBox) v.findViewWithTag(mPosition);//找到选中按钮
			TextView tv = (TextView) v.findViewWithTag(mPosition + TEXT_VIEW_TAG);
			int number;
			try {
				// A field that is empty or not a number falls back to the quantity stored in the
				// model.
				number = Integer.parseInt(et.getText().toString());

			}catch (Exception e) {
				number = mshoppingcartlist.getShoppingCartList().get(mPosition).getClothesQuantity();
			}

			// For example, 999 sends 1000, while 1000 sends nothing and only redisplays 1000.
			if(number >= 0 && number < MAX_NUMBER)
			{
				customProgress.displayedProgressBar(context);//旋转条
				final int oldNumber = number;
				// The server receives number + 1, but the model is incremented only on status 200;
				// on failure, showNumber puts the old number back.
				updateShoppingCartInBackground(mPosition, number+1, new Runnable() {
				@Override
				public void run() {
				int number = oldNumber;
				//做完base起排查状态码
				if(bm.getStatus() == 200) {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改成功");
					number++;
					mshoppingcartlist.getShoppingCartList().get(mPosition).setClothesQuantity(number);
					mDelegate.changePrice(countCurrentPrice(mshoppingcartlist), false);
				} else {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改错误");
				}
				showNumber(et, tv, mPosition, number);
				}
				});
				return;
			}
			showNumber(et, tv, mPosition, number);
		}
	}

	private class ImageViewSubClickListener implements View.OnClickListener
	{

		int mPosition;
		View v;

		public ImageViewSubClickListener(int position,View v)
		{
			mPosition = position;
			this.v = v;
		}
		@Override
		public void onClick(View view) {
			EditText et = (EditText) v.findViewWithTag(mPosition + EDIT_TEXT_TAG);
			CheckBox box = (CheckBox) v.findViewWithTag(mPosition);//找到选中按钮
			int number;//累减基地
			try {
				number = Integer.parseInt(et.getText().toString());
			}catch (Exception e) {
				number = mshoppingcartlist.getShoppingCartList().get(mPosition).getClothesQuantity();
			}
			// 0 or anything above 1000 sends no request and is only redisplayed; for example, 1
			// sends 0.
			if(number<=0 || number>MAX_NUMBER){

			}else {
				customProgress.displayedProgressBar(context);//旋转条
				final int oldNumber = number;
				// The server receives number − 1, and the model is decremented only when the reply
				// status is 200.
				updateShoppingCartInBackground(mPosition, number-1, new Runnable() {
				@Override
				public void run() {
				int number = oldNumber;
				//做完base起排查状态码
				if(bm.getStatus() == 200) {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改成功");
					number--;
					mshoppingcartlist.getShoppingCartList().get(mPosition).setClothesQuantity(number);
					mDelegate.changePrice(countCurrentPrice(mshoppingcartlist), false);
				} else {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改失败");
				}
				showNumber(et, (TextView) v.findViewWithTag(mPosition + TEXT_VIEW_TAG), mPosition, number);
				}
				});
				return;
			}
			TextView tv = (TextView) v.findViewWithTag(mPosition + TEXT_VIEW_TAG);
			showNumber(et, tv, mPosition, number);
		}

	}

	private class EditTextListener implements TextWatcher
	{
		int mPosition;
		View v;
		public EditTextListener(int position,View v)
		{
			mPosition = position;
			this.v = v;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * This runs on every change to the field, including setText calls from showNumber and from
		 * the revert below.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			final TextView tv = (TextView) v.findViewWithTag(mPosition + TEXT_VIEW_TAG);
			EditText et = (EditText) v.findViewWithTag(mPosition + EDIT_TEXT_TAG);
			int number;
			try {
				// Empty or non-numeric text falls back to the stored quantity, and that value is
				// then sent to the server.
				number = Integer.parseInt(s.toString());
			}catch (Exception e) {
				number = mshoppingcartlist.getShoppingCartList().get(mPosition).getClothesQuantity();
			}
			// Values above 1000 are replaced with the stored quantity; that setText fires this
			// watcher again with the stored value.
			if(number > MAX_NUMBER) {
				//购物车单项商品的最大数量不能超过1000
				et.setText(""+mshoppingcartlist.getShoppingCartList().get(mPosition).getClothesQuantity());//为retview赋值变回原来的值
				DebugUtils.showToast(context, "数量不能超过1000喔");
			} else {
				//更新数据库
				final int newNumber = number;
				updateShoppingCartInBackground(mPosition, number, new Runnable() {
				@Override
				public void run() {
				int number = newNumber;
				//做完base起排查状态码
				if(bm.getStatus() == 200) {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改成功");
					mshoppingcartlist.getShoppingCartList().get(mPosition).setClothesQuantity(number);//为全局变量赋值
					mshoppingcartlist.getShoppingCartList().get(mPosition).setTotalPrice(mshoppingcartlist.getShoppingCartList().get(mPosition).getCustomPrice() * number);
					mDelegate.changePrice(countCurrentPrice(mshoppingcartlist),false); //返回新的计算过的价格
					tv.setText(String.valueOf((mshoppingcartlist.getShoppingCartList().get(mPosition).getCustomPrice() * number)));//为tv赋值
				} else {
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, "修改失败");
				}
				}
				});
			}
		}

	}

	private class ImageViewDeleteClickListener implements View.OnClickListener
	{
		int mPosition;
		View v;
		public ImageViewDeleteClickListener(int position, View v)
		{
			mPosition = position;
			this.v = v;
		}
		@Override
		public void onClick(View view) {
			// A confirmation dialog is shown first; "取消" has no listener, so it just closes the
			// dialog.
			AlertDialog alerdialog = new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("是否删除条目")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mDelegate != null) {
						//更新数据库和动画的工作交给代理，因为这时要有一个类来负责消息传递的工作
						mDelegate.removeItem(mPosition, mshoppingcartlist.getShoppingCartList().get(mPosition).getShoppingCartId());
						//从删除后的列表再计算一次价格总和
						mDelegate.changePrice(countCurrentPrice(mshoppingcartlist), false);
					}
				}
			}).setNegativeButton("取消", null)
			.create();
			alerdialog.show();
		}

	}

	/**
	 * 增加删除等功能的接口
	 *
	 */
	public interface DataControlDelegate
	{
		/**
		 * Gets the row position and the item's shopping-cart id for the entry the user chose to
		 * remove.
		 */
		public void removeItem(int position,int shoppingcartId);
		public void changePrice(float currentTotalPrice,boolean isAllSelectd);//两个参数为计算好的价格和是否全部选中的信息，供activity改变标签和底部价格图片使用
	}

}
