/*
 * Lists orders, one row each, with the order's title, total price, reserve time and a thumbnail.
 * Each row also shows either a status text or, for an unpaid order, a pay button. getView injects
 * each row's widgets into the adapter's own fields and then fills them from the OrderList given at
 * construction. The pay button stores its row position in its tag, offset by BUTTON_TAG. onClick
 * removes that offset to find the order, then opens a PopupPay with its total price, anchored at
 * the bottom of the screen.
 */
package cn.dalravex.xss.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.Order;
import cn.dalravex.xss.model.OrderList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.CustomImageCache;
import cn.dalravex.xss.util.OrderStatusEnums;
import cn.dalravex.xss.util.SystemUtil;
import cn.dalravex.xss.view.popupwindow.PopupPay;

import com.dd.CircularProgressButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AllOrderListViewAdapter extends BaseAdapter implements View.OnClickListener {

	@ViewInject(R.id.btn_all_order_listview_status)
	private CircularProgressButton btn_status;
	@ViewInject(R.id.iv_all_order_listview_clothes)
	private SimpleDraweeView iv_clothes;
	@ViewInject(R.id.tv_all_order_listview_clothesname)
	private TextView tv_clothesname;
	@ViewInject(R.id.tv_all_order_listview_allprice)
	private TextView tv_allprice;
	@ViewInject(R.id.tv_all_order_listview_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_all_order_listview_status)
	private TextView tv_status;

	private Activity mcontext;

	/**
	 * Rewritten for each row in getView to hold the first file name from that order's image URL.
	 */
	private String imageFileName = null;
	private ImageCache imagecache = new ImageCache();
	private CustomImageCache customimagecache = new CustomImageCache();
	private OrderList orderlist;
	private ImagePattern imagepattern = new ImagePattern();
	private ImagePatternSetting imagepatternsetting = new ImagePatternSetting();
	private android.view.LayoutInflater mInflater;
	/**
	 * The thumbnail URI is this prefix, then the file name, then the small clothes style suffix
	 * from the image pattern.
	 */
	private String URL_HEAD = "http://images.shop.example/";
	private User user;
	// Offset added to the row position when it is stored as the pay button's tag
	private static final int BUTTON_TAG = 779;

	public AllOrderListViewAdapter(Activity context, OrderList orderlist,
			User user) {
		mcontext = context;
		this.orderlist = orderlist;
		mInflater = LayoutInflater.from(mcontext);
		// The image pattern is read from local settings here once, and its small-image style is
		// used for every row.
		customimagecache.ImageCacheforNormal(imagecache, mcontext);
		imagepattern = imagepatternsetting.getImagePatternFromLocal(mcontext);
		this.user = user;
	}

	@Override
	public int getCount() {
		// A null order list reports zero rows, so the list shows empty instead of failing.
		return orderlist != null ? orderlist.getOrderList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderlist != null ? orderlist.getOrderList().get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; a recycled row is reused as it is and fully rebound
		// below.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.all_order_listview, null);
		}
		// Injection has to come before any field is used, because it points the fields at this
		// row's widgets.
		ViewUtils.inject(this, convertView);
		// setFocusable(false) stops the pay button from taking focus away from the list row.
		if (orderlist.getOrderList().get(position).getOrderStatus() == OrderStatusEnums.NOT_PAYMENT
				.getValue()) {
			this.tv_status.setVisibility(View.GONE);
			this.btn_status.setVisibility(View.VISIBLE);
			btn_status.setFocusable(false);
			// Example: row 3 gets tag 782, and onClick subtracts 779 to get back to 3.
			btn_status.setTag(position+BUTTON_TAG);
			btn_status.setOnClickListener(this);
		} else {

			// Both visibility calls are needed in each branch, because a recycled row may still
			// show the other widget.
			tv_status.setText(OrderStatusEnums.getDesc(orderlist.getOrderList()
					.get(position).getOrderStatus()));
			this.tv_status.setVisibility(View.VISIBLE);
			this.btn_status.setVisibility(View.GONE);
		}
		tv_allprice.setText("￥："
				+ orderlist.getOrderList().get(position).getOrderTotalPrice());
		tv_clothesname.setText(orderlist.getOrderList().get(position)
				.getOrderTitle());
		tv_time.setText(SystemUtil.getStandardDate(orderlist.getOrderList()
				.get(position).getReserveTime()));
		// The image URL may hold several names split by ';'. Only the text before the first ';' is
		// used, so "a.jpg;b.jpg" gives "a.jpg".
		if (orderlist.getOrderList().get(position).getImageurl().contains(";")) {
			imageFileName = orderlist
					.getOrderList()
					.get(position)
					.getImageurl()
					.substring(
							0,
							orderlist.getOrderList().get(position)
									.getImageurl().indexOf(";"));
		} else {
			imageFileName = orderlist.getOrderList().get(position).getImageurl();
		}

		iv_clothes.setImageURI(Uri.parse(URL_HEAD + imageFileName
				+ imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE()));
		return convertView;
	}

	@Override
	public void onClick(View v){
		// The tag is turned into text and parsed back to an int; removing BUTTON_TAG gives the row
		// position.
		int position = Integer.valueOf(v.getTag().toString()) - BUTTON_TAG;
		// The popup gets the user, the order total as a float, and the whole order.
		PopupPay popup_pay = new PopupPay(mcontext, user,
				orderlist.getOrderList().get(position)
						.getOrderTotalPrice().floatValue(),
				orderlist.getOrderList().get(position));
		popup_pay.showAtLocation(
				v,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
