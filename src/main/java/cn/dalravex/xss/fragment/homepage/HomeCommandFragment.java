/*
 * Builds the home recommendation screen. On view creation it injects the views, reads the
 * logged-in user (or a placeholder with uid -1) and the image URL suffix, then requests page 1 of
 * recommendation data. Replies come back through a Handler: a successful refresh reply replaces
 * the hot-label, daily-choice, recommended-user, show-clothes and design-strategy lists and
 * rebinds every section, while a load-more reply appends recommended users to the existing list. A
 * top pull reloads page 1 and a bottom pull fetches the next user page. Label clicks open a search
 * popup, and image or layout clicks open the clothes detail screen or a web page for the list
 * entry at the matching index.
 */
package cn.dalravex.xss.fragment.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.BannerWeb;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.Recommed_RealityShowClothes;
import cn.dalravex.xss.adapter.recycleAdapter.Recommed_recommendUser;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.RecommedEntity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.view.FullyGridLayoutManager;
import cn.dalravex.xss.view.MyItemClickListener;
import cn.dalravex.xss.view.popupwindow.PopupSearch;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click, touch and refresh listener; all labels, daily-choice images and
 * design layouts reach onClick, which tells them apart by view id.
 */
public class HomeCommandFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SwipyRefreshLayout.OnRefreshListener{
	//***图片链接地址
	public static String PICTURE_URL = "http://images.app.example/";
	//图片尾部符
	private static String URL_TAIL = "";
	/**
	 * Root view inflated in onCreateView, used as the injection root and returned to the
	 * framework.
	 */
	private View mView;
	/**
	 * A new popup is created on every label click and replaces the previous one here.
	 */
	private PopupSearch popupSearch;
	/**
	 * 下拉刷新控件
	 */
	@ViewInject(R.id.recommend_fragment_scrollView)
	private SwipyRefreshLayout sv_PullToRefreshScrollView;
	//***热门标签
	@ViewInject(R.id.recommend_first_tv)
	private TextView tv_first_recommed_HostLabel;
	@ViewInject(R.id.recommend_second_tv)
	private TextView tv_second_recommed_HostLabel;
	@ViewInject(R.id.recommend_three_tv)
	private TextView tv_three_recommed_HostLabel;
	@ViewInject(R.id.recommend_four_tv)
	private TextView tv_four_recommed_HostLabel;
	//***热门标签 存放数组
	TextView [] tv_HostLabel_recommed;
	
	
	//***设计策划
	@ViewInject(R.id.recommed_tv_designStrategy_frist)
	private TextView tv_first_designStrategy_recommed;
	@ViewInject(R.id.recommed_tv_designStrategy_second)
	private TextView tv_second_designStrategy_recommed;
	@ViewInject(R.id.recommed_tv_designStrategy_three)
	private TextView tv_three_designStrategy_recommed;
	
	
	//***设计策划 存放数组
	TextView [] tv_designStrategy_recommed;
	
	//***四个布局
	//设计策划的三个表中表
	@ViewInject(R.id.recommend_fisrt_designStrategy)
	private RelativeLayout rl_recommend_fisrt_designStrategy;
	@ViewInject(R.id.recommend_second_designStrategy)
	private LinearLayout ll_recommend_second_designStrategy;
	@ViewInject(R.id.recommend_three_designStrategy)
	private LinearLayout ll_recommend_three_designStrategy;
	@ViewInject(R.id.recommend_four_designStrategy)
	private LinearLayout ll_recommend_four_designStrategy;
			
	
	//***设计策划图片
	@ViewInject(R.id.recommed_iv_designStrategy_frist)
	private SimpleDraweeView iv_first_designStrategy_recommed;
	@ViewInject(R.id.recommed_iv_designStrategy_second)
	private SimpleDraweeView iv_second_designStrategy_recommed;
	@ViewInject(R.id.recommed_iv_designStrategy_three)
	private SimpleDraweeView iv_three_designStrategy_recommed;

	//***每日精选图片
	@ViewInject(R.id.recommend_everydayChoice_first_iv)
	private SimpleDraweeView iv_first_everydayChoice_recommed;
	@ViewInject(R.id.recommend_everydayChoice_second_iv)
	private SimpleDraweeView iv_second_everydayChoice_recommed;
	@ViewInject(R.id.recommend_everydayChoice_three_iv)
	private SimpleDraweeView iv_three_everydayChoice_recommed;
	@ViewInject(R.id.recommend_everydayChoice_four_iv)
	private SimpleDraweeView iv_four_everydayChoice_recommed;
	
	//***设计策划、每日精选图片 存放数组
	SimpleDraweeView [] iv_designStrategy_recommed;
	SimpleDraweeView [] iv_everydayChoice_recommed;
	//完美穿衣照listView
	@ViewInject(R.id.recommend__recommendUser_lv)
	private ListView lv_recommendUser;
	
	//晒货gridView
	@ViewInject(R.id.recommend_realityShowClothes_gd)
	private RecyclerView gd_realityShowClothes;
	
	//完美穿衣照适配器
	Recommed_recommendUser recommed_recommendUser;
	
	/**
	 * Handed to the recommended-user adapter together with the list view.
	 */
	@ViewInject(R.id.recommend_framelayout)
	public FrameLayout recommend_framelayout;
	//最大页码
	private int maxPageNumber = 0;
	/**
	 * Refresh and load-more both post to this same address; only the pageNumber value in the JSON
	 * body differs.
	 */
	public String url=UrlUtil.url_recommendClothes;
	/**
	 * One HttpUtil instance builds every JSON body and sends every request.
	 */
	private HttpUtil conn = new HttpUtil();
	/**
	 * Page asked for by a full refresh; the top pull resets it to 1 and nothing here increments
	 * it.
	 */
	private int pageNumber=1;
	/**
	 * Count of recommended-user pages loaded: 1 after a refresh, raised by loadMore_Data on each
	 * appended page. Example: after one successful bottom pull it is 2, and the next bottom pull
	 * asks for page 3.
	 */
	private int pageNumber_user=1;
	/**
	 * Non-null after onCreateView, because a signed-out user becomes a placeholder with uid -1; it
	 * is passed to PopupSearch on label clicks.
	 */
	private User user;
	
	
	
	//实体类用于存储Json数据
	
	private RecommedEntity recommedEntity;
	/**
	 * Each of these lists is replaced wholesale by Refresh_Data with the lists from the latest
	 * successful refresh reply. Click handlers read the field at click time, so an index always
	 * points into the most recent data.
	 */
	private List<String> hotLabelList = new ArrayList<String>();
	private List<RecommedEntity.EverydayChoiceListEntity> everydayChoiceList = new ArrayList<RecommedEntity.EverydayChoiceListEntity>();
	private List<RecommedEntity.RealityShowClothesListEntity> realityShowClothesList = new ArrayList<RecommedEntity.RealityShowClothesListEntity>();
	private List<RecommedEntity.DesignStrategyListEntity> designStrategyList = new ArrayList<RecommedEntity.DesignStrategyListEntity>();

	
	/*--------------------------------------IMAGEPATTERN的模型相关---------------------------------------*/
	private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
	/**
	 * Overwritten in onCreateView by the locally stored pattern; only its banner style value is
	 * read.
	 */
	private ImagePattern imagepattern = new ImagePattern();
	

	/**
	 * Order matters: inject must run before any view field is touched, the click arrays need the
	 * injected views, and URL_TAIL is set before the first request, whose reply leads uriParse to
	 * build daily-choice image URLs with that suffix.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.main_home_recommend_fragment, container, false);
		ViewUtils.inject(this, mView);
		user = new UserLoginStatus().getUserWithToken(getActivity());
		if (user == null) {
			user = new User();
			user.setUid(-1);
		}
		initArrayAndsetOnClickListener();
		//初始化ImagePattern
		imagepattern = imagepattern_setting.getImagePatternFromLocal(getActivity());
		URL_TAIL = imagepattern.getBANNERS_IMAGE_URL_STYLE();
		//设置刷新监听
		initView();
		initData();
		return mView;
	}
	
	/**
	 * Element i of each array shows entry i of the matching list, so array order must match list
	 * order. Only the labels, the daily-choice images and the first three design layouts get the
	 * click listener; the fourth design layout gets none.
	 */
	private void initArrayAndsetOnClickListener() {
		
		//数组
		tv_HostLabel_recommed = new TextView[]{tv_first_recommed_HostLabel,tv_second_recommed_HostLabel,tv_three_recommed_HostLabel,tv_four_recommed_HostLabel};
		for (int i = 0; i < tv_HostLabel_recommed.length; i++) {
			//设置点击事件
			tv_HostLabel_recommed[i].setOnClickListener(this);
		}
		// The design titles and images get no listener of their own; design taps are handled
		// through the layouts registered below.
		tv_designStrategy_recommed= new TextView[]{tv_first_designStrategy_recommed,tv_second_designStrategy_recommed,tv_three_designStrategy_recommed};
		iv_designStrategy_recommed = new SimpleDraweeView[]{iv_first_designStrategy_recommed,iv_second_designStrategy_recommed,iv_three_designStrategy_recommed};
		iv_everydayChoice_recommed = new SimpleDraweeView[]{iv_first_everydayChoice_recommed,iv_second_everydayChoice_recommed,iv_three_everydayChoice_recommed,iv_four_everydayChoice_recommed};
		//设置图片点击事件
		for (int i = 0; i < iv_everydayChoice_recommed.length; i++) {
			iv_everydayChoice_recommed[i].setOnClickListener(this);
		}
		//设置布局的点击事件
		rl_recommend_fisrt_designStrategy.setOnClickListener(this);
		ll_recommend_second_designStrategy.setOnClickListener(this);
		ll_recommend_three_designStrategy.setOnClickListener(this);
		
	}
	
	private void initView() {
		sv_PullToRefreshScrollView.setOnRefreshListener(this);  
	}
	
	
	/**
	 * Asks for every section at pageNumber; the reply arrives as RECOMMEND_REFRESH and, with
	 * status 200, leads to Refresh_Data.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("pageNumber", String.valueOf(pageNumber));
		conn.AsynHttprequest(url, conn.hashMapToJson(map), RECOMMEND_REFRESH, handler, RecommedEntity.class);
	}
	
	private void initRecommendUser() {
		// Asks for the page after pageNumber_user, which advances only when that page arrives.
		HashMap<String, String> map = new HashMap<>();
		map.put("pageNumber", String.valueOf(pageNumber_user + 1));
		conn.AsynHttprequest(url, conn.hashMapToJson(map), RECOMMEND_LOADING_MORE, handler, RecommedEntity.class);
		
	}
	private void loadMore_Data(){
		// Appends into the same list object the adapter was built with in Refresh_Data, so
		// notifyDataSetChanged picks up the new rows. Before a successful refresh there is no
		// adapter yet; the rows then wait in the list, which that refresh replaces.
		recommendUserList.addAll(recommedEntity.getRecommendUserList());
		pageNumber_user++;
		if (recommed_recommendUser != null) {
			recommed_recommendUser.notifyDataSetChanged();
		}
		sv_PullToRefreshScrollView.setRefreshing(false);
	}
	
	/**
	 * Runs only on a refresh reply with status 200. The list fields are pointed at the reply's own
	 * lists, new adapters are built for the show-clothes grid and the user list, then the
	 * fixed-slot sections are filled and the spinner stops.
	 */
	private void Refresh_Data() {
		hotLabelList = recommedEntity.getHotLabelList();
		everydayChoiceList = recommedEntity.getEverydayChoiceList();
		recommendUserList = recommedEntity.getRecommendUserList();
		realityShowClothesList = recommedEntity.getRealityShowClothesList();
		designStrategyList = recommedEntity.getDesignStrategyList();

		//配置RecyclerView参数
		FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(),2,FullyGridLayoutManager.VERTICAL, false);
		gd_realityShowClothes.setLayoutManager(layoutManager);
		MyItemClickListener mListener = new MyItemClickListener()
		{

			@Override
			public void onItemClick(View view, int position)
			{
				// Guards an empty list; position comes from the adapter and indexes the list the
				// field holds at click time.
				if(realityShowClothesList!=null&&realityShowClothesList.size()!=0){
					Intent intent = new Intent(getActivity(),BannerWeb.class);
					intent.putExtra("Url", realityShowClothesList.get(position).getBuyersShowLinkUrl());
					startActivity(intent);
				}
				
			}
		};
		Recommed_RealityShowClothes recommed_realityShowClothes = new Recommed_RealityShowClothes(getActivity(),realityShowClothesList);
		recommed_realityShowClothes.setmListener(mListener);
		gd_realityShowClothes.setAdapter(recommed_realityShowClothes);
		
		
		
		
		
		// With both flags false, the image loader keeps loading while the list scrolls or flings.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),false, false);
		lv_recommendUser.setOnScrollListener(listener);		//保持listView滚动流畅
		//无需刷新的数据可以直接赋予数据源
		recommed_recommendUser = new Recommed_recommendUser(getActivity(),recommendUserList,recommend_framelayout,lv_recommendUser);
		lv_recommendUser.setAdapter(recommed_recommendUser);
		initHotLabelData();
		initEverydayChoiceData();
		initDesignStrategyData();
		sv_PullToRefreshScrollView.setRefreshing(false);
	}

	/**
	 * @Description:初始化设计策划数据
	 */
	private void initDesignStrategyData() {
		// Fills at most three slots and hides the fourth layout once there are three or more
		// entries. Example: five entries fill slots 0 to 2 and hide the fourth layout; two entries
		// fill slots 0 and 1, and the third slot keeps what it showed before. These picture URLs
		// are parsed as given, unlike daily-choice images, which go through uriParse.
		int number_DesignStrategy ;
		if (designStrategyList!=null&&designStrategyList.size()!=0) {
			if (designStrategyList.size()>=3) {
				number_DesignStrategy = 3;
				ll_recommend_four_designStrategy.setVisibility(View.GONE);
			}else {
				number_DesignStrategy = designStrategyList.size();
			}
			for (int i = 0; i < number_DesignStrategy; i++) {
				// 配置fresco加载图片 
				ImageRequest imageRequest = ImageRequestBuilder
		                .newBuilderWithSource(Uri.parse(designStrategyList.get(i).getPictureURL()))
		                .setImageType(ImageRequest.ImageType.DEFAULT)
		                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
				
				// setOldController lets Fresco reuse the view's current controller, and
				// tap-to-retry lets a failed image reload when tapped.
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
				builder.setAutoPlayAnimations(true);
				DraweeController draweeController = builder
		                .setImageRequest(imageRequest)
		                .setOldController(iv_designStrategy_recommed[i].getController())
		                .setTapToRetryEnabled(true)
		                .build();
				
				iv_designStrategy_recommed[i].setController(draweeController);
				tv_designStrategy_recommed[i].setText(designStrategyList.get(i).getTitle());
			}
		}
		
	}

	/**
	 * @Description:初始化每日精选数据
	 */
	private void initEverydayChoiceData() {
		// Fills up to four image slots, one per entry; two entries set only images 0 and 1. Each
		// path goes through uriParse, which adds the PICTURE_URL prefix and the URL_TAIL suffix.
		int number_EverydayChoice ;
		if (everydayChoiceList!=null&&everydayChoiceList.size()!=0) {
			if (everydayChoiceList.size()>=4) {
				number_EverydayChoice = 4;
			}else {
				number_EverydayChoice = everydayChoiceList.size();
			}
			for (int i = 0; i < number_EverydayChoice; i++) {
				// 配置fresco加载图片
				ImageRequest imageRequest = ImageRequestBuilder
		                .newBuilderWithSource(uriParse(everydayChoiceList.get(i).getImageurl()))
		                .setImageType(ImageRequest.ImageType.DEFAULT)
		                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
				
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
				builder.setAutoPlayAnimations(true);
				DraweeController draweeController = builder
		                .setImageRequest(imageRequest)
		                .setOldController(iv_everydayChoice_recommed[i].getController())
		                .setTapToRetryEnabled(true)
		                .build();
				
				iv_everydayChoice_recommed[i].setController(draweeController);
			}
		}
		
		
	}

	/**
	 * Writes up to four labels as "#  text  #" and ignores any beyond four; onClick strips those
	 * three characters from each end to recover the search text.
	 */
	private void initHotLabelData() {
		int number_HotLabela;
		if (hotLabelList!=null&&hotLabelList.size()!=0) {
			if (hotLabelList.size()>=4) {
				number_HotLabela = 4;
				
			}else {
				number_HotLabela = hotLabelList.size();
			}
			for (int i = 0; i < number_HotLabela; i++) {
				tv_HostLabel_recommed[i].setText("#  " + hotLabelList.get(i) + "  #");
			}
		}
	}

	/**
	 * Message codes for the handler switch; initData and initRecommendUser pass the last two to
	 * AsynHttprequest along with the handler.
	 */
	public static final int RECOMMEND_ERROR = -200;
	private static final int RECOMMEND_REFRESH = 2;
	private static final int RECOMMEND_LOADING_MORE = 3;
	/**
	 * Shared by the user-list adapter and loadMore_Data; Refresh_Data points it at the reply's
	 * list before building the adapter over it.
	 */
	private List<RecommedEntity.RecommendUserListEntity> recommendUserList = new ArrayList<RecommedEntity.RecommendUserListEntity>();

	/** 接收服务器传回数据 */
	private Handler handler = new Handler(new Handler.Callback() {
		// Both data cases store the reply in recommedEntity before checking its status, so a
		// non-200 reply still replaces it. A null reply or a status other than 200 only shows an
		// error toast and leaves every list as it was.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case RECOMMEND_ERROR:
					sv_PullToRefreshScrollView.setRefreshing(false);
					break;
				case RECOMMEND_REFRESH:
					if (msg.obj != null) {
						recommedEntity = (RecommedEntity)msg.obj;
						if (200 == recommedEntity.getStatus()){
							System.out.print(msg.obj);
							Refresh_Data();
						}else {
							DebugUtils.showToast(getActivity(), "数据加载错误",Toast.LENGTH_SHORT);
							
						}
					}
					else
						DebugUtils.showToast(getActivity(), "数据加载错误",Toast.LENGTH_SHORT);
					break;
				case RECOMMEND_LOADING_MORE:
					if (msg.obj != null) {
						recommedEntity = (RecommedEntity)msg.obj;
						if (200 == recommedEntity.getStatus()){
							System.out.print(msg.obj);
							loadMore_Data();
						}else {
							DebugUtils.showToast(getActivity(), "数据加载错误",Toast.LENGTH_SHORT);
							
						}
					}
					else
						DebugUtils.showToast(getActivity(), "数据加载错误",Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
			// Runs after every message, including errors and unknown codes: focus moves to the
			// first hot label, the grid is made non-focusable and the spinner stops. Returning
			// false lets the Handler's own handleMessage run too.
			tv_first_recommed_HostLabel.requestFocus();
			//消除recycleView的 焦点
			gd_realityShowClothes.setFocusable(false);
			sv_PullToRefreshScrollView.setRefreshing(false);
			return false;
		}
	});


	/**
	 * Returning false leaves the touch unconsumed, so the view's normal handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * When the string is longer than one character, only the part before the first ';' is kept,
	 * then it is wrapped with PICTURE_URL and URL_TAIL. Example: "a.jpg;b.jpg" becomes PICTURE_URL
	 * + "a.jpg" + URL_TAIL. The two empty branches leave the string unchanged. Being static, it
	 * uses URL_TAIL as last set by any instance, and a null argument throws NullPointerException
	 * at length().
	 */
	public static Uri uriParse(String picture_url) {
		if( picture_url.length() > 1 && picture_url.indexOf(";") != -1)
			picture_url = picture_url.substring(0,picture_url.indexOf(";"));
		else if( picture_url.length() > 1 && picture_url.indexOf(";") == -1){
		}else if( picture_url.length() >= 1){
		}
		return Uri.parse(PICTURE_URL+picture_url+URL_TAIL);
	}
	
	

	

	@Override
	public void onClick(View v) {
		// The four label ids share one branch; each daily-choice image id opens the detail screen
		// for its own index, and each design layout opens a web page.
		switch (v.getId()) {
		case R.id.recommend_first_tv:
		case R.id.recommend_second_tv:
		case R.id.recommend_three_tv:
		case R.id.recommend_four_tv:
			//字符串处理
			String str_content_start = ((TextView)v).getText().toString().trim();
			// Removes the "#  " and "  #" added by initHotLabelData. Example: "#  dress  #" has 11
			// characters, and substring(3, 8) gives "dress".
			String str_content_final = str_content_start.substring(3,str_content_start.length()-3);
			popupSearch = new PopupSearch(getActivity(), user,str_content_final);
			// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
	        popupSearch.setFocusable(true);
	        // 设置允许在外点击消失
			popupSearch.setOutsideTouchable(true);
			// The user list view serves as the parent whose window the popup is shown in, at the
			// bottom centre.
			popupSearch.showAtLocation(lv_recommendUser,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ,0, 0);
			break;
		// The detail screen starts even when the entry at this index has not arrived yet; the
		// extras are then left out. "PAGE" is always 1.
		case R.id.recommend_everydayChoice_first_iv:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), ClothesDetailActivty.class);
			if (everydayChoiceList!=null&&everydayChoiceList.size()>0) {
				intent1.putExtra("CLOTHESCID", everydayChoiceList.get(0).getClothesId());
				intent1.putExtra("PAGE", 1);
				intent1.putExtra("CLOTHENAME", everydayChoiceList.get(0).getCname());
			}
			startActivity(intent1);
			break;
		case R.id.recommend_everydayChoice_second_iv:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), ClothesDetailActivty.class);
			if (everydayChoiceList!=null&&everydayChoiceList.size()>1) {
				intent2.putExtra("CLOTHESCID", everydayChoiceList.get(1).getClothesId());
				intent2.putExtra("PAGE", 1);
				intent2.putExtra("CLOTHENAME", everydayChoiceList.get(1).getCname());
			}
			startActivity(intent2);
			break;
		case R.id.recommend_everydayChoice_three_iv:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), ClothesDetailActivty.class);
			if (everydayChoiceList!=null&&everydayChoiceList.size()>2) {
				intent3.putExtra("CLOTHESCID", everydayChoiceList.get(2).getClothesId());
				intent3.putExtra("PAGE", 1);
				intent3.putExtra("CLOTHENAME", everydayChoiceList.get(2).getCname());
			}
			startActivity(intent3);
			break;
			
		case R.id.recommend_everydayChoice_four_iv:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), ClothesDetailActivty.class);
			if (everydayChoiceList!=null&&everydayChoiceList.size()>3) {
				intent4.putExtra("CLOTHESCID", everydayChoiceList.get(3).getClothesId());
				intent4.putExtra("PAGE", 1);
				intent4.putExtra("CLOTHENAME", everydayChoiceList.get(3).getCname());
			}
			startActivity(intent4);
			break;
		case R.id.recommend_fisrt_designStrategy:
			Intent intent5 = new Intent(getActivity(),BannerWeb.class);
			// The layout's position picks the list index; a layout whose entry has not arrived
			// opens nothing.
			if (designStrategyList!=null&&designStrategyList.size()>0) {
				intent5.putExtra("Url", designStrategyList.get(0).getTextURL());
				startActivity(intent5);
			}
			break;
		case R.id.recommend_second_designStrategy:
			Intent intent6 = new Intent(getActivity(),BannerWeb.class);
			if (designStrategyList!=null&&designStrategyList.size()>1) {
				intent6.putExtra("Url", designStrategyList.get(1).getTextURL());
				startActivity(intent6);
			}
			break;
		case R.id.recommend_three_designStrategy:
			Intent intent7 = new Intent(getActivity(),BannerWeb.class);
			if (designStrategyList!=null&&designStrategyList.size()>2) {
				intent7.putExtra("Url", designStrategyList.get(2).getTextURL());
				startActivity(intent7);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adds nothing beyond the base class, so counters and lists are not kept, and onCreateView
	 * requests page 1 again after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Drops a pull's delayed request and pending replies, which need the activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	/**
	 * @Description 下拉上拉监听
	 */
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// Each pull waits 2000 ms before sending the request (dropped if the fragment is destroyed
		// first). The spinner keeps showing until the handler or the no-more-data branch stops it.
		handler.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	//更新UI
	        	getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Top pull: both counters go back to 1 and the whole screen reloads
						// through initData and Refresh_Data. Bottom pull: loads the next user page
						// unless pageNumber_user equals maxPageNumber, in which case it only shows
						// a toast and stops the spinner.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							pageNumber_user = 1;
							pageNumber = 1;
							initData();
						}
						else if (pageNumber_user == maxPageNumber) {
							DebugUtils.showToast(getActivity(), "没有更多数据了" + pageNumber);
							sv_PullToRefreshScrollView.setRefreshing(false);
						}
						else {
							initRecommendUser();
						}
					}
				});
	        }
	   }, 2000);
	}
}
