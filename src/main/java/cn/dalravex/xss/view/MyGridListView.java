/*
 * Builds recycler views that can be pulled to refresh and that load more at the end. Each is
 * either a two-column grid of clothes posts or a single-column follow list, depending on which
 * getter the caller uses, and actionName picks the server endpoint. Refresh and load-more helpers
 * send paged asynchronous requests tagged with a request code. The replies come back to handler,
 * which uses that code to install a new adapter for page one or to append to the shared list and
 * notify the current adapter. The class is also the follow list adapter's delegate: it sends
 * follow and unfollow requests and passes each outcome back to the tapped row.
 */
package cn.dalravex.xss.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalravex.xss.adapter.recycleAdapter.ClothesDisplayUltimateRecycleAdapter;
import cn.dalravex.xss.adapter.recycleAdapter.FollowListUtilmateRecycleAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.FirstPageInfo;
import cn.dalravex.xss.model.Follow;
import cn.dalravex.xss.model.FollowList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGridListView implements FollowListUtilmateRecycleAdapter.FollowListUltimateRecycleAdapterControlDelegate{
	
	
	/********DEBUG LOG**********/
	private static final String TAG= "MYGRIDLISTVIEW";
    /******* DEBUG LOG END*******/
	
	/******************ADAPTER**********/
	//gridListView_Adapter
	private ClothesDisplayUltimateRecycleAdapter mAdapter = null;
	//listView_Adapter
	private FollowListUtilmateRecycleAdapter followadapter =null;
	//activity
	private Activity mcontext = null;
	/*****************ADAPTER END***********/
	/*********************INSTANCE**************/
	private UltimateRecyclerView listView = null;
	/**
	 * Grid view made by getRecycleGridView; it gets an adapter only when a first-page reply with
	 * status 200 is handled.
	 */
	private UltimateRecyclerView srv_grid = null;
	/**
	 * Latest parsed grid reply; it is reassigned on every grid response and read only inside the
	 * same handler case.
	 */
	private FirstPageInfo ClothesList = new FirstPageInfo();
	private HttpConnection http = new HttpConnection();
	/**
	 * Accumulated grid items: a first-page reply replaces its list, and each load-more reply
	 * appends to that same list, which is the one the grid adapter was given.
	 */
	private FirstPageInfo clohtesList = new FirstPageInfo();
	private FollowList follow;
	private BasicModel basicModel;
	private User user;// 获取页面的主用户
    private User fuser;//正在查看该信息的用户
    private User loginUser;
	/**
	 * Follow rows given to the list adapter; first-page replies replace the list and load-more
	 * replies append to it.
	 */
	private List<Follow> follow_list = new ArrayList<Follow>();
	private HttpUtil httpUtil =new HttpUtil<>();
	private int FIRST_PAGE = 1;
    /**
     * Last page requested, shared by the grid and the list paths; refreshes set it to 1 and each
     * load-more raises it before sending.
     */
    private int CURRENTPAGE = 1;
	/**
	 * Request codes use the tens digit for the feed and the ones digit for the mode, 0 for the
	 * first page and 1 for load more, e.g. 10 and 11 for user designs. Every code handled by
	 * handler must stay distinct, including the negative ones and 170/171.
	 */
	private static final int INITUSERDESIGN = 10;// 用户发表
	private static final int INITLOGINUSERDESIGN =20;//登录用户发表
	private static final int INITUSERCOLLECT = 30;// 用户收藏
	private static final int LOADMORE_USERDESIGN = 11;
	private static final int LOADMORE_LOGINUSERDESIGN = 21;
	private static final int LOADMORE_USERCOLLECT = 31;
	private static final int USERFOLLOWING = 40;// 用户关注
	private static final int USERFOLLOWERS = 50;// 用户粉丝
	private static final int LOADMORE_USERFOLLOWING = 41;
	private static final int LOADMORE_USERFOLLOWERS = 51;
//	message id
	private static final int ERROR= -200;
	private final int REFRESH_PAGE = 0;
	private final int REFRESH_PAGE_LISTVIEW = -2;
	private final int LOADMORE_WORK = -1;
	private final int LOADMORE_WORK_LISTVIEW = -3;
	/*****************INSTANCE END*************/
	
	private UserLoginStatus loginUserStatus = new UserLoginStatus();

	/*******************活动type参数**************/
	private String actionName;
	/*******************活动参数 END**************/
	/********************/
	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;
	/********************/
	
	/********************CONTROL**************/
	private ImageView circularProgressButton;
	/**
	 * Row position and button of the most recent follow or unfollow tap; a second tap before the
	 * first reply overwrites both, so the reply updates only the latest row.
	 */
	private int CURRENT_POSITION;
	private static final int ADD_FOLLOW_ACTION =  170;
	private static final int CANCAEL_FOLLOW_ACTION =  171;
	/********************CONTROL END**************/
	
	public  UltimateRecyclerView  getRecycleGridView(Activity context, final String actionName, User fuser){
		// Fields are set first because refresh_GV, called below, reads actionName, loginUser and
		// fuser to build its request.
		this.mcontext = context;
		this.fuser = fuser;
		this.actionName = actionName;
		loginUser=loginUserStatus.getUserWithToken(mcontext);
		gridLayoutManager = new GridLayoutManager(context, 2); // 2 columns
		srv_grid = new UltimateRecyclerView(context,null);
		srv_grid.setLayoutManager(gridLayoutManager);
		// MATCH_PARENT in both directions so the view fills whatever container the caller adds it
		// to.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		srv_grid.setLayoutParams(lp);
		srv_grid.enableLoadmore();
		// Page one is requested before the listeners are attached; its reply arrives later through
		// handler, and only then does the grid get an adapter.
		refresh_GV();
		srv_grid.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh_GV();
			}
		});
		// Each scroll to the end asks for the next page; the itemsCount and position arguments are
		// not used.
		srv_grid.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				
				@Override
				public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				loadmore_GV();
										
				}
			});
		return srv_grid;
	}
	
	/**
	 * Unlike the grid, this path never reads the logged-in user; its requests and follow actions
	 * use the passed user's uid and token.
	 */
	public  UltimateRecyclerView getListView(Activity context,final String actionName, User fuser,User user) {
		this.mcontext = context;
		this.fuser = fuser;
		this.user = user;
		this.actionName = actionName;
		listView = new UltimateRecyclerView(mcontext,null);
		linearLayoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(linearLayoutManager);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(lp);
		// Page one is requested before load-more is enabled; the list gets an adapter only when
		// handler processes the reply.
		refresh_LV();
		listView.enableLoadmore();
		listView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh_LV();
			}
		});
		listView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			
			@Override
			public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				loadmore_LV();
										
			}
		});
		return listView;
	}
	
	/**
	 * Posts loginUser's uid, the page number and token as JSON; the reply is parsed as
	 * FirstPageInfo and delivered to handler under the given what code.
	 */
	private void initLoginUserDesign(int pagerNumber, int what) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", loginUser.getUid());
		map.put("pageNumber", pagerNumber);
		map.put("token", loginUser.getToken());
		httpUtil.AsynHttprequest(UrlUtil.url_getLoginUserDesign, httpUtil.hashMapToJson(map), what, handler,FirstPageInfo.class);
	}
	
	/**
	 * Same request shape for the collect endpoint, with the viewer's uid as fuid and no token.
	 */
	private void initUserCollect(int pagerNumber, int what) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", loginUser.getUid());
		map.put("fuid", fuser.getUid());
		map.put("pageNumber", pagerNumber);
		httpUtil.AsynHttprequest(UrlUtil.url_getUserCollect, httpUtil.hashMapToJson(map), what, handler,FirstPageInfo.class);
	}
	
	/**
	 * Same body as the collect request, sent to the design endpoint.
	 */
	private void initUserDesign(int pagerNumber, int what) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", loginUser.getUid());
		map.put("pageNumber", pagerNumber);
		map.put("fuid", fuser.getUid());
		httpUtil.AsynHttprequest(UrlUtil.url_getUserDesign, httpUtil.hashMapToJson(map), what, handler,FirstPageInfo.class);
	}
	
	/**
	 * Follow requests send the page user as uid and the viewer as fuid, and the reply is parsed as
	 * FollowList.
	 */
	private void initUserFollowing(int pagerNumber, int what) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getUid());
		map.put("pageNumber", pagerNumber);
		map.put("fuid", fuser.getUid());
		httpUtil.AsynHttprequest(UrlUtil.url_getUserFollowing, httpUtil.hashMapToJson(map), what, handler,FollowList.class);
	}
	
	private void initUserFollowers(int pagerNumber, int what) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getUid());
		map.put("pageNumber", pagerNumber);
		map.put("fuid", fuser.getUid());
		httpUtil.AsynHttprequest(UrlUtil.url_getUserFollowers, httpUtil.hashMapToJson(map), what, handler,FollowList.class);
	}
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs this object, and every reply and UI update below runs there. Returning false lets
	 * the Handler's own handleMessage run after this callback.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// msg.what is the request code passed to AsynHttprequest, so each case handles one
			// kind of reply; a null msg.obj ends a case with nothing changed on screen.
			switch (msg.what) {
			case INITUSERDESIGN:
				if(msg.obj == null) {
					//刷新失败
					break;
				}

				// Any status other than 200 leaves the current adapter in place and shows a toast
				// with that status's description.
				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					
					// The reply's list becomes the accumulated list and a fresh adapter is built
					// on it, so a refresh replaces everything shown, including pages added by
					// load-more.
					clohtesList.setInfo( ClothesList.getInfo());
					mAdapter = new ClothesDisplayUltimateRecycleAdapter(mcontext,clohtesList.getInfo(),loginUser);
					srv_grid.setAdapter(mAdapter);
					break;
					
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			// The logged-in design and collect first-page cases repeat the design case above; only
			// their request codes differ.
			case INITLOGINUSERDESIGN:
				if(msg.obj == null) {
					//刷新失败
					break;
				}

				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					
					clohtesList.setInfo( ClothesList.getInfo());
					mAdapter = new ClothesDisplayUltimateRecycleAdapter(mcontext,clohtesList.getInfo(),loginUser);
					srv_grid.setAdapter(mAdapter);
					break;
					
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			case INITUSERCOLLECT:
				if(msg.obj == null) {
					
					break;
				}

				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					clohtesList.setInfo( ClothesList.getInfo());
					mAdapter = new ClothesDisplayUltimateRecycleAdapter(mcontext,clohtesList.getInfo(),loginUser);
					srv_grid.setAdapter(mAdapter);
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			// Load-more cases rely on mAdapter already being set by a successful first-page reply,
			// because they append to clohtesList's list and then notify it.
			case LOADMORE_USERDESIGN:

				if(msg.obj == null) {
					
					break;
				}

				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					// An empty or missing page ends the case with the list untouched, although
					// CURRENTPAGE has already moved on.
					if(ClothesList.getInfo() == null || 
							ClothesList.getInfo().size() == 0) {
						Log.d(TAG, "失败LOADMORE_USERDESIGN2");
						break;
					}
					// Appending to the list the adapter was given and then notifying puts the new
					// page after the earlier ones; for example, 10 rows plus a 10-item page 2
					// gives 20 rows.
					clohtesList.getInfo().addAll(ClothesList.getInfo());
					mAdapter.notifyDataSetChanged();
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			// Same append path as the design load-more, for the logged-in design feed.
			case LOADMORE_LOGINUSERDESIGN:
				if(msg.obj == null) {
					
					break;
				}

				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					if(ClothesList.getInfo() == null || 
							ClothesList.getInfo().size() == 0) {
						break;
					}
					clohtesList.getInfo().addAll(ClothesList.getInfo());
					mAdapter.notifyDataSetChanged();
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			// Same append path again, for the collect feed.
			case LOADMORE_USERCOLLECT:

				if(msg.obj == null) {
					
					break;
				}

				ClothesList = (FirstPageInfo) msg.obj;
				switch (ClothesList.getStatus()) {
				case 200:
					if(ClothesList.getInfo() == null || 
							ClothesList.getInfo().size() == 0) {
						break;
					}
					clohtesList.getInfo().addAll(ClothesList.getInfo());
					mAdapter.notifyDataSetChanged();
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(ClothesList.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			// These two codes only redraw the grid adapter from its current list.
			case LOADMORE_WORK:
				mAdapter.notifyDataSetChanged();
				break;
			case REFRESH_PAGE:
				mAdapter.notifyDataSetChanged();
				break;
			case USERFOLLOWING:
				if (msg.obj == null) {
					
					break;
				}
				follow = (FollowList) msg.obj;
				switch (follow.getStatus()) {
				case 200:
					// A missing following list becomes an empty one, so later load-more replies
					// have a list to append to.
					follow_list = follow.getFollowingList() != null ? follow.getFollowingList() : new ArrayList<Follow>();
                    followadapter = new FollowListUtilmateRecycleAdapter(mcontext, follow_list,user);
                    // Registering this object as delegate sends a row's follow and unfollow taps
                    // to fllowAction and cancelAction below.
                    followadapter.setFollowListUltimateRecycleAdapterControlDelegate(MyGridListView.this);
					listView.setAdapter(followadapter);
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(follow.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			case LOADMORE_USERFOLLOWING:
				if (msg.obj == null) {

					break;
				}
				follow = (FollowList) msg.obj;
				switch (follow.getStatus()) {
				case 200:
					if (follow.getFollowingList() == null || follow.getFollowingList().size() == 0) {
						break;
					}
					// Appends to follow_list, the list the current adapter was given, then
					// redraws.
					follow_list.addAll(follow.getFollowingList());
					followadapter.notifyDataSetChanged();
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(follow.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			case USERFOLLOWERS:
				if (msg.obj == null) {
					
					break;
				}
				follow = (FollowList) msg.obj;

				switch (follow.getStatus()) {
				case 200:

					// The followers reply is read through getFollowingList as well.
					follow_list = follow.getFollowingList();
					// An empty first page installs no new adapter; any adapter from an earlier
					// reply is just redrawn.
					if (follow_list == null || follow_list.size() == 0) {
						// no adapter exists yet when the first page is already empty
						if (followadapter != null) {
							followadapter.notifyDataSetChanged();
						}
					}else{
						followadapter = new FollowListUtilmateRecycleAdapter(mcontext, follow_list,user);
						followadapter.setFollowListUltimateRecycleAdapterControlDelegate(MyGridListView.this);
						listView.setAdapter(followadapter);
					}
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(follow.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			case LOADMORE_USERFOLLOWERS:
				if (msg.obj == null) {
					
					break;
				}
				follow = (FollowList) msg.obj;

				switch (follow.getStatus()) {
				case 200:
					if (follow.getFollowingList() == null || follow.getFollowingList().size() == 0) {
						break;
					}
					follow_list.addAll(follow.getFollowingList());
					followadapter.notifyDataSetChanged();
					break;
				default:
					DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(follow.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
				
			case REFRESH_PAGE_LISTVIEW:
				followadapter = new FollowListUtilmateRecycleAdapter(mcontext, follow_list,user);
				followadapter.setFollowListUltimateRecycleAdapterControlDelegate(MyGridListView.this);
				break;
			case LOADMORE_WORK_LISTVIEW:
				followadapter.notifyDataSetChanged();
				break;
			// A follow or unfollow request that failed on the network comes back as ERROR; only a
			// follow tap sets the button.
			case ERROR:
				if (circularProgressButton != null) {
					followadapter.action_failed(CURRENT_POSITION, circularProgressButton);
				}
				break;
			// Status 200 confirms the new button state. An empty reply or any other status restores
			// it through action_failed, and a status also shows its description.
			case ADD_FOLLOW_ACTION:
				basicModel = (BasicModel)msg.obj;
				if(basicModel != null && basicModel.getStatus() == 200){
					followadapter.fllowAction_success(CURRENT_POSITION, circularProgressButton);
				}else {
					followadapter.action_failed(CURRENT_POSITION, circularProgressButton);
					if (basicModel != null) {
						DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_SHORT);
					}
				}
				break;
			case CANCAEL_FOLLOW_ACTION:
				basicModel = (BasicModel)msg.obj;
				if(basicModel != null && basicModel.getStatus() == 200){
					followadapter.cancelAction_success(CURRENT_POSITION, circularProgressButton);
				}else {
					followadapter.action_failed(CURRENT_POSITION, circularProgressButton);
					if (basicModel != null) {
						DebugUtils.showToast(mcontext, StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_SHORT);
					}
				}
				break;
			}

			return false;
		}
	});

	/*****************************上拉加载OR下拉刷新*********************/
	private void loadmore_GV() {
        
			// The page number rises before the request, so after a refresh the first load-more
			// asks for page 2 and the next for page 3; an unlisted actionName sends nothing but
			// still raises it.
			CURRENTPAGE += 1;
			if (actionName.equals("getUserDesign")) {
				initUserDesign(CURRENTPAGE, LOADMORE_USERDESIGN);
			} else if (actionName.equals("getUserCollect")) {
				initUserCollect(CURRENTPAGE, LOADMORE_USERCOLLECT);
			}else if (actionName.equals("getLoginUserDesign")) {
				initLoginUserDesign(CURRENTPAGE, LOADMORE_LOGINUSERDESIGN);
			}
	}
	/**
	 * Asks for page 1 of the feed named by actionName under its first-page code, then resets
	 * CURRENTPAGE so the next load-more asks for page 2.
	 */
	private void refresh_GV() {
		
			if (actionName.equals("getUserDesign")) {
				initUserDesign(1, INITUSERDESIGN);
			} else if (actionName.equals("getUserCollect")) {
				initUserCollect(1, INITUSERCOLLECT);
			}else if (actionName.equals("getLoginUserDesign")) {
				initLoginUserDesign(1, INITLOGINUSERDESIGN);
			}
			CURRENTPAGE = 1;
	}
	
	/**
	 * List counterpart of refresh_GV; FIRST_PAGE is 1, and CURRENTPAGE is reset here too because
	 * both paths share it.
	 */
	private void refresh_LV() {
		
		if (actionName.equals("getUserFollowing")) {
			initUserFollowing(FIRST_PAGE, USERFOLLOWING);
		} else if (actionName.equals("getUserFollowers")) {
			initUserFollowers(FIRST_PAGE, USERFOLLOWERS);
		}
		CURRENTPAGE = 1;
	}
	
	/**
	 * Same page stepping as loadmore_GV, for the following and followers lists.
	 */
	private void loadmore_LV() {
		
			CURRENTPAGE += 1;
			if (actionName.equals("getUserFollowing")) {
				initUserFollowing(CURRENTPAGE, LOADMORE_USERFOLLOWING);
			} else if (actionName.equals("getUserFollowers")) {
				initUserFollowers(CURRENTPAGE, LOADMORE_USERFOLLOWERS);
			}
	}
	/***************************** DOWN LOAD MORE END *************************/
	
	/**
	 * 处理按钮图片
	 * @param button
	 */

	@Override
	public void cancelAction(final int fid, final int position, ImageView button) {
		// The button and position are stored before sending so the CANCAEL_FOLLOW_ACTION reply can
		// update that row; fid goes into the body with user's uid and token.
		circularProgressButton=button;
		CURRENT_POSITION=position;
		httpUtil.AsynHttprequest(UrlUtil.url_cancelFollowing,http.cancelFollowing_map(user.getUid(), user.getToken(), fid), CANCAEL_FOLLOW_ACTION,handler,BasicModel.class);
	}
	/**
	 * 处理按钮图片
	 * @param button
	 */

	@Override
	public void fllowAction(final int fid,final int position, ImageView button) {
		circularProgressButton=button;
		CURRENT_POSITION=position;
		// Sends the same uid, token and fid body built by cancelFollowing_map, but to the
		// add-following endpoint and under ADD_FOLLOW_ACTION.
		httpUtil.AsynHttprequest(UrlUtil.url_addUserFollowing,http.cancelFollowing_map(user.getUid(), user.getToken(), fid), ADD_FOLLOW_ACTION,handler,BasicModel.class);
		
	}
}
