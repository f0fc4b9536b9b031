/*
 * Lets the signed-in user buy one clothes item that arrives in the intent: they pick a style and
 * size, set a quantity, may apply a coupon code, and then open a payment popup. onCreate requests
 * the user's shipping address asynchronously. The shared handler receives both the address reply
 * and the coupon reply, and an address status of 200 runs init(), which fills the views. Quantity
 * changes go through et_number's text watcher, which recomputes allPrice. The pay button sends
 * allPrice minus coupon_price, rounded to two decimals, to PopupPay. Returning from the address
 * editor with RESULT_OK repeats the address request.
 */
package cn.dalravex.xss.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.Coupon;
import cn.dalravex.xss.model.ShippingAddress;
import cn.dalravex.xss.model.ShippingAddressInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.BasicActivity;
import cn.dalravex.xss.util.Constants;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.popupwindow.PopupPay;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;

public class PayTheOrder extends BasicActivity {

	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	private User user;
	private BasicModel bm = new BasicModel();
	private ShippingAddressInfo shippingaddressInfo = new ShippingAddressInfo();

	@ViewInject(R.id.ll_paytheorder_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.tv_paytheorder_editaddress)
	private TextView tv_editaddress;
	@ViewInject(R.id.tv_paytheorder_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_paytheorder_address)
	private TextView tv_address;
	@ViewInject(R.id.et_paytheorder_number)
	private EditText et_number;
	@ViewInject(R.id.tv_paytheorder_all)
	private TextView tv_all;
	@ViewInject(R.id.btn_paytheorder_pay)
	private Button btn_pay;
	@ViewInject(R.id.iv_paytheorder_subtract)
	private ImageView iv_subtract;
	@ViewInject(R.id.iv_paytheorder_add)
	private ImageView iv_add;
	@ViewInject(R.id.iv_paytheorder_clothes)
	private ImageView iv_clothes;
	@ViewInject(R.id.et_paytheorder_remark)
	private EditText et_remark;
	@ViewInject(R.id.et_paytheorder_coupon)
	private EditText et_coupon;
	@ViewInject(R.id.tv_paytheorder_per)
	private TextView tv_per;
	@ViewInject(R.id.btn_paytheorder_usecoupon)
	private CircularProgressButton btn_usecoupon;
	/**
	 * Quantity shown in et_number. The subtract button never takes it below 1, and the watcher
	 * caps it at MAX_NUMBER and resets unparsable text to 1.
	 */
	private int clohtesNumber = 1;
	private int perPrice;
	private ShippingAddress shippingAddress = new ShippingAddress();
	/**
	 * These values arrive as msg.what and route replies in handle, which also treats -200 as a
	 * network error.
	 */
	private final int INIT_CHECKTOKEN = 10;
	private final int MAX_NUMBER = 1000;
	private final int LOAD_ORDER = 11;
	private final int COUPON_USED = 13;
	private String ClotheImageUrl;
	// 套装总价
	private float allPrice, coupon_price = 0.0f;
	/**
	 * Both stay null until the user taps a segment, and checkDataPrepared refuses payment while
	 * either is null.
	 */
	private String gender, clothesSize;
	private CustomProgress customProgress = new CustomProgress();
	private PopupPay popup_pay;
	private Clothes clothes;
	private CustomTitleBar customTitleBar = new CustomTitleBar();
	/**
	 * Holds the latest coupon reply; only its money value is read after that.
	 */
	private Coupon coupon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题栏
		customTitleBar.getTitleBar(this, "购买商品");
		setContentView(R.layout.pay_the_order_activity);
		ViewUtils.inject(PayTheOrder.this);
		user = userloginstatus.getUserWithToken(PayTheOrder.this);
		// init() and the watcher both read this extra's custom price, so the screen depends on the
		// "clothes" extra being present.
		clothes = (Clothes) getIntent().getSerializableExtra("clothes");
		ClotheImageUrl = getIntent().getStringExtra("ClotheImageUrl");
		// Each style button stores a label string in gender, and that label is passed to PopupPay
		// as given.
		SegmentedGroup segmented_style = (SegmentedGroup) findViewById(R.id.sg_paytheorder_style);
		segmented_style
				.setOnCheckedChangeListener(new SegmentedGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_paytheorder_male:
							gender = "男款";
							break;
						case R.id.rb_paytheorder_female:
							gender = "女款";
							break;
						}
					}
				});
		// The five size buttons map to entries 2 through 6 of Constants.SIZE_LIST.
		SegmentedGroup segmented_size = (SegmentedGroup) findViewById(R.id.sg_paytheorder_size);
		segmented_size
				.setOnCheckedChangeListener(new SegmentedGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_paytheorder_s:
							clothesSize = Constants.SIZE_LIST[2];
							break;
						case R.id.rb_paytheorder_m:
							clothesSize = Constants.SIZE_LIST[3];
							break;
						case R.id.rb_paytheorder_l:
							clothesSize = Constants.SIZE_LIST[4];
							break;
						case R.id.rb_paytheorder_xl:
							clothesSize = Constants.SIZE_LIST[5];
							break;
						case R.id.rb_paytheorder_xxl:
							clothesSize = Constants.SIZE_LIST[6];
							break;
						}
					}
				});
		// The handler dismisses this progress bar when the address reply or a network error
		// arrives.
		customProgress.displayedProgressBar(this);
		httpUtil.AsynHttprequest(
				UrlUtil.url_getShippingAddressByUsers,
				httpconnect.getShippingAddressByUsers_map(user.getUid(),
						user.getToken()), INIT_CHECKTOKEN, handle,
				ShippingAddressInfo.class);
	}

	/**
	 * Runs after every successful address reply, so it can run again after the address editor
	 * returns.
	 */
	private void init() {
		iv_clothes.setLayoutParams(ScreenManager.layoutparamsClothesBuy());
		ImageLoader.getInstance().displayImage(ClotheImageUrl, iv_clothes);
		et_number.setText(clohtesNumber + "");
		// The watcher is attached after the first setText, so the initial "1" does not trigger a
		// recompute. allPrice is set directly below from the current count, which an address
		// reload keeps.
		et_number.addTextChangedListener(textWatcher);
		et_number.setFocusable(false);
		// If getCustomPrice() returned 99.5 and the count were 2, allPrice would be 199.0.
		allPrice = clohtesNumber * clothes.getCustomPrice();
		tv_per.setText(clothes.getCustomPrice() + "");
		tv_all.setText(allPrice+"");
		// The stored address holds two parts joined by ";;", which are shown with a space between
		// them: "A;;B" becomes "A B".
		if (shippingaddressInfo.getShippingAddress() != null) {
			String address = shippingaddressInfo.getShippingAddress()
					.getAdress();
			tv_address.setText(address.subSequence(0,
					address.indexOf(";;"))
					+ " "
					+ address.substring(
							address.indexOf(";;") + 2,
							address.length()));
			tv_name.setText("姓名:"
					+ shippingaddressInfo.getShippingAddress()
							.getReceiver());
		} else {
			tv_address.setText("还未设置收货人信息");
		}

	}

	@OnClick({ R.id.iv_paytheorder_subtract, R.id.iv_paytheorder_add,
			R.id.tv_paytheorder_editaddress, R.id.btn_paytheorder_pay,
			R.id.btn_paytheorder_usecoupon })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_paytheorder_subtract:
			// Stops at 1. Each setText here fires the watcher, which updates clohtesNumber and the
			// total.
			if (clohtesNumber > 1) {
				clohtesNumber--;
				et_number.setText(clohtesNumber + "");
			}
			break;
		case R.id.iv_paytheorder_add:
			// There is no upper bound here, because the watcher clamps the value to MAX_NUMBER.
			clohtesNumber++;
			et_number.setText(clohtesNumber + "");
			break;
		case R.id.btn_paytheorder_usecoupon:
			// Indeterminate mode at progress 50 shows a spinner until the handler sets 100 on
			// success or 0 on failure.
			btn_usecoupon.setIndeterminateProgressMode(true);
			btn_usecoupon.setProgress(50);
			// Sends the coupon code exactly as typed, together with the user id, token and clothes
			// id.
			httpUtil.AsynHttprequest(UrlUtil.url_checkCouponNumberInfo, httpconnect.checkCouponNumberInfo_map(user.getUid(), user.getToken(), clothes.getClothesId(), 0, et_coupon.getText().toString()), COUPON_USED, handle, Coupon.class);
			
			break;
		case R.id.tv_paytheorder_editaddress:
			Intent intent = new Intent();
			intent.setClass(PayTheOrder.this, ChangeUserAdress.class);
			// onActivityResult ignores the request code and only checks for RESULT_OK.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_paytheorder_pay:
			hideSoftInput();
			if (checkDataPrepared()) {
				// The quantity is read again from et_number's text. The price is the undiscounted
				// total minus the coupon value, rounded half-up to two decimals.
				popup_pay = new PopupPay(this, clothes, user,keepTowPlacesOfDecimal(allPrice-coupon_price), et_coupon.getText().toString(), Integer.valueOf(et_number.getText().toString()), shippingaddressInfo.getShippingAddress(), et_remark.getText().toString(), gender, clothesSize);
				popup_pay.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload reaches init() again through the handler with the same INIT_CHECKTOKEN code.
		if (resultCode == RESULT_OK) {
			customProgress.displayedProgressBar(this);
			httpUtil.AsynHttprequest(
					UrlUtil.url_getShippingAddressByUsers,
					httpconnect.getShippingAddressByUsers_map(user.getUid(),
							user.getToken()), INIT_CHECKTOKEN, handle,
					ShippingAddressInfo.class);

		}

	}
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// Text that is not a number, such as an empty field, resets the count to 1. That
				// setText re-enters this watcher with "1".
				clohtesNumber = Integer.parseInt(s.toString());
			} catch (Exception e) {
				clohtesNumber = 1;
				et_number.setText(clohtesNumber + "");
				
			}
			// Typing 1500 clamps the count to 1000 and shows an alert. The setText call re-enters
			// the watcher with a valid value.
			if (clohtesNumber > MAX_NUMBER) {
				clohtesNumber = MAX_NUMBER;
				et_number.setText(clohtesNumber + "");
				Crouton.makeText(PayTheOrder.this, "最多只能买1000件喔", Style.ALERT)
						.show();
			}
			// The coupon is not subtracted here, so after a quantity change tv_all shows the
			// undiscounted total. The discount is applied again at pay time.
			allPrice = clohtesNumber * clothes.getCustomPrice();
			tv_all.setText(allPrice + "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_CHECKTOKEN:
				customProgress.dismissProgressBar();
				ShippingAddressInfo shippingAddressInfo = (ShippingAddressInfo) msg.obj;
				// The reply is stored before its status is checked, so checkDataPrepared sees the
				// address from the latest reply even when the status is not 200.
				shippingaddressInfo = shippingAddressInfo;
				switch (shippingAddressInfo.getStatus()) {
				case 200:
					init();
					break;
				default:
					// Statuses other than 200 are shown as the description that StatusTypeEnums
					// gives for that code.
					DebugUtils
							.showToast(getApplication(), StatusTypeEnums
									.getDesc(shippingAddressInfo.getStatus()),
									Toast.LENGTH_LONG);
					break;
				}
				break;
			case COUPON_USED:
				Coupon coupon_temp = (Coupon) msg.obj;
				coupon = coupon_temp;
				switch (coupon_temp.getStatus()) {
				case 200:
					btn_usecoupon.setProgress(100);
					// Locking the field keeps the code later sent to PopupPay equal to the code
					// that passed the check.
					et_coupon.setEnabled(false);
					// If allPrice is 199.0 and the coupon value is "20", tv_all shows 179.0.
					coupon_price = Float.parseFloat(coupon.getCouponValueOfMoney());
					tv_all.setText(keepTowPlacesOfDecimal(allPrice-coupon_price)+"");
					break;
				default:
					btn_usecoupon.setProgress(0);
					// On failure the button resets and its label becomes the reply's money-value
					// text.
					btn_usecoupon.setText(coupon.getCouponValueOfMoney());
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
	View.OnClickListener backlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Checks the quantity field, then the style, then the size, then the address. The first
	 * missing item shows its alert and the method returns false, so only one alert appears per
	 * tap.
	 */
	private boolean checkDataPrepared() {
		boolean isPrepared = false;
		if (et_number != null) {
			if (gender != null) {
				if (clothesSize != null) {
					if (shippingaddressInfo.getShippingAddress() != null) {
						isPrepared=true;
					} else {
						Crouton.makeText(this, "还未设置收货人信息", Style.ALERT).show();
					}
				} else {
					Crouton.makeText(this, "请选择一个尺码", Style.ALERT).show();
				}
			} else {
				Crouton.makeText(this, "请选择一个款式", Style.ALERT).show();
			}
		} else {
			Crouton.makeText(this, "请设定数量", Style.ALERT).show();
		}
		return isPrepared;
	}

	/*
	 * 隐藏输入法
	 */
	private void hideSoftInput() {
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only for the view that currently has focus, and does nothing when no
		// view has focus.
		if (imm != null) {
			View v = getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/*
	 * 保留两位小数
	 * 
	 * @Param 浮点数
	 * 
	 * @Return 浮点数--两位小数(四舍五入)
	 */
	private float keepTowPlacesOfDecimal(float number) {
		// Rounds half-up at the third decimal, so 179.456 becomes 179.46.
		return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}
}
