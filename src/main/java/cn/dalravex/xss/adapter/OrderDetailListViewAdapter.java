/*
 * Lists the items of one order, one row per OrderItemInfo, with seller avatar and name, the first
 * clothes image, clothes name, unit price, quantity and item total. The constructor loads the
 * image style suffixes once from local settings through ImagePatternSetting. getView then binds
 * the row's views into this adapter's annotated fields with ViewUtils and fills them from the item
 * at that position.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.OrderItemInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class OrderDetailListViewAdapter extends BaseAdapter {
	private Context mcontext;

	/**
	 * These fields hold the views of whichever row getView bound most recently, because
	 * ViewUtils.inject reassigns them on every call.
	 */
	@ViewInject(R.id.iv_order_detail_useravatar)
	private SimpleDraweeView iv_useravatar;

	@ViewInject(R.id.iv_order_detail_clothes)
	private SimpleDraweeView iv_clothes;

	@ViewInject(R.id.tv_order_detail_useravatar)
	private TextView tv_user;

	@ViewInject(R.id.tv_order_detail_clothesinfo)
	private TextView tv_clothesinfo;

	@ViewInject(R.id.tv_order_detail_clothesname)
	private TextView tv_clothesname;

	@ViewInject(R.id.tv_order_detail_clothesperprice)
	private TextView tv_clothesperprice;

	@ViewInject(R.id.tv_order_detail_clothesnumber)
	private TextView tv_clothesnumber;

	@ViewInject(R.id.tv_oder_detail_allprices)
	private TextView tv_allprices;
	private LayoutInflater mInflater;
	private List<OrderItemInfo> orderitemList;
	/**
	 * This is the prefix for clothes image names; the small-image style suffix from imagepattern
	 * follows the name.
	 */
	private String URL_HEAD = "http://images.shop.example/";
	private String URL_TAIL = "";
	private String URL_AVATAR_TAIL = "";
	private ImagePattern imagepattern;
	private ImagePatternSetting imagepattern_setting= new ImagePatternSetting();

	public OrderDetailListViewAdapter(Context context,
			List<OrderItemInfo> orderitemList) {
		super();
		mcontext = context;
		this.orderitemList = orderitemList;
		mInflater = LayoutInflater.from(mcontext);
		//获取图片样式
		imagepattern = imagepattern_setting.getImagePatternFromLocal(mcontext);
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return orderitemList != null ? orderitemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderitemList.get(position) != null ? orderitemList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. No holder is kept, so its views are found again on
		// every call through injection.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_detail_listview,
					null);

		}
		// This must run before the fields below are used; otherwise they would still point at the
		// views of a row bound earlier.
		ViewUtils.inject(this, convertView);

		iv_useravatar.setImageURI(Uri.parse(orderitemList.get(position)
				.getSalerImageUrl() + imagepattern.getHEAD_MINI_IMAGE_URL_STYLE()));
		tv_user.setText(orderitemList.get(position).getSalerName());
		//解析用;隔开了的图片名，取第一张图片
		String imageFileName = orderitemList.get(position).getClothesImageUrl();
		// For "a.jpg;b.jpg" the index is 5 and the name becomes "a.jpg"; a name without ';' is
		// used whole.
		int separatorIndex = imageFileName.indexOf(";");
		if (separatorIndex != -1) {
			imageFileName = imageFileName.substring(0, separatorIndex);
		}
		iv_clothes.setImageURI(Uri.parse(URL_HEAD
				+ imageFileName
				+ imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE()));
		tv_clothesname.setText(orderitemList.get(position).getClothesName());
		tv_clothesperprice.setText(orderitemList.get(position)
				.getCustomPrice()
				+ "");
		// The quantity is wrapped in 共…件, so 3 becomes 共3件.
		tv_clothesnumber.setText("共"
				+ orderitemList.get(position).getClothesQuantity() + "件");
		tv_allprices.setText(orderitemList.get(position).getItemTotalPrice()
				+ "");
		return convertView;
	}

}
