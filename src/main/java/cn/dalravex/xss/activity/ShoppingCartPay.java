/*
 * Shows the logged-in user's shopping cart, keeps a running total of the selected rows, and opens
 * a payment popup for them. The cart and the shipping address are each requested asynchronously,
 * and the replies come back to the handler, keyed by message code. A successful cart reply builds
 * the adapter, which then calls back into removeItem and changePrice. total_price is shared by the
 * select-all box, changePrice and the pay button. Paying needs both replies to have arrived first.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.ShoppingCartListViewAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ShippingAddressInfo;
import cn.dalravex.xss.model.ShoppingCartList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.popupwindow.PopupPay;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class ShoppingCartPay extends Activity implements ShoppingCartListViewAdapter.DataControlDelegate{
	@ViewInject(R.id.lv_shopping_cart_display)private ListView lv_clothesdisplay;
	@ViewInject(R.id.btn_shopping_cart_pay)private Button btn_pay;
	@ViewInject(R.id.tv_shoppingcart_total)private TextView tv_total;
	@ViewInject(R.id.cb_shopping_cart_total)private CheckBox cb_total;
	/**
	 * Stays null until the first successful cart reply, which is why both click handlers check it
	 * before use.
	 */
	private ShoppingCartListViewAdapter mAdapter;
	private User loginUser;
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	private ShoppingCartList shoppingcartlist;
	private PopupPay popupPay;
	private ShippingAddressInfo shippingAddressInfo;
	/**
	 * Comma-joined cart IDs of the marked rows; it is rebuilt from empty on each pay click.
	 */
	private String shoppinglistforpay="";
	
	/**
	 * Message codes matched by handler; the handler also treats -200 as a network error.
	 */
	private final int INIT = 1;
	private final int INIT_ADDRESS = 2;
	private final int DELETE_CART_ITEM = 3;
	/**
	 * Row position from the most recent removeItem call; it is read when the delete reply arrives.
	 */
	private int mposition;
	/**
	 * Sum of customPrice × quantity over the selected rows; PopupPay receives it as the amount.
	 */
	private float total_price=0;
	private CustomProgress customProgress = new CustomProgress();
	private CustomTitleBar customTitleBar=new CustomTitleBar();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleBar.getTitleBar(this, "购物车");
		setContentView(R.layout.shopping_cart_activity);
		ViewUtils.inject(this);
		this.loginUser = userloginstatus.getUserWithToken(getApplicationContext());
		// The footer is added before any adapter is set, so ListView wraps the adapter and its
		// count includes the footer.
		lv_clothesdisplay.addFooterView(LayoutInflater.from(this).inflate(R.layout.listview_shoppingcart_footview, null));
		tv_total.setText(String.valueOf(total_price));
		cb_total.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CheckBox cb = (CheckBox) arg0;
				// Nothing to select until the cart has loaded.
				if(mAdapter==null){ cb.setChecked(false); return; }
				boolean isChecked= cb.isChecked();
				if(isChecked){
					float itemPrice=0;
					// Select-all adds customPrice times quantity over every row. For example, 10.5
					// × 2 plus 3.0 × 1 gives 24.0. shoppingcartlist is only set once a successful
					// INIT reply has arrived.
					for(int i=0;i<shoppingcartlist.getShoppingCartList().size();i++){
						mAdapter.getIsCheckMap().put(i,true);
						mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).setIsMarker(1);
						float customPrice = mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).getCustomPrice();
						itemPrice = itemPrice + customPrice * mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).getClothesQuantity();
					}
					total_price = itemPrice;
					tv_total.setText(String.valueOf(itemPrice));
					mAdapter.notifyDataSetChanged();
				}else{
					for(int i=0;i<shoppingcartlist.getShoppingCartList().size();i++){
						mAdapter.getIsCheckMap().put(i,false);
						mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).setIsMarker(0);
					}
					mAdapter.notifyDataSetChanged();
					total_price=0;
					tv_total.setText("0");
				}
				
			}
		});
		// The spinner is dismissed by the cart reply, whether or not it succeeded, or by the -200
		// case.
		customProgress.displayedProgressBar(this);
		//初始化购物车数据
		httpUtil.AsynHttprequest(UrlUtil.url_getShoppingCartByUid, httpconnect.getShoppingCartByUid_map(loginUser.getUid(),loginUser.getToken()), INIT, handler,ShoppingCartList.class);
		//初始化地址
		httpUtil.AsynHttprequest(UrlUtil.url_getShippingAddressByUsers, httpconnect.getShippingAddressByUsers_map(loginUser.getUid(),loginUser.getToken()), INIT_ADDRESS, handler,ShippingAddressInfo.class);
	}
	/**
	 * msg.obj is cast to the model class passed with the request for that code.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case INIT_ADDRESS:
				// The address reply is stored whatever its status; the pay button only looks at
				// getShippingAddress.
				shippingAddressInfo = (ShippingAddressInfo) msg.obj;
				break;
			case INIT:
				ShoppingCartList shoppingCartList = (ShoppingCartList) msg.obj;
				switch(shoppingCartList.getStatus()){
					case 200:
						customProgress.dismissProgressBar();
						// Only a successful reply replaces the list, so it always is the adapter's.
						shoppingcartlist = shoppingCartList;
						// A new adapter replaces the old one on every successful reply, including
						// the reloads from onResume.
						mAdapter = new ShoppingCartListViewAdapter(ShoppingCartPay.this, shoppingcartlist);
						lv_clothesdisplay.setAdapter(mAdapter);
						// This must come after setAdapter, because fixListViewHeight reads the
						// adapter back from the ListView.
						fixListViewHeight(lv_clothesdisplay);
						mAdapter.setDataControlDelegate(ShoppingCartPay.this);		
						break;
					default:
						customProgress.dismissProgressBar();
						DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(shoppingCartList.getStatus()), Toast.LENGTH_LONG);
						break;
				}
				break;
			case DELETE_CART_ITEM:
				BasicModel basicModel = (BasicModel) msg.obj;
				switch(basicModel.getStatus()){
					case 200:
						// Rows after the removed one shift down a position, so every selection is
						// then cleared and the total reset rather than kept.
						shoppingcartlist.getShoppingCartList().remove(mposition);
						mAdapter.notifyDataSetChanged();
						
						for(int i=0;i<shoppingcartlist.getShoppingCartList().size();i++){
							mAdapter.getIsCheckMap().put(i,false);
							mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).setIsMarker(0);
						}
						mAdapter.notifyDataSetChanged();
						
						total_price=0;
						tv_total.setText("0");
						// setChecked does not fire cb_total's click listener, so the select-all
						// loop does not run here.
						cb_total.setChecked(false);
						Crouton.makeText(ShoppingCartPay.this, "删除成功", Style.CONFIRM).show();
						break;
					default:
						DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_LONG);
						break;
				}
				break;
			case -200:
				customProgress.dismissProgressBar();
				DebugUtils.showToast(getApplication(), "网络错误", Toast.LENGTH_LONG);
				break;
			}
		}
	};
	@OnClick({R.id.btn_shopping_cart_pay})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_shopping_cart_pay:
			// Nothing happens until both the address and the cart replies have arrived.
			if(shippingAddressInfo==null || mAdapter==null) break;
			// With no address on file, the button opens ChangeUserAdress instead of the popup.
			if(shippingAddressInfo.getShippingAddress() !=null){
				shoppinglistforpay = "";
				for(int i=0;i<mAdapter.getMshoppingcartlist().getShoppingCartList().size();i++){
					if(mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).getIsMarker()==1){
						// Each ID is prepended, so marked IDs 5 then 8 give "5," and then "8,5,".
						shoppinglistforpay = mAdapter.getMshoppingcartlist().getShoppingCartList().get(i).getShoppingCartId() + "," +shoppinglistforpay ;
					}
				}
				if(!shoppinglistforpay.equals("")){
					// The substring drops the trailing comma, so "8,5," becomes "8,5".
					popupPay = new PopupPay(ShoppingCartPay.this, loginUser, this.total_price, shoppinglistforpay.substring(0, shoppinglistforpay.length()-1), shippingAddressInfo.getShippingAddress());
					popupPay.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					Crouton.makeText(ShoppingCartPay.this, "未选择商品", Style.INFO).show();
				}
			}else{
				//跳转更改收获地址界面
				Intent intent = new Intent();
				intent.setClass(ShoppingCartPay.this, ChangeUserAdress.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**重新调整listview高度
	 */
	public void fixListViewHeight(ListView listView) {

	    // 如果没有设置数据适配器，则ListView没有子项，返回。
	    ListAdapter listAdapter = listView.getAdapter();
	    // With no adapter the height is left unchanged.
	    if (listAdapter == null) {
	        return;
	    }
	    int totalHeight = 0;
	    int len = listAdapter.getCount();
	    for (int index = 0; index < len; index++) {
	        // Each row, and the footer, is inflated fresh and measured unconstrained to get its
	        // natural height.
	        View listViewItem = listAdapter.getView(index, null, listView);
	        listViewItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	    params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
	    listView.setLayoutParams(params);
	}
	@Override
	public void removeItem(int mPosition,int shoppingcartId) {
		// The row is only taken out of the list once the server confirms the delete in handler.
		mposition = mPosition;
		httpUtil.AsynHttprequest(UrlUtil.url_deleteShoppingCart, httpconnect.deleteShoppingCart_map(shoppingcartId, loginUser.getUid(),loginUser.getToken()), DELETE_CART_ITEM, handler,BasicModel.class);
	}
	@Override
	public void changePrice(float currentprice, boolean checktotal) {
		// The adapter passes checktotal when a row change means not everything is selected, which
		// unticks select-all.
		if(checktotal) cb_total.setChecked(false);
		total_price = currentprice;
		tv_total.setText(String.valueOf(currentprice));
	}
	@Override
	protected void onResume() {
		// This runs after onCreate and on every return to the screen, for example back from
		// ChangeUserAdress, so the cart and address are fetched again.
		super.onResume();
		//初始化购物车数据
		httpUtil.AsynHttprequest(UrlUtil.url_getShoppingCartByUid, httpconnect.getShoppingCartByUid_map(loginUser.getUid(),loginUser.getToken()), INIT, handler,ShoppingCartList.class);
		//初始化地址
		httpUtil.AsynHttprequest(UrlUtil.url_getShippingAddressByUsers, httpconnect.getShippingAddressByUsers_map(loginUser.getUid(),loginUser.getToken()), INIT_ADDRESS, handler,ShippingAddressInfo.class);
	}
}
