/*
 * Lets the user put one piece of clothing into the shopping cart from a focusable, full-width
 * popup. The constructor inflates the layout and binds the annotated views through
 * ViewUtils.inject. It then fills in the image, name and price, and attaches style and size
 * listeners that set gender and clothesSize. The plus and minus buttons keep clohtesNumber between
 * 1 and 1000 and show it in a disabled text field. Saving checks that a style and a size were both
 * picked, shows a progress bar and sends an asynchronous request; handler then closes that
 * progress bar whether the reply is ADDINCART or the -200 failure code.
 */
package cn.dalravex.xss.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.Constants;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.view.CustomProgress;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 选择将服装添加到购物车中，需要选择款式、尺码、然后确认将该服装添加到购物车中。
 */ 
public class PopupAddInCart extends PopupWindow{
	
	/**
	 * Fields tagged with ViewInject stay null until ViewUtils.inject runs in the constructor, so
	 * init and onClick rely on that call coming first.
	 */
	@ViewInject(R.id.iv_popupwindow_addincart_clothes)
	private SimpleDraweeView iv_clothes;
	@ViewInject(R.id.tv_popupwindow_addincart_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_popupwindow_addincart_price)
	private TextView tv_price;
	@ViewInject(R.id.iv_popupwindow_addincart_subtract)
	private ImageView iv_subtract;
	@ViewInject(R.id.et_popupwindow_addincart_number)
	private EditText et_number;
	@ViewInject(R.id.iv_popupwindow_addincart_add)
	private ImageView iv_add;
	@ViewInject(R.id.ll_popupwindow_addincart_all)
	private LinearLayout ll_all;
	
	private Clothes clothes;
	private String clothesUrl;
	private Activity context;
	private User user;
	private View view;
	
	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	private CustomProgress customProgress = new CustomProgress();
	/**
	 * Message code passed to AsynHttprequest and matched against msg.what in handler to recognise
	 * the cart reply.
	 */
	private static final int ADDINCART = 10;
	
	/**
	 * Both this and gender start null, and checkDataPrepare refuses to send until the
	 * segmented-group listeners have set them.
	 */
	private String clothesSize;    //衣服尺码
	private String gender;			//款式，男 竖  女
	/**
	 * Starts at 1 to match the text that init puts in et_number; only the plus and minus buttons
	 * change it.
	 */
	private int clohtesNumber = 1;
	
	public PopupAddInCart(Activity context, Clothes clothes, String clothesUrl, User user){
		super(context);
		this.context = context;
		this.clothes = clothes;
		this.clothesUrl = clothesUrl;
		this.user = user;
		
		view = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.popupwindow_addincart, null);
		// ViewUtils.inject looks the annotated ids up in the inflated view, so it must follow
		// inflation and precede init.
		setContentView(view);
		ViewUtils.inject(this, view);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// Translucent black background for the popup window.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		
		init();
		
		setCheckListener();
	}
	
	private void init(){
		iv_clothes.setImageURI(Uri.parse(clothesUrl));
		
		// Disabled so the count changes only through the buttons, keeping the text in step with
		// clohtesNumber; the request reads the count from this text.
		et_number.setEnabled(false);
		et_number.setText("1");
		
		tv_name.setText(clothes.getCname());
		tv_price.setText("￥ "+clothes.getCustomPrice());//不刻意处理整型类型
	}
	
	@OnClick({R.id.iv_popupwindow_addincart_subtract, R.id.iv_popupwindow_addincart_add, R.id.tv_popupwindow_addincart_save})
    private void onClick(View v){
    	switch (v.getId()) {
		case R.id.iv_popupwindow_addincart_subtract:
			// Lower bound of 1: at 1 a minus tap does nothing and shows no message.
			if (clohtesNumber > 1) {
				clohtesNumber --;
				et_number.setText(""+clohtesNumber);
			}
			break;
		case R.id.iv_popupwindow_addincart_add:
			// Upper bound of 1000: from 999 a tap gives 1000, and further taps leave it at 1000.
			if (clohtesNumber < 1000) {
				clohtesNumber ++;
				et_number.setText(""+clohtesNumber);
			}
			break;
		case R.id.tv_popupwindow_addincart_save:
			// When the check fails nothing is sent, because checkDataPrepare has already shown a
			// Crouton naming the missing choice.
			if (checkDataPrepare()) {
				customProgress.displayedProgressBar(context);
				// The reply reaches handler with what set to ADDINCART and obj parsed as a
				// BasicModel.
				httpUtil.AsynHttprequest(UrlUtil.url_addShoppingCart, httpconnect.addShoppingCart_map(user.getUid(), clothes.getClothesId(), user.getToken(), clothes.getMaterial(), clothesSize, gender, et_number.getText().toString()), ADDINCART, handler, BasicModel.class);
			}
			break;
		default:
			break;
		}
    }
	
	/**
	 * Finds both segmented groups directly in view instead of through injection. Each checked
	 * button overwrites its field, and any other id leaves the field unchanged.
	 */
	private void setCheckListener(){
		SegmentedGroup segmented_style = (SegmentedGroup) view.findViewById(R.id.sg_popupwindow_addincart_style);
		segmented_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_addincart_female:
					gender = "女款";
					break;
				case R.id.rb_popupwindow_addincart_male:
					gender = "男款";
					break;
				default:
					break;
				}				
			}
		});
		
		SegmentedGroup segmented_size = (SegmentedGroup) view.findViewById(R.id.sg_popupwindow_addincart_size);
		segmented_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_popupwindow_addincart_s:
					// In button order, sizes S through XXL map to SIZE_LIST entries 2 through 6,
					// so reordering that array changes the size that is sent.
					clothesSize = Constants.SIZE_LIST[2];
					break;
				case R.id.rb_popupwindow_addincart_m:
					clothesSize = Constants.SIZE_LIST[3];
					break;
				case R.id.rb_popupwindow_addincart_l:
					clothesSize = Constants.SIZE_LIST[4];
					break;
				case R.id.rb_popupwindow_addincart_xl:
					clothesSize = Constants.SIZE_LIST[5];
					break;
				case R.id.rb_popupwindow_addincart_xxl:
					clothesSize = Constants.SIZE_LIST[6];
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Style is checked before size, so with neither chosen only the style prompt appears. Returns
	 * true only when both fields are non-null.
	 */
	private boolean checkDataPrepare(){
		boolean flag = false;
		if (gender != null) {
			if (clothesSize != null) {
				flag = true;
			}else {
				Crouton.makeText(context, "请选择一个尺码", Style.ALERT,ll_all).show();
			}
		}else {
			Crouton.makeText(context, "请选择一个款式", Style.ALERT,ll_all).show();
		}
		return flag;
	}
	
	/**
	 * Created during construction and bound to that thread's Looper. A what of -200 is treated as
	 * a network failure.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -200:
				customProgress.dismissProgressBar();
				DebugUtils.showToast(context, "网络错误", Toast.LENGTH_LONG);
				break;
			case ADDINCART:
				BasicModel basicModel = (BasicModel) msg.obj;
				switch (basicModel.getStatus()) {
				// Every reply closes the progress bar, but only status 200 closes the popup. Any
				// other status shows its description and leaves the popup open for another try.
				case 200:
					customProgress.dismissProgressBar();
					dismiss();
					Crouton.makeText(context, "加入购物车成功", Style.CONFIRM).show();
					break;
				default:
					customProgress.dismissProgressBar();
					DebugUtils.showToast(context, StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_LONG);
					break;
				}
				break;
			default:
				break;
			}
		}
	};
}
