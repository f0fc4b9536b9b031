/*
 * Collects a user's body measurements, a remark and a set of picked pictures, then uploads each
 * picture to an OSS bucket and posts the measurements with the picture names to the server. A tap
 * on the whole form layout validates the fields in a fixed order, saves them to SharedPreferences
 * for the next launch, reads every picked file into a name-to-bytes map and starts the first
 * upload. Each OSS callback posts a message to the handler, which sends the next picture or, after
 * the last one, joins the names and calls the server; every finishing branch resets the upload
 * counter to 0. Picked pictures are shown in a ViewPager whose focus dot slides over indicator
 * dots with the scroll offset.
 */
package cn.dalravex.xss.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.UploadPictureEntity;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.ShowToastUtils;
import cn.dalravex.xss.view.CustomProgress;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户上传设计图界面
 */
public class Upload_Design extends AppCompatActivity implements View.OnClickListener {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;

	// 获取完整的线性布局
	@ViewInject(R.id.ll_upload_design)
	private LinearLayout ll_upload_design;

	// -左图标
	@ViewInject(R.id.iv_toorbar_editpicture_left)
	private ImageView iv_toorbar_editpicture_left;

	// -右标题
	@ViewInject(R.id.tv_toorbar_editpicture_right)
	private TextView tv_toorbar_editpicture_right;

	// 点击呼出选择图片框
	@ViewInject(R.id.ll_selectpicture_design)
	private LinearLayout ll_selectpicture_design;

	// 身高编辑
	@ViewInject(R.id.et_height_upload_design)
	private EditText et_height_upload_design;

	// 体重编辑
	@ViewInject(R.id.et_weight_upload_design)
	private EditText et_weight_upload_design;

	// 胸围编辑
	@ViewInject(R.id.et_bust_upload_design)
	private EditText et_bust_upload_design;

	// 腰围编辑
	@ViewInject(R.id.et_waist_upload_design)
	private EditText et_waist_upload_design;

	// 肩宽编辑
	@ViewInject(R.id.et_shoulderbreadth_upload_design)
	private EditText et_shoulderbreadth_upload_design;

	// 备注信息
	@ViewInject(R.id.et_remark_upload_design)
	private EditText et_remark_upload_design;

	// 流程选择滑动页面
	@ViewInject(R.id.view_pager_load_design)
	private ViewPager view_pager_load_design;

	// 流程点+1
	@ViewInject(R.id.ll_container_point_upload)
	LinearLayout ll_container_point_upload;

	// 流程焦点+1
	@ViewInject(R.id.focus_point_upload)
	View focus_point_upload;

	/**
	 * Opened under the name Upload_Design both when restoring the form in initDataFromSp and when
	 * saving it on a valid submit.
	 */
	private SharedPreferences sp;

	// 选择图片的请求码
	private static final int REQUEST_PICK_PHOTO = 1;

	/**
	 * Filled from SharedPreferences on create, then overwritten with the trimmed text of each
	 * field as the submit validation reaches it; uploadInfoToNet sends whatever they hold at that
	 * point.
	 */
	private String height = null;
	private String weight = null;
	private String bust = null;
	private String waist = null;
	private String shoulderbreadth = null;
	private String remark = null;
	// 图片路径集合
	ArrayList<String> images = new ArrayList<String>();

	// 存储图片名称和图片字节的映射
	private Map<String, byte[]> map = new LinkedHashMap<String, byte[]>();

	// 计数当前上传的图片顺序
	private int current_upload = 0;

	/**
	 * Picture object names in pick order, parallel to images; rebuilt on each valid submit and
	 * indexed by current_upload.
	 */
	private String[] name_pitcture = null;

	HttpUtil conn = new HttpUtil();
	private static final String TAG = "UPLOAD_DESIGN";
	// 上传图片到OSS服务器成功
	private static final int UPLOAD_IMAGE_SUCCESS = 30;
	// 上传图片到OSS服务器失败
	private static final int UPLOAD_IMAGE_FAILED = 20;
	// 访问服务器上传定制成功
	private static final int UPLOAD_DESIGN = 40;
	// 初始化 状态
	private static final int init = 0;

	/**
	 * Semicolon-joined picture names built by prepareData and sent as designImageUrl.
	 */
	private String url_upload = "";
	private String token_upload;
	private int uid_upload;
	/**
	 * Pixel distance between the left edges of the first two indicator dots, measured after layout
	 * and used to place the focus dot while scrolling.
	 */
	private int mPointSpace;

	/**
	 * Used by the token generator in uploadDesignImage to sign each OSS request for this host and
	 * bucket.
	 */
	private String OSS_accessKey = "YOUR_OSS_ACCESS_KEY";
	private String OSS_secretKey = "YOUR_OSS_SECRET_KEY";
	private String OSS_bucketHostId = "oss-cn-shenzhen.aliyuncs.com";
	private String OSS_clothesBucketName = "myclothes-products";

	private CustomProgress customProgress = new CustomProgress();

	/**
	 * Created with the activity, so its callback runs on the main looper and handles the OSS and
	 * server results one at a time; it drives the per-picture upload chain and shows the final
	 * result.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			// 重复上传图片
			case UPLOAD_IMAGE_SUCCESS:
				// Advances while a picture remains: with three pictures, successes at index 0 and
				// 1 send index 1 and 2, and the success at index 2 (2 < 2 is false) ends the
				// chain.
				if (current_upload < images.size() - 1) {
					current_upload = current_upload + 1;
					uploadDesignImage(name_pitcture[current_upload], map.get(name_pitcture[current_upload]));
				} else {
					current_upload = 0;
					// Only after every picture is stored are the names joined and the user id and
					// token read.
					prepareData();
					if (uid_upload != -1) {
						// The server call is made only when the saved login's uid is not -1; the
						// progress bar is dismissed as soon as the request is started, without
						// waiting for its reply.
						uploadInfoToNet();

					}
					customProgress.dismissProgressBar();
				}
				break;

			// Handled the same way as an OSS failure: progress hidden and the counter reset so the
			// next submit starts from the first picture.
			case -200:
				customProgress.dismissProgressBar();
				current_upload = 0;
				ShowToastUtils.show_NiftyNotificationView(Upload_Design.this,
						"上传失败\n\r请重新上传", "#2577E3");
				break;
			case UPLOAD_IMAGE_FAILED:
				customProgress.dismissProgressBar();
				current_upload = 0;
				ShowToastUtils.show_NiftyNotificationView(Upload_Design.this,
						"上传失败\n\r请重新上传", "#2577E3");
				break;

			// Reply of uploadInfoToNet; only an UploadPictureEntity with status 200 counts as
			// success, while a null object or any other status shows the error notice.
			case UPLOAD_DESIGN:
				if (msg.obj != null) {
					UploadPictureEntity uploadPictureEntity = (UploadPictureEntity) msg.obj;
					if (uploadPictureEntity.getStatus() == 200) {
						customProgress.dismissProgressBar();
						current_upload = 0;
						ShowToastUtils.show_NiftyNotificationView(Upload_Design.this,
								"上传成功", "#2577E3");
					} else {
						ShowToastUtils.show_NiftyNotificationView(Upload_Design.this,
								"上传图片出现问题程序猿哥哥正在努力解决...", "#2577E3");
						customProgress.dismissProgressBar();
						current_upload = 0;
					}
				} else {
					customProgress.dismissProgressBar();
					current_upload = 0;
					ShowToastUtils.show_NiftyNotificationView(Upload_Design.this,
							"上传图片出现问题程序猿哥哥正在努力解决...", "#2577E3");
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Reads uid and token from the saved login, then joins names in pick order with ';', e.g.
	 * {a.jpg, b.jpg} gives "a.jpg;b.jpg"; a single name is used as it is.
	 */
	private void prepareData() {
		uid_upload = new UserLoginStatus().getUserWithToken(this).getUid();
		token_upload = new UserLoginStatus().getUserWithToken(this).getToken();
		for (int i = 0; i < name_pitcture.length; i++) {
			if (i == 0) {
				url_upload = name_pitcture[i];
			} else {
				url_upload = url_upload + ";" + name_pitcture[i];
			}
		}
		Log.d(TAG, "url_upload=" + url_upload);
	}

	/**
	 * Sends the login data, the joined names and the six form values as a JSON body, passing
	 * UPLOAD_DESIGN and the handler so the reply arrives in the UPLOAD_DESIGN case as an
	 * UploadPictureEntity in obj.
	 */
	private void uploadInfoToNet() {
		HashMap<String, String> uploadinfoMap = new HashMap<String, String>();
		uploadinfoMap.put("uid", String.valueOf(uid_upload));
		uploadinfoMap.put("token", token_upload);
		uploadinfoMap.put("designImageUrl", url_upload);
		uploadinfoMap.put("height", height);
		uploadinfoMap.put("weight", weight);
		uploadinfoMap.put("circumference", bust);
		uploadinfoMap.put("waistline", waist);
		uploadinfoMap.put("shoulderBreadth", shoulderbreadth);
		uploadinfoMap.put("remarks", remark);
		conn.AsynHttprequest(UrlUtil.url_addClothesBlueprint, conn.hashMapToJson(uploadinfoMap), UPLOAD_DESIGN, handler,
				UploadPictureEntity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		ViewUtils.inject(this);
		initToolbar();
		view_pager_load_design.setFocusable(true);
		view_pager_load_design.setFocusableInTouchMode(true);
		initDataFromSp();
	}

	// 初始化SharedPreferences中的数据
	private void initDataFromSp() {
		// A missing key loads as "" and the matching field starts empty.
		sp = getSharedPreferences("Upload_Design", MODE_PRIVATE);
		height = sp.getString("height", "");
		weight = sp.getString("weight", "");
		bust = sp.getString("bust", "");
		waist = sp.getString("waist", "");
		shoulderbreadth = sp.getString("shoulderbreadth", "");
		remark = sp.getString("remark", "");
		et_remark_upload_design.setText(remark);
		et_weight_upload_design.setText(weight);
		et_shoulderbreadth_upload_design.setText(shoulderbreadth);
		et_bust_upload_design.setText(bust);
		et_height_upload_design.setText(height);
		et_waist_upload_design.setText(waist);
	}

	/**
	 * 初始化Toolbar
	 */
	private void initToolbar() {
		// The visible title is the toolbar's own TextView; the action bar title, home-as-up and
		// home button are turned off.
		TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_text);
		textView.setText("上传");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		// 添加监听器，其中一个为完整线性布局，另外一个为选择图片流程按钮
		et_height_upload_design.setOnClickListener(this);
		iv_toorbar_editpicture_left.setOnClickListener(this);
		tv_toorbar_editpicture_right.setOnClickListener(this);
		// A tap on the whole form layout is the submit action; the selection layout opens the
		// picture picker.
		ll_upload_design.setOnClickListener(this);
		ll_selectpicture_design.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击编辑框选择图片
		case R.id.ll_selectpicture_design:
			// Old indicator dots are cleared and the focus dot hidden before picking;
			// onActivityResult rebuilds them for the new set.
			ll_container_point_upload.removeAllViews();
			focus_point_upload.setVisibility(View.INVISIBLE);
			TakePhotoFromGallery();
			break;
		case R.id.ll_upload_design:
			// The progress bar is shown first, so every rejecting branch below dismisses it again.
			customProgress.displayedProgressBar(this);
			height = et_height_upload_design.getText().toString().trim();
			// Each measurement is rejected when empty, when it starts with '.', or when above its
			// limit (height 300, weight 500, bust 400, waist 400, shoulder 200); a value equal to
			// the limit, such as 300 for height, passes.
			if (TextUtils.isEmpty(height)) {
				customProgress.dismissProgressBar();
				ShowToastUtils.show_NiftyNotificationView(this, "身高信息为空\n\r请重新输入",
						"#FFDECB55");
			} else if (height.startsWith(".")) {
				customProgress.dismissProgressBar();
				ShowToastUtils.show_NiftyNotificationView(this, "身高信息以.开头\n\r请重新输入",
						"#FFDECB55");
			} else if (Double.parseDouble(height) > 300) {
				customProgress.dismissProgressBar();
				ShowToastUtils.show_NiftyNotificationView(this, "身高信息不符合实际\n\r请重新输入",
						"#FFDECB55");
			} else {

				weight = et_weight_upload_design.getText().toString().trim();
				if (TextUtils.isEmpty(weight)) {
					customProgress.dismissProgressBar();
					ShowToastUtils.show_NiftyNotificationView(this, "体重信息为空\n\r请重新输入",
							"#FFDECB55");
				} else if (weight.startsWith(".")) {
					customProgress.dismissProgressBar();
					ShowToastUtils.show_NiftyNotificationView(this, "体重信息以.开头\n\r请重新输入",
							"#FFDECB55");
				} else if (Double.parseDouble(weight) > 500) {
					customProgress.dismissProgressBar();
					ShowToastUtils.show_NiftyNotificationView(this, "体重信息不符合实际\n\r请重新输入",
							"#FFDECB55");
				} else {

					bust = et_bust_upload_design.getText().toString().trim();
					if (TextUtils.isEmpty(bust)) {
						customProgress.dismissProgressBar();
						ShowToastUtils.show_NiftyNotificationView(this, "胸围信息为空\n\r请重新输入",
								"#FFDECB55");
					} else if (bust.startsWith(".")) {
						customProgress.dismissProgressBar();
						ShowToastUtils.show_NiftyNotificationView(this, "胸围信息以.开头\n\r请重新输入",
								"#FFDECB55");
					} else if (Double.parseDouble(bust) > 400) {
						customProgress.dismissProgressBar();
						ShowToastUtils.show_NiftyNotificationView(this, "胸围信息不符合实际\n\r请重新输入",
								"#FFDECB55");
					} else {
						waist = et_waist_upload_design.getText().toString().trim();
						if (TextUtils.isEmpty(waist)) {
							customProgress.dismissProgressBar();
							ShowToastUtils.show_NiftyNotificationView(this, "腰围信息为空\n\r请重新输入",
									"#FFDECB55");
						}
						else if (waist.startsWith(".")) {
							customProgress.dismissProgressBar();
							ShowToastUtils.show_NiftyNotificationView(this, "腰围信息以.开头\n\r请重新输入",
									"#FFDECB55");
						} 
						else if (Double.parseDouble(waist) > 400) {
							customProgress.dismissProgressBar();
							ShowToastUtils.show_NiftyNotificationView(this, "腰围信息不符合实际\n\r请重新输入",
									"#FFDECB55");
						}
						else {
							shoulderbreadth = et_shoulderbreadth_upload_design.getText().toString().trim();
							if (TextUtils.isEmpty(shoulderbreadth)) {
								customProgress.dismissProgressBar();
								ShowToastUtils.show_NiftyNotificationView(this,"肩宽信息为空\n\r请重新输入", "#FFDECB55");
							}
							else if (shoulderbreadth.startsWith(".")) {
								customProgress.dismissProgressBar();
								ShowToastUtils.show_NiftyNotificationView(this,"肩宽信息以.开头\n\r请重新输入","#FFDECB55");
							}
							else if (Double.parseDouble(shoulderbreadth) > 200) {
								customProgress.dismissProgressBar();
								ShowToastUtils.show_NiftyNotificationView(this, "肩宽信息不符合实际\n\r请重新输入","#FFDECB55");
							}
							else {
								remark = et_remark_upload_design.getText().toString().trim();
								// The remark must be non-empty and at least one picture must be
								// picked before anything is saved or uploaded.
								if (TextUtils.isEmpty(remark)) {
									customProgress.dismissProgressBar();
									ShowToastUtils.show_NiftyNotificationView(this,"备注信息为空\n\r请重新输入", "#FFDECB55");
								}
								else if (images.size() == 0) {
								customProgress.dismissProgressBar();
								ShowToastUtils.show_NiftyNotificationView(this,
										"请选择上传图片", "#FFDECB55");
								}
								else {
									// commit writes the values synchronously, so initDataFromSp
									// restores them on the next launch even if the upload later
									// fails.
									sp = getSharedPreferences("Upload_Design", MODE_PRIVATE);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("height", height);
									edit.putString("weight", weight);
									edit.putString("bust", bust);
									edit.putString("waist", waist);
									edit.putString("shoulderbreadth", shoulderbreadth);
									edit.putString("remark", remark);
									edit.commit();

									// 准备上传环节，将图片加载到映射
									name_pitcture = new String[images.size()];
									// The array is sized first because LoadPictureToMap writes
									// names into it by index while filling map.
									LoadPictureToMap();
									// Starts the chain at current_upload, which every finishing
									// branch of handler sets back to 0; later images are sent from
									// the UPLOAD_IMAGE_SUCCESS case.
									uploadDesignImage(name_pitcture[current_upload], map.get(name_pitcture[current_upload]));
								}

							}

						}
					}
				}
			}
			break;
		// 按左侧图标
		case R.id.iv_toorbar_editpicture_left:
			finish();
			break;

		// 按右侧标题
		case R.id.tv_toorbar_editpicture_right:
			Intent intent = new Intent(this, Instruction_Design.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 上传图片服务器
	 * 
	 * @param imagename
	 *            图片在OSS中的名称
	 * @param data
	 *            图片字节
	 */
	private void uploadDesignImage(String imagename, byte[] data) {
		// Configures the shared OSS service on each call, then stores data under imagename in the
		// bucket; the outcome reaches the rest of the class only through handler messages.
		OSSService ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(this);
		// Signs each request by joining the method, MD5, content type, date, headers and resource
		// as shown and passing that text with the key pair to OSSToolKit.generateToken.
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
					String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey, content);
			}
		});
		ossService.setGlobalDefaultHostId(OSS_bucketHostId); // 设置endpoint
		OSSBucket bucket = ossService.getOssBucket(OSS_clothesBucketName);
		OSSData ossData = ossService.getOssData(bucket, imagename);

		ossData.setData(data, "raw"); // 设置数据以及以及对应的Content-Type
		ossData.enableUploadCheckMd5sum();

		// 异步回调方式上传数据
		ossData.uploadInBackground(new SaveCallback() {
			// One Message is obtained when the callback is created and sent once, from whichever
			// of onFailure or onSuccess runs.
			Message msg = handler.obtainMessage();

			@Override
			public void onProgress(String arg0, int arg1, int arg2) {

			}

			@Override
			public void onFailure(String arg0, OSSException arg1) {
				msg.what = UPLOAD_IMAGE_FAILED;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String arg0) {
				msg.what = UPLOAD_IMAGE_SUCCESS;
				// obj carries the callback's string; the UPLOAD_IMAGE_SUCCESS case does not read
				// it.
				msg.obj = arg0;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 选择从检索中获取图片
	 */
	private void TakePhotoFromGallery() {
		// Upload photo from gallery
		try {
			// Implicit intent to the picking activity, asking it to limit the selection to 5; the
			// chosen paths come back in the PHOTO_PATHS extra read by onActivityResult.
			Intent intent = new Intent("clothesfield.dalravex.com.clothesfield");
			// 限制最多可选择的图片数量
			intent.putExtra("com.ns.clothesfield.dalravex.com.clothesfield.mutiphotochoser.extra.PHOTO_LIMIT", 5);
			startActivityForResult(intent, REQUEST_PICK_PHOTO);

		} catch (ActivityNotFoundException e) {
			// When no activity handles the action, only a long toast is shown and images keeps its
			// previous content.
			Toast.makeText(this, "doPickPhotoFromGallery", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and only they reach super.onActivityResult.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_PHOTO:
				images = data.getStringArrayListExtra("com.ns.clothesfield.dalravex.com.clothesfield.mutiphotochoser.extra.PHOTO_PATHS");

				if (images != null) {
					// An empty list shows a notice and leaves the pager, dots and focus dot as the
					// selection click left them.
					if (images.size() == 0) {
					 ShowToastUtils.show_NiftyNotificationView(this,"不好意思,您没有选择图片", "#FFDECB55");
					 break;							
					}
					view_pager_load_design.setAdapter(new PagerAdapter() {

						@Override
						public int getCount() {
							return images.size();
						}

						@Override
						public boolean isViewFromObject(View arg0, Object arg1) {
							return arg0 == arg1;
						}

						@Override
						public void destroyItem(ViewGroup container, int position, Object object) {
							int index = position % images.size();
							container.removeView((View) object);
						}

						@Override
						public Object instantiateItem(ViewGroup container, int position) {
							int index = position % images.size();
							// 引入XML布局文件
							View view = View.inflate(Upload_Design.this, R.layout.item_simpleview, null);
							SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.iv_selected_viewpager);
							iv.setImageURI(Uri.parse("file://" + images.get(index)));
							container.addView(view);
							return view;
						}

					});
					view_pager_load_design.setCurrentItem(0);
					view_pager_load_design.setOnPageChangeListener(new MyPageChangeListener());
					focus_point_upload.setVisibility(View.VISIBLE);
					// Dots are built only for two or more pictures, since the spacing is measured
					// from the first two children; each dot is a calc(5) square with a calc(5)
					// left margin except the first.
					if (images.size() > 1) {
						for (int i = 0; i < images.size(); i++) {
							View point = new View(this);
							point.setBackgroundResource(R.drawable.guide_point_normal);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(calc(5), calc(5));
							if (i != 0) {
								params.leftMargin = calc(5);
							}
							ll_container_point_upload.addView(point, params);
						}
						// 界面布局完成后，计算两个点之间的间距
						ll_container_point_upload.getViewTreeObserver()
								.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

									// Removing the listener first makes the measurement run once
									// per pick; at density 2.0 dots are 10 px wide with 10 px
									// gaps, so mPointSpace becomes 20.
									@Override
									public void onGlobalLayout() {
										// 只需执行一次，取消监听
										ll_container_point_upload.getViewTreeObserver()
												.removeGlobalOnLayoutListener(this);
										// 获取两个点结构获取间距
										mPointSpace = ll_container_point_upload.getChildAt(1).getLeft()
												- ll_container_point_upload.getChildAt(0).getLeft();
										Log.d(TAG, "mPointSpace" + mPointSpace);

									}
								});
					}
					break;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 将DP单位转换为真实像素值
	 */
	private int calc(int i) {

		// Multiplies dp by the display density and truncates, e.g. 5 dp at density 1.5 gives 7.5,
		// returned as 7.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float value = i;
		float density = displayMetrics.density;
		return (int) (value * density);
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 回调方法，当页面滚动时会被调用
		 * 
		 * @param positionOffset
		 *            偏移百分比
		 * @param positionOffsetPixels
		 *            移动像素
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Moves the focus dot by whole spaces per page plus the scroll fraction, rounded: with
			// mPointSpace 20, position 1 and offset 0.5 the margin is 20*0.5 + 1*20 + 0.5 = 30.5,
			// cast to 30.
			int leftMargin = (int) (mPointSpace * positionOffset + position * mPointSpace + 0.5f);// 计算焦点的左边距，实现位移动画的效果
			Log.d(TAG, "position==" + position + "leftMargin1==" + leftMargin);
			// 重新设置焦点的左边距
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus_point_upload.getLayoutParams();
			params.leftMargin = leftMargin;
			focus_point_upload.setLayoutParams(params);// 给焦点重新设置布局参数
		}

		/**
		 * 当页面被选中的时候调用
		 */
		@Override
		public void onPageSelected(int position) {
		}

		/**
		 * 滚动状态改变的时候
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Reads the file one byte at a time into memory and stores the bytes under name; every
	 * exception is swallowed, so a read that fails partway stores the bytes read so far.
	 */
	private void loadPictureBytes(String name, String path) {

		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			bis = new BufferedInputStream(fis);
			baos = new ByteArrayOutputStream();
			int c = bis.read();
			while (c != -1) {
				baos.write(c);
				c = bis.read();
			}
		} catch (Exception e) {
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A file that cannot be opened leaves no bytes; its upload then fails and asks for a retry.
		byte[] retArr = baos == null ? null : baos.toByteArray();
		map.put(name, retArr);
	}

	/**
	 * Names each picture by the text after its last '/', e.g. /sdcard/DCIM/a.jpg becomes a.jpg;
	 * two paths with the same file name share one map key, and the later file's bytes replace the
	 * earlier ones.
	 */
	private void LoadPictureToMap() {
		for (int i = 0; i < images.size(); i++) {
			String path = images.get(i);
			String name = path.substring(path.lastIndexOf("/") + 1); // 截取图片单独名称
			name_pitcture[i] = name;
			loadPictureBytes(name, path);// 同时调用了该方法才会在内部生成Map数据
		}
	}

}
