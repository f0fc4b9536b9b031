/*
 * An order confirmation screen for one designed garment: it builds order rows in code, lets the
 * user pick the print side, loads the shipping address, applies a coupon and shows totals priced
 * by the server. Any change to the rows, the print side or the coupon calls caculateAllPirce,
 * which sends the rows as JSON; every reply returns through the handler, keyed by a message code.
 * Buying and sharing both start by uploading the design images through UpLoadUserDesignWorkToOSS.
 * When updateUploadStatus sees the upload finish, it either requests share data (isShare true) or
 * posts GET_ORDER, which opens PopupPay with the payload from buy_good. clothesOrderItemList and
 * linearLayouts are parallel lists that must stay aligned by index, and designOrderControl holds
 * the print side, address, coupon and app version.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.dalravex.xss.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UpLoadUserDesignWorkToOSS;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.ClothesItemPrice;
import cn.dalravex.xss.model.ClothesPriceCalculateParamBean;
import cn.dalravex.xss.model.ClothesPriceCalculateParamBeanList;
import cn.dalravex.xss.model.DesignImageControl;
import cn.dalravex.xss.model.DesignOrderControl;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.ShareclothesinfoEntity;
import cn.dalravex.xss.model.ShippingAddressInfo;
import cn.dalravex.xss.model.pay.DesignPayInfo;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.CustomProgress;
import cn.dalravex.xss.view.popupwindow.DialogForCoupon;
import cn.dalravex.xss.view.popupwindow.PopupAddNewClothesOrderItem;
import cn.dalravex.xss.view.popupwindow.PopupPay;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.wangjie.androidbucket.utils.ABTextUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callbacks: the row popup calls addItem, changeItem and delteItem; the uploader
 * calls updateErrorMessage and updateUploadStatus; the coupon dialog calls useCoupon.
 */
public class ClothesOrderConfirm extends AppCompatActivity implements PopupAddNewClothesOrderItem.PopuoAddOrderItemDelegate, UpLoadUserDesignWorkToOSS.UpLoadUserDesignWorkToOSSDelegate,DialogForCoupon.DialogForCouponDelegate {

    @ViewInject(R.id.iv_clothes_order_confirm_addclothesitem)
    private ImageView iv_addclothesitem;
    @ViewInject(R.id.tv_clothes_order_confrim_buy)
    private TextView tv_buy;
    @ViewInject(R.id.seg_clothes_clothes_order_confirm)
    private SegmentedGroup seg_print_side_select;
    @ViewInject(R.id.sb_clothes_order_confirm_print_front)
    private RadioButton sb_front;
    @ViewInject(R.id.sb_clothes_order_confirm_print_back)
    private RadioButton sb_back;
    @ViewInject(R.id.sb_clothes_order_confirm_print_all)
    private RadioButton sb_all;
    @ViewInject(R.id.iv_clothes_order_confirm_front)
    private SimpleDraweeView iv_clothes_front;
    @ViewInject(R.id.iv_clothes_order_confirm_back)
    private SimpleDraweeView iv_clothes_back;
    @ViewInject(R.id.ll_clothes_order_confirm_clothesitems)
    private LinearLayout ll_clothessitems;
    @ViewInject(R.id.ll_clothes_order_confirm_show)
    private LinearLayout ll_clothes_show;
    @ViewInject(R.id.iv_clothes_order_confirm_editAddress)
    private ImageView iv_edit_address;
    @ViewInject(R.id.iv_clothes_order_confirm_use_coupon)
    private ImageView iv_use_coupon;
    /**
     * Shows the original (undiscounted) total; every accepted price reply sets its text and its
     * strike-through flag.
     */
    @ViewInject(R.id.tv_clothes_order_confirm_oriprice)
    private TextView orig_price;


    @ViewInject(R.id.tv_clothes_order_confirm_totalnumber)
    private TextView tv_totalnumber;
    /**
     * Shows the discounted total from the latest accepted price reply.
     */
    @ViewInject(R.id.tv_clothes_order_confirm_totalprice)
    private TextView tv_totalprice;
    @ViewInject(R.id.iv_toorbar_editpicture_left)
    private ImageView iv_toorbar_editpicture_left;
    @ViewInject(R.id.iv_toorbar_editpicture_right)
    private ImageView iv_toorbar_editpicture_right;
    @ViewInject(R.id.tv_clothes_info_confirm_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_clothes_info_confirm_name_phone)
    private TextView tv_name_and_phone;
    @ViewInject(R.id.tv_clothes_order_confirm_coupon_code)
    private TextView tv_coupon_code;


    protected Toolbar toolbar;

    /**
     * Holds the data for each order row. Index i must match linearLayouts index i, so every add,
     * delete or clear changes both lists together.
     */
    private List<DesignOrderControl.ClothesOrderItem> clothesOrderItemList = new ArrayList<>();
    private DesignOrderControl designOrderControl = new DesignOrderControl();
    /**
     * Holds the row views. Each row has five children in a fixed order: 0 style, 1 size, 2
     * quantity, 3 price, 4 edit icon. The handler and changeItem read children by these indexes.
     */
    private List<LinearLayout> linearLayouts = new ArrayList<>();
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * The number of upload results expected before the upload counts as done: 2 for one side, 4
     * for both sides. updateUploadStatus compares it with loadingResult.size().
     */
    private int imageCountShouldUpLad = 2;
    private CustomProgress customProgress = new CustomProgress();
    /**
     * Each network request passes one of these codes to httpUtil, and the handler switches on it.
     * GET_ORDER is never sent over the network; getOrderInfoFromServer posts it locally.
     */
    private final static int GET_SHARE_INFO = 10;
    private final static int GET_ADDRESS = 11;
    private final static int GET_PRICE = 12;
    private final static int GET_ORDER = 13;
    /**
     * Progress dialog shown while images upload; updateUploadStatus rewrites its title with counts
     * such as 1/4.
     */
    private SweetAlertDialog upLoadingdialog;
    private ShareclothesinfoEntity shareclothesinfoEntity;
    private UpLoadUserDesignWorkToOSS upLoadUserDesignWorkToOSS;
    private DesignImageControl designImageControl;
    private PopupPay popupPay;
    /**
     * Semicolon-joined names of the garment and design images for the chosen side. The buy click
     * or getShareInfoFromServer sets it, and buy_good sends it.
     */
    private String imageUrl = "";
    private DialogForCoupon dialogForCoupon;
    /**
     * The most recent price reply, kept whether or not it was accepted.
     */
    private ClothesItemPrice clothesItemPrice_allPrice;
    private ClothesPriceCalculateParamBeanList clothesPriceCalculateParamBeanList;
    private String URL_TAIL;
    /**
     * Discounted total from the latest successful price reply; it is the amount handed to
     * PopupPay.
     */
    float allPrice = 0f;
    /**
     * Sum of the row quantities, recomputed by caculateAllPirce and sent as the order quantity by
     * buy_good.
     */
    int totalNumer = 0;

    private boolean isShare = false; // 为true时，点击分享。为false时，是点击购买


    /**
     * Built in a field initializer, so this Handler uses the looper of the thread that creates the
     * activity, and every branch runs on the UI thread. Each message first dismisses the progress
     * bar that caculateAllPirce shows, so any reply hides it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            customProgress.dismissProgressBar();
            switch (msg.what) {
                case GET_SHARE_INFO:
                    customProgress.dismissProgressBar();
                    shareclothesinfoEntity = (ShareclothesinfoEntity) msg.obj;
                    // The share sheet opens only for a non-null reply with status 200; any other
                    // reply does nothing visible.
                    if ((shareclothesinfoEntity != null) && (shareclothesinfoEntity.getStatus() == 200)) {
                        showShare();
                    }
                    break;
                case GET_ADDRESS:
                    customProgress.dismissProgressBar();
                    designOrderControl.setShippingAddressInfo((ShippingAddressInfo) msg.obj);
                    // The stored address joins two parts with ";;", and the display swaps that for
                    // a space. For example, "Area One;;Street 5" is shown as "Area One Street 5".
                    if (designOrderControl.getShippingAddressInfo().getShippingAddress() != null && designOrderControl.getShippingAddressInfo().getStatus() == 200) {
                        String address = designOrderControl.getShippingAddressInfo().getShippingAddress().getAdress();
                        tv_address.setText(address.subSequence(0, address.indexOf(";;")) + " " + address.substring(address.indexOf(";;") + 2, address.length()));
                        tv_name_and_phone.setText(designOrderControl.getShippingAddressInfo().getShippingAddress().getReceiver() + "  " + designOrderControl.getShippingAddressInfo().getShippingAddress().getCellphone());
                    } else if (designOrderControl.getShippingAddressInfo().getStatus() == 502) {
                        Intent intent = new Intent(ClothesOrderConfirm.this, LoginActivity.class);
                        intent.putExtra("isStartFromOther", true);
                        startActivity(intent);
                    }
                    break;
                case GET_PRICE:
                    customProgress.dismissProgressBar();
                    clothesItemPrice_allPrice = (ClothesItemPrice)msg.obj;
                    // A reply priced for another number of rows answers an earlier request (rows
                    // were added, deleted or cleared since); the latest request's reply follows.
                    if (clothesItemPrice_allPrice != null && clothesItemPrice_allPrice.getStatus() == 200
                            && clothesItemPrice_allPrice.getOrderItemPrice().size() != linearLayouts.size()) {
                        break;
                    }
                    // Cleared before the reply is read; only a successful reply below sets it
                    // again.
                    allPrice = 0f;
                    if(clothesItemPrice_allPrice != null && clothesItemPrice_allPrice.getStatus() == 200){
                        for (int i = 0; i < clothesItemPrice_allPrice.getOrderItemPrice().size(); i++) {
                             // Child 3 is the price TextView added in addClothesItem. The size
                             // check above ensures reply item i belongs to row i.
                             TextView tv_price = (TextView)linearLayouts.get(i).getChildAt(3);
                            tv_price.setText("￥" + clothesItemPrice_allPrice.getOrderItemPrice().get(i).getOriginalOrderItemPrice());
                        }
                        // The discounted total goes to tv_totalprice and allPrice. The original
                        // total is shown struck through beside it.
                        allPrice = (float) clothesItemPrice_allPrice.getOrderPrice().getDiscountTotalPrice();
                        tv_totalprice.setText(allPrice + "");
                        orig_price.setText("" + clothesItemPrice_allPrice.getOrderPrice().getOriginalTotalPrice());
                        orig_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {
                        DebugUtils.showToast(getApplication(),"价格获取失败，请重试");
                    }
                    break;
                case GET_ORDER:
                    customProgress.dismissProgressBar();
                    // buy_good reads the receiver, phone, address and zip code, so it is built
                    // only when an address exists; otherwise the user is asked to enter one.
                    if ((designOrderControl.getShippingAddressInfo().getShippingAddress()) != null) {
                        // PopupPay receives the user, the current discounted total and a
                        // DesignPayInfo built fresh from the present rows and address.
                        popupPay = new PopupPay(ClothesOrderConfirm.this, designImageControl.getUser(), allPrice, buy_good());
                        popupPay.showAtLocation(tv_buy, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        DebugUtils.showToast(getApplicationContext(), "请填写地址");
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes_order_confirm);
        ViewUtils.inject(this);
        designImageControl = (DesignImageControl) getIntent().getSerializableExtra("designImageControl");
        upLoadingdialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Sets the colour of the upload dialog's spinner bar.
        upLoadingdialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        getShippingDataFromServer();
        initToorBar();
        initView();
        initPattern();
        initVersion();
        addClothesItem("女款", "L", 1, designImageControl.getClothesprice());
    }


    /**
     * Reads the locally stored image pattern settings; URL_TAIL is appended to the share image
     * address in showShare.
     */
    private void initPattern() {
        ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
        ImagePattern imagepattern = imagepattern_setting.getImagePatternFromLocal(ClothesOrderConfirm.this);
        URL_TAIL = imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UserLoginStatus userLoginStatus = new UserLoginStatus();
        designImageControl.setUser(userLoginStatus.getUserWithToken(ClothesOrderConfirm.this));
        getShippingDataFromServer();
    }

    /**
     * Hides the default title and uses the toolbar's own TextView instead. The left icon closes
     * the screen, and the right icon starts sharing by setting isShare and uploading the images.
     */
    private void initToorBar() {
        toolbar = (Toolbar) findViewById(R.id.tb_clothes_order_confirm_bar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_text);
        textView.setText("确认订单");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        iv_toorbar_editpicture_left.setBackground(getResources().getDrawable(R.drawable.register_back));
        iv_toorbar_editpicture_right.setBackground(getResources().getDrawable(R.drawable.share));
        iv_toorbar_editpicture_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_toorbar_editpicture_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare = true;
                upLoadImageToOSS();
            }
        });


    }

    //上传图片到oss
    private void upLoadImageToOSS() {
        upLoadingdialog.setTitleText("上传图片中，请稍后");
        upLoadingdialog.show();
        if (upLoadUserDesignWorkToOSS == null) {
            upLoadUserDesignWorkToOSS = new UpLoadUserDesignWorkToOSS(ClothesOrderConfirm.this, designImageControl.getClothes_name_front(),
                    designImageControl.getClothes_name_back(), designImageControl.getDesign_name_front(),
                    designImageControl.getDesign_name_back(), designImageControl.getClothes_front_file_path(),
                    designImageControl.getClothes_back_file_path(), designImageControl.getDesign_front_file_path(), designImageControl.getDesign_back_file_path());
        }
        upLoadUserDesignWorkToOSS.setUpLoadUserDesignWorkToOSSDelegate(ClothesOrderConfirm.this);
        //上传图片
        if (designOrderControl.getPrintSide().equals("正面")) {
            upLoadUserDesignWorkToOSS.uploadFrontSide();
        } else if (designOrderControl.getPrintSide().equals("背面")) {
            upLoadUserDesignWorkToOSS.uploadBackSide();
        } else if (designOrderControl.getPrintSide().equals("印双面")) {
            upLoadUserDesignWorkToOSS.uploadBothSize();
        }
    }


    //从服务器获取收货地址数据
    private void getShippingDataFromServer() {
        // The reply is parsed into ShippingAddressInfo and handled under GET_ADDRESS.
        httpUtil.AsynHttprequest(UrlUtil.url_getShippingAddressByUsers, httpConnection.getShippingAddressByUsers_map(designImageControl.getUser().getUid(),
                designImageControl.getUser().getToken()), GET_ADDRESS, handler, ShippingAddressInfo.class);
    }

    //从服务器获取分享信息
    private void getShareInfoFromServer() {

        if (designOrderControl.getPrintSide().equals("正面")) {
            imageUrl = designImageControl.getClothes_name_front() + ";" + designImageControl.getDesign_name_front();
        } else if (designOrderControl.getPrintSide().equals("背面")) {
            imageUrl = designImageControl.getClothes_name_back() + ";" + designImageControl.getDesign_name_back();
        } else if (designOrderControl.getPrintSide().equals("印双面")) {
            imageUrl = designImageControl.getClothes_name_front() + ";" + designImageControl.getClothes_name_back() + ";" + designImageControl.getDesign_name_front() + ";" + designImageControl.getDesign_name_back();

        }

        httpUtil.AsynHttprequest(UrlUtil.url_shareClothes, httpConnection.shareClothes(designImageControl.getUser().getUid(), designImageControl.getUser().getToken(),
                designImageControl.getCustomName(), designImageControl.getCustomIntro(), designImageControl.getCurrentSelecStyle(), designImageControl.getClothesprice(),
                designImageControl.getCustomPrice(), imageUrl, designImageControl.getMaterial(), "男款", designImageControl.getCurrentSelecStyle(), designImageControl.getPrintTech(),
                designImageControl.getClothes_color().substring(designImageControl.getClothes_color().indexOf("#") + 1), designImageControl.getBackground_color().substring(designImageControl.getBackground_color().indexOf("#") + 1), "M",
                designImageControl.getTag(), designImageControl.isPrivate(), designOrderControl.getPrintSide(), "微信"), GET_SHARE_INFO, handler, ShareclothesinfoEntity.class);
    }

    /**
     * Makes no network call. It posts GET_ORDER so the pay popup opens through the handler's
     * switch on the UI thread, after the upload callback has returned.
     */
    private void getOrderInfoFromServer() {
        Message msg = handler.obtainMessage();
        msg.what = GET_ORDER;
        handler.sendMessage(msg);
    }


    private void initView() {
        ll_clothes_show.setLayoutParams(ScreenManager.layoutParamsClothesOrderConfirmShow());
        ll_clothes_show.setOrientation(LinearLayout.HORIZONTAL);
        Uri uri = Uri.parse("file://" + designImageControl.getClothes_front_file_path());
        iv_clothes_front.setImageURI(uri);
        Uri uri_back = Uri.parse("file://" + designImageControl.getClothes_back_file_path());
        iv_clothes_back.setImageURI(uri_back);
        sb_front.performClick();
        designOrderControl.setPrintSide("正面");
        seg_print_side_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearItemsOnSideChange runs before setPrintSide so it can compare against the
                // old side. Each case also sets the expected upload count: 2 for one side, 4 for
                // both.
                switch (checkedId) {
                    case R.id.sb_clothes_order_confirm_print_front:
                        clearItemsOnSideChange("正面");
                        designOrderControl.setPrintSide("正面");
                        imageCountShouldUpLad = 2;
                        break;
                    case R.id.sb_clothes_order_confirm_print_back:
                        clearItemsOnSideChange("背面");
                        designOrderControl.setPrintSide("背面");
                        imageCountShouldUpLad = 2;
                        break;
                    case R.id.sb_clothes_order_confirm_print_all:
                        clearItemsOnSideChange("印双面");
                        designOrderControl.setPrintSide("印双面");
                        imageCountShouldUpLad = 4;
                        break;
                }

            }
        });
    }

    /**
     * Rows are cleared only when the new side differs from the current one; for example, switching
     * from 正面 to 背面 clears them, while clicking 正面 again keeps them. The rows are hidden with GONE
     * but stay inside ll_clothessitems. Both lists are emptied, and the repricing then runs with
     * zero rows, whose reply of size 0 matches the empty linearLayouts and is accepted.
     */
    private void clearItemsOnSideChange(String printSide) {
        if (!(printSide.endsWith(designOrderControl.getPrintSide()))) {
            clothesOrderItemList.removeAll(clothesOrderItemList);
            for (LinearLayout item : linearLayouts) {
                item.setVisibility(View.GONE);
            }
            linearLayouts.removeAll(linearLayouts);
            caculateAllPirce();
        }

    }

    /**
     * Builds one 60dp horizontal row whose children are added in a fixed order: style, size,
     * quantity with 件, price with ￥, edit icon. The handler and changeItem depend on that order.
     * location is the new row's index, since the data is appended right after it is read.
     */
    private void addClothesItem(String clothesStyle, String clothesSize, int clothesNumber, float itemsAllPrice) {
        final int location = clothesOrderItemList.size();
        DesignOrderControl.ClothesOrderItem orderItem = designOrderControl.new ClothesOrderItem(clothesStyle, clothesSize, clothesNumber, itemsAllPrice, true);
        clothesOrderItemList.add(orderItem);
        final LinearLayout.LayoutParams clothesItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ABTextUtil.dip2px(ClothesOrderConfirm.this, 60f));
        final LinearLayout clothesItem = new LinearLayout(ClothesOrderConfirm.this);
        clothesItem.setLayoutParams(clothesItemParams);
        clothesItem.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams clothesItemStyle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView tv_style = new TextView(ClothesOrderConfirm.this);
        tv_style.setPadding(ABTextUtil.dip2px(ClothesOrderConfirm.this, 15f), ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f), ABTextUtil.dip2px(ClothesOrderConfirm.this, 15f), ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f));
        tv_style.setTextSize(16f);
        tv_style.setTextColor(getResources().getColor(R.color.myclothes_blue));
        tv_style.setLayoutParams(clothesItemStyle);
        tv_style.setText(clothesOrderItemList.get(location).getClothes_style());
        tv_style.setGravity(Gravity.CENTER);
        clothesItem.addView(tv_style);
        final LinearLayout.LayoutParams clothesItemSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clothesItemSize.gravity = Gravity.CENTER;
        clothesItemSize.weight = 1;
        final TextView tv_size = new TextView(ClothesOrderConfirm.this);
        tv_size.setTextSize(16f);
        tv_size.setGravity(Gravity.CENTER);
        tv_size.setTextColor(getResources().getColor(R.color.myclothes_blue));
        tv_size.setLayoutParams(clothesItemSize);
        tv_size.setText(clothesOrderItemList.get(location).getClothes_size());
        clothesItem.addView(tv_size);
        final LinearLayout.LayoutParams clothesItemNumber = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clothesItemNumber.gravity = Gravity.CENTER;
        clothesItemNumber.weight = 1;
        final TextView tv_number = new TextView(ClothesOrderConfirm.this);
        tv_number.setTextSize(16f);
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextColor(getResources().getColor(R.color.myclothes_blue));
        tv_number.setLayoutParams(clothesItemNumber);
        tv_number.setText(clothesOrderItemList.get(location).getNumber() + "件");
        clothesItem.addView(tv_number);
        final LinearLayout.LayoutParams clothesItemPrice = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clothesItemPrice.gravity = Gravity.CENTER;
        clothesItemPrice.weight = 1;
        final TextView tv_price = new TextView(ClothesOrderConfirm.this);
        tv_price.setTextSize(16f);
        tv_price.setGravity(Gravity.CENTER);
        tv_price.setTextColor(getResources().getColor(R.color.myclothes_pink));
        tv_price.setLayoutParams(clothesItemPrice);
        tv_price.setText("￥" + clothesOrderItemList.get(location).getAllprice());
        clothesItem.addView(tv_price);
        LinearLayout.LayoutParams clothesItemEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clothesItemEdit.gravity = Gravity.CENTER;
        clothesItemEdit.topMargin = ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f);
        clothesItemEdit.bottomMargin = ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f);
        clothesItemEdit.leftMargin = ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f);
        clothesItemEdit.rightMargin = ABTextUtil.dip2px(ClothesOrderConfirm.this, 10f);
        clothesItemEdit.weight = 1;
        final ImageView iv_edit = new ImageView(ClothesOrderConfirm.this);
        iv_edit.setLayoutParams(clothesItemEdit);
        iv_edit.setImageDrawable(getResources().getDrawable(R.drawable.edit_clothes_item));
        iv_edit.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条目可能已被删除过，按当前位置查找
                int index = linearLayouts.indexOf(clothesItem);
                if (index < 0) {
                    return;
                }
                // The popup is filled with the row's current values and receives its current
                // index, which comes back as location in changeItem or delteItem.
                PopupAddNewClothesOrderItem popupAddNewClothesOrderItem = new PopupAddNewClothesOrderItem(ClothesOrderConfirm.this, clothesOrderItemList.get(index).getClothes_style(), clothesOrderItemList.get(index).getClothes_size(),
                        clothesOrderItemList.get(index).getNumber(), designImageControl.getMaterial(), designImageControl.getClothes_color(), designImageControl.getPrintTech(), designOrderControl.getSidePrinting(), designImageControl.getClothesType(), index);
                popupAddNewClothesOrderItem.setPopuoAddOrderItemDelegate(ClothesOrderConfirm.this);
                popupAddNewClothesOrderItem.showAtLocation(tv_buy, Gravity.BOTTOM, 0, 0);
            }
        });
        clothesItem.addView(iv_edit);
        // Repricing is requested before the view is added to linearLayouts, but the reply is
        // handled later on the UI thread. By then the row has been added, so the reply's item
        // count matches. For example, the first row gives one item against one view.
        caculateAllPirce();
        linearLayouts.add(clothesItem);
        ll_clothessitems.addView(clothesItem);
    }


    @OnClick({R.id.iv_clothes_order_confirm_addclothesitem, R.id.iv_clothes_order_confirm_use_coupon, R.id.iv_clothes_order_confirm_editAddress, R.id.tv_clothes_order_confrim_buy})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.iv_clothes_order_confirm_addclothesitem:
                PopupAddNewClothesOrderItem popupAddNewClothesOrderItem = new PopupAddNewClothesOrderItem(ClothesOrderConfirm.this, designImageControl.getMaterial(), designImageControl.getClothes_color(), designImageControl.getPrintTech(), designOrderControl.getSidePrinting(), designImageControl.getClothesType());
                popupAddNewClothesOrderItem.setPopuoAddOrderItemDelegate(ClothesOrderConfirm.this);
                popupAddNewClothesOrderItem.showAtLocation(tv_buy, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_clothes_order_confirm_use_coupon:
                dialogForCoupon = new DialogForCoupon(this,designImageControl.getUser());
                dialogForCoupon.setDialogForCouponDelegate(this);
                break;
            case R.id.iv_clothes_order_confirm_editAddress:
                Intent intent = new Intent();
                intent.setClass(ClothesOrderConfirm.this, ChangeUserAdress.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_clothes_order_confrim_buy:
                isShare = false;
                //拼接图片地址
                if (designOrderControl.getPrintSide().equals("正面")) {
                    imageUrl = designImageControl.getClothes_name_front() + ";" + designImageControl.getDesign_name_front();
                } else if (designOrderControl.getPrintSide().equals("背面")) {
                    imageUrl = designImageControl.getClothes_name_back() + ";" + designImageControl.getDesign_name_back();
                } else if (designOrderControl.getPrintSide().equals("印双面")) {
                    imageUrl = designImageControl.getClothes_name_front() + ";" + designImageControl.getClothes_name_back() + ";" + designImageControl.getDesign_name_front() + ";" + designImageControl.getDesign_name_back();

                }
                upLoadImageToOSS();
        }
    }


    @Override
    public void addItem(String style, String size, int number, float allPirce) {
        addClothesItem(style, size, number, allPirce);
    }

    @Override
    public void delteItem(int location) {
        if (clothesOrderItemList.size() > 1) {
            ll_clothessitems.removeView(linearLayouts.get(location));
            clothesOrderItemList.remove(location);
            linearLayouts.remove(location);
            caculateAllPirce();
        } else {
            DebugUtils.showToast(getApplicationContext(), "至少要有一个商品");
        }
    }

    @Override
    public void changeItem(String style, String size, int number, int location, float allPirce) {
        TextView tv_style = (TextView) linearLayouts.get(location).getChildAt(0);
        tv_style.setText(style);
        TextView tv_size = (TextView) linearLayouts.get(location).getChildAt(1);
        tv_size.setText(size);
        TextView tv_number = (TextView) linearLayouts.get(location).getChildAt(2);
        tv_number.setText(number + "件");
        TextView tv_price = (TextView) linearLayouts.get(location).getChildAt(3);
        tv_price.setText("￥" + allPirce);
        clothesOrderItemList.get(location).setClothes_style(style);
        clothesOrderItemList.get(location).setClothes_size(size);
        clothesOrderItemList.get(location).setNumber(number);
        clothesOrderItemList.get(location).setAllprice(allPirce);
        caculateAllPirce();
    }

    @Override
    public void updateErrorMessage(String info) {
        DebugUtils.showToast(this, "图片上传失败，请重试");
        upLoadingdialog.dismiss();
    }

    @Override
    public void updateUploadStatus(List<Boolean> loadingResult, String info, boolean isLoading) {
        if ((designOrderControl.getSidePrinting() == 0) && info.equals("正面衣服已上传")) {
            upLoadingdialog.dismiss();
            if (isShare) {
                getShareInfoFromServer();
            } else {
                getOrderInfoFromServer();
            }
        } else if ((designOrderControl.getSidePrinting() == 1) && info.equals("背面衣服已上传")) {
            upLoadingdialog.dismiss();
            if (isShare) {
                getShareInfoFromServer();
            } else {
                getOrderInfoFromServer();
            }
        } else if ((designOrderControl.getSidePrinting() == 2) && info.equals("全部衣服已上传")) {
            upLoadingdialog.dismiss();
            if (isShare) {
                getShareInfoFromServer();
            } else {
                getOrderInfoFromServer();
            }
        } else {
            if (loadingResult.size() == imageCountShouldUpLad) {
                upLoadingdialog.dismiss();
                DebugUtils.showToast(this, "上传完毕");
                if (isShare) {
                    getShareInfoFromServer();
                } else {
                    getOrderInfoFromServer();
                }
            } else {
                upLoadingdialog.setTitleText(info + "(" + loadingResult.size() + "/" + imageCountShouldUpLad + ")");
            }
        }
    }

    /**
     * Builds the payment payload from the design and the order state; the handler calls it only
     * after checking the address is non-null. Privacy is inverted: a non-private design sends 1, a
     * private one 0. Gender, style, size and freight are fixed values. The remark lists every row,
     * for example "女款:L:1&男款:M:2&" for two rows.
     */
    private DesignPayInfo buy_good() {
        DesignPayInfo designpayinfo = new DesignPayInfo();
        designpayinfo.setUid(designImageControl.getUser().getUid());
        designpayinfo.setToken(designImageControl.getUser().getToken());
        designpayinfo.setCname(designImageControl.getCustomName());
        designpayinfo.setIntroduce(designImageControl.getCustomIntro());
        designpayinfo.setCtype(designImageControl.getClothesType());
        designpayinfo.setPrice(designImageControl.getClothesprice());
        designpayinfo.setCustomPrice(designImageControl.getCustomPrice());
        designpayinfo.setImageurl(imageUrl);
        designpayinfo.setMaterial(designImageControl.getMaterial());
        designpayinfo.setGenderType("男");
        designpayinfo.setClothesStyle("男款");
        designpayinfo.setPrintedTechnology(designImageControl.getPrintTech());
        designpayinfo.setSidePrinting(designOrderControl.getSidePrinting());
        designpayinfo.setColor(designImageControl.getClothes_color_without());
        designpayinfo.setBgColor(designImageControl.getBackground_color());
        designpayinfo.setSize("L");
        designpayinfo.setClabel(designImageControl.getTag());
        if (!designImageControl.isPrivate()) {
            designpayinfo.setPrivacy(1);
        } else {
            designpayinfo.setPrivacy(0);
        }
        designpayinfo.setQuantity(totalNumer);
        designpayinfo.setDeviceType("Android安卓");
        designpayinfo.setReceiver(designOrderControl.getShippingAddressInfo().getShippingAddress().getReceiver());
        designpayinfo.setCellphone(designOrderControl.getShippingAddressInfo().getShippingAddress().getCellphone());
        designpayinfo.setAddress(designOrderControl.getShippingAddressInfo().getShippingAddress().getAdress());
        designpayinfo.setZipcode(designOrderControl.getShippingAddressInfo().getShippingAddress().getZipcode());
        designpayinfo.setFreight(0);
        String style_Size = "";
        for (DesignOrderControl.ClothesOrderItem clothes : clothesOrderItemList) {
            style_Size = style_Size + clothes.getClothes_style() + ":" + clothes.getClothes_size() + ":" + clothes.getNumber() + "&";
        }
        designpayinfo.setRemark(style_Size);
        designpayinfo.setCouponNumber(designOrderControl.getCoupon());
        designpayinfo.setAppVersion(designOrderControl.getAppVersion());

        return designpayinfo;
    }

    /**
     * Stores "Android_" plus the version code, for example "Android_12"; if the package lookup
     * throws, only "Android_" is stored.
     */
    private void initVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            designOrderControl.setAppVersion("Android_" + packInfo.versionCode);
        } catch (Exception e) {
            designOrderControl.setAppVersion("Android_");
        }
    }

    @Override
    public void useCoupon(String coupon) {
        tv_coupon_code.setText(coupon);
        designOrderControl.setCoupon(coupon);
        caculateAllPirce();
    }


    /**
     * Sums the row quantities, so rows of 1 and 3 show 共4件. Each row becomes one bean carrying its
     * quantity plus the design's shared material, print side, technique, colour and type; style
     * and size are not in the bean. The list is sent as Gson JSON with isDesign 0 and the coupon,
     * and the progress bar stays up until the GET_PRICE reply arrives.
     */
    private void caculateAllPirce() {
        totalNumer = 0;
        for (DesignOrderControl.ClothesOrderItem item : clothesOrderItemList) {
            totalNumer = totalNumer + item.getNumber();
        }
        tv_totalnumber.setText("共" + totalNumer + "件");
        clothesPriceCalculateParamBeanList = new ClothesPriceCalculateParamBeanList();
        clothesPriceCalculateParamBeanList.setUid(designImageControl.getUser().getUid());
        clothesPriceCalculateParamBeanList.setToken(designImageControl.getUser().getToken());
        clothesPriceCalculateParamBeanList.setIsDesign(0);
        clothesPriceCalculateParamBeanList.setCouponNumber(designOrderControl.getCoupon());
        for (DesignOrderControl.ClothesOrderItem orderItem : clothesOrderItemList) {
            ClothesPriceCalculateParamBean clothesPriceCalculateParamBean = new ClothesPriceCalculateParamBean();
            clothesPriceCalculateParamBean.setMaterial(designImageControl.getMaterial());
            clothesPriceCalculateParamBean.setSidePrinting(designOrderControl.getSidePrinting());
            clothesPriceCalculateParamBean.setPrintingTechnology(designImageControl.getPrintTech());
            clothesPriceCalculateParamBean.setQuantity(orderItem.getNumber());
            clothesPriceCalculateParamBean.setClothesColor(designImageControl.getClothes_color_without());
            clothesPriceCalculateParamBean.setClotheType(designImageControl.getClothesType());
            clothesPriceCalculateParamBeanList.getClothesPriceCalculateParamBeanList().add(clothesPriceCalculateParamBean);
        }
        Gson gson = new Gson();
        customProgress.displayedProgressBar(ClothesOrderConfirm.this);
        httpUtil.AsynHttprequest(UrlUtil.url_calculateClothesPrice, gson.toJson(clothesPriceCalculateParamBeanList), GET_PRICE, handler, ClothesItemPrice.class);

    }


    /**
     * Uses the postUrl from the share reply as the link, site and title URL. The image address is
     * built from the front garment name plus URL_TAIL, and no result callback is set. It may run
     * only after shareclothesinfoEntity is set, which the handler ensures.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setCallback(null);
        oks.setTitle(designImageControl.getCustomName());
        oks.setText(designImageControl.getCustomIntro());
        oks.setUrl(shareclothesinfoEntity.getPostUrl());
        oks.setSiteUrl(shareclothesinfoEntity.getPostUrl());
        oks.setTitleUrl(shareclothesinfoEntity.getPostUrl());
        String url = "http://images.example/" + designImageControl.getClothes_name_front();

        oks.setImageUrl(url + URL_TAIL);

        // 启动分享GUI
        oks.show(this);
    }


}
