/*
 * Loads the user's current shipping address into five fields when the screen opens. When the title
 * bar's confirm button is pressed, it checks the edited fields and sends either an update or an
 * add request, depending on whether an address was found. The load reply and the save reply both
 * arrive in one handler keyed by message code. The loaded ShippingAddress is kept in a field so
 * that saving knows which case applies and which id to update.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ShippingAddress;
import cn.dalravex.xss.model.ShippingAddressInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.CheckUtils;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;
import cn.dalravex.xss.util.SystemConstants;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.CustomTitleBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 编辑收货地址：已有地址时更新，没有时添加。保存成功后以RESULT_OK返回。
 * 地址存为 "所在地区;;详细地址"。
 */
public class ChangeUserAdress extends Activity {

    @ViewInject(R.id.et_change_user_address_name)
    private EditText et_name;
    @ViewInject(R.id.et_change_user_address_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_change_user_address_zipcode)
    private EditText et_zipcode;
    @ViewInject(R.id.et_change_user_address_area)
    private EditText et_area;
    @ViewInject(R.id.et_change_user_address_detail)
    private EditText et_detail;

    private User user;
    private UserLoginStatus userLoginStatus = new UserLoginStatus();
    private HttpConnection httpConnection = new HttpConnection();
    /**
     * Raw-typed HttpUtil, so replies of different model types (ShippingAddressInfo and BasicModel)
     * go through the same instance.
     */
    private HttpUtil httpUtil = new HttpUtil();
    private CustomProgress customProgress = new CustomProgress();
    private CustomTitleBar customTitleBar = new CustomTitleBar();
    //已有的收货地址，没有时为null
    private ShippingAddress shippingAddress;

    /**
     * Message codes that separate the initial load from a save reply in the handler.
     */
    private static final int GET_ADDRESS = 10;
    private static final int SAVE_ADDRESS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitleBar.getTitleBarEditAddress(this, "收货地址", cancelListener, confirmListener);
        setContentView(R.layout.change_user_address_activity);
        ViewUtils.inject(this);
        user = userLoginStatus.getUserWithToken(this);
        // The progress bar covers the address fetch; the handler hides it when any reply arrives.
        customProgress.displayedProgressBar(this);
        httpUtil.AsynHttprequest(UrlUtil.url_getShippingAddressByUsers,
                httpConnection.getShippingAddressByUsers_map(user.getUid(), user.getToken()),
                GET_ADDRESS, handler, ShippingAddressInfo.class);
    }

    /**
     * Reads and trims all five fields and refuses to send if a required field is empty or the
     * phone fails CheckUtils.isMobileNO. It then joins area and detail and chooses between update
     * and add. While the check fails nothing is sent, and only a failure toast appears.
     */
    private void saveAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String zipcode = et_zipcode.getText().toString().trim();
        String area = et_area.getText().toString().trim();
        String detail = et_detail.getText().toString().trim();
        if (name.length() == 0 || zipcode.length() == 0 || area.length() == 0 || detail.length() == 0
                || !CheckUtils.isMobileNO(phone)) {
            DebugUtils.showToast(this, SystemConstants.UPDATA_ADDRESS_FAILED);
            return;
        }
        // Example: area "A" and detail "B 12" are stored as "A;;B 12"; the load path splits on the
        // first ";;" to refill the two fields.
        String address = area + ";;" + detail;
        customProgress.displayedProgressBar(this);
        // An existing address is updated by its id, and otherwise a new one is added; both replies
        // come back as SAVE_ADDRESS.
        if (shippingAddress != null) {
            httpUtil.AsynHttprequest(UrlUtil.url_updateShippingAddress,
                    httpConnection.updateShippingAddress_map(user.getUid(), name, user.getToken(), phone, zipcode, address,
                            shippingAddress.getShippingAddressId()), SAVE_ADDRESS, handler, BasicModel.class);
        } else {
            httpUtil.AsynHttprequest(UrlUtil.url_addShippingAddress,
                    httpConnection.addShippingAddress_map(user.getUid(), name, user.getToken(), phone, zipcode, address),
                    SAVE_ADDRESS, handler, BasicModel.class);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            customProgress.dismissProgressBar();
            switch (msg.what) {
                case GET_ADDRESS:
                    ShippingAddressInfo shippingAddressInfo = (ShippingAddressInfo) msg.obj;
                    if (shippingAddressInfo.getStatus() == 200) {
                        // Stored even when null, which later tells saveAddress to add rather than
                        // update.
                        shippingAddress = shippingAddressInfo.getShippingAddress();
                        if (shippingAddress != null) {
                            String address = shippingAddress.getAdress();
                            et_name.setText(shippingAddress.getReceiver());
                            et_phone.setText(shippingAddress.getCellphone());
                            et_zipcode.setText(shippingAddress.getZipcode());
                            // Area is everything before the first ";;" and detail is everything
                            // after those two characters, the reverse of the join in saveAddress.
                            et_area.setText(address.substring(0, address.indexOf(";;")));
                            et_detail.setText(address.substring(address.indexOf(";;") + 2));
                        }
                    } else {
                        DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(shippingAddressInfo.getStatus()), Toast.LENGTH_LONG);
                    }
                    break;
                case SAVE_ADDRESS:
                    BasicModel basicModel = (BasicModel) msg.obj;
                    if (basicModel.getStatus() == 200) {
                        DebugUtils.showToast(getApplication(), SystemConstants.UPDATA_SUCCESS);
                        // RESULT_OK tells the caller the address was saved before this screen
                        // closes; a failed save keeps the screen open and shows the server's
                        // status text.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DebugUtils.showToast(getApplication(), StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_LONG);
                    }
                    break;
                case -200:
                    DebugUtils.showToast(getApplication(), SystemConstants.NETWORK_ERRO, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Confirm in the title bar runs the checks and saves, while cancel closes without saving.
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveAddress();
        }
    };
}
