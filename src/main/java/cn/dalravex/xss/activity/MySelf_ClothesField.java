/*
 * Shows one category of the user's clothing notifications in a pull-to-refresh list, picked by the
 * TYPE extra ("1" to "4"), where each type maps to one list in Inform_Four_Entity. onCreate reads
 * URL, TITLE and TYPE, loads the stored user and posts page 1 to URL. Replies come back through
 * handler, which sends a first-page reply to initData and a later page to LoadMore, then stops the
 * spinner. initData stores the list for the type and builds a new adapter, and LoadMore appends to
 * that list. A pull from the top reloads page 1, and a pull from the bottom asks for the next
 * page.
 */
package cn.dalravex.xss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalravex.xss.R;
import cn.dalravex.xss.adapter.MySelfAdapter;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.Inform_Four_Entity;
import cn.dalravex.xss.model.Myself_Inform_Entity;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.view.MyItemClickListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.List;

public class MySelf_ClothesField extends AppCompatActivity implements View.OnClickListener,
		SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.iv_toorbar_editpicture_left)
	private ImageView iv_toorbar_editpicture_left;
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.toolbar_text)
	private TextView tv_toolbar_text;
	@ViewInject(R.id.swipyRefreshLayout_inform_clothesfield)
	private SwipyRefreshLayout swipyRefreshLayout_inform_clothesfield;
	@ViewInject(R.id.recylerview_inform_clothesfield)
	private ListView recylerview_inform_clothesfield;

	private static final String TAG = "MYSELF_CLOTHESFIELD";
	private static final int MYSELF_CLOTHESFIELD_ERROR = 200;
	/**
	 * Message codes given to HttpUtil and read back as msg.what in handler: REFRESH marks a
	 * first-page reply that rebuilds the list, and LOADMORE marks a further page that is appended.
	 */
	private static final int MYSELF_CLOTHESFIELD_REFRESH = 10;
	private static final int MYSELF_CLOTHESFIELD_LOADMORE = 20;

	/** http **/
	private HttpUtil conn = new HttpUtil();
	/**
	 * Set by initUidAndToken; each request sends its uid and token, so it must be loaded before
	 * the first request in onCreate.
	 */
	private User user;
	private String title, url;
	private static String URL_TAIL = "";
	/**
	 * InitDataFromNet sends pageNumber and RefreshDataFromNet sends pageNumber_user, and a top
	 * pull resets both to 1. Bottom pulls send no request once pageNumber_user equals
	 * maxPageNumber, so page 99 is the last one fetched.
	 */
	int pageNumber = 1, pageNumber_user = 1, maxPageNumber = 99;
	/**
	 * Stays null until a non-empty reply reaches initData; LoadMore uses null to tell that no list
	 * is shown yet.
	 */
	MySelfAdapter myselfadapter = null;
	/**
	 * Selects which of the four lists is shown; the TYPE extra replaces this default in onCreate.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myself);
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		title = intent.getStringExtra("TITLE");
		type = intent.getStringExtra("TYPE");

		// Must come after setContentView and before initToorBar and initView, which use the
		// @ViewInject fields.
		ViewUtils.inject(this); // 注入view和事件
		// Must run before InitDataFromNet, which reads the user's uid and token.
		initUidAndToken();
		initToorBar();
		initView();
		InitDataFromNet();

	}

	private void initUidAndToken() {
		UserLoginStatus userLoginStatus = new UserLoginStatus();
		user = userLoginStatus.getUserWithToken(this);
	}

	private void initView() {
		swipyRefreshLayout_inform_clothesfield.setOnRefreshListener(this);
	}

	/**
	 * Requests page pageNumber with the REFRESH code, so the reply goes through initData and
	 * replaces the shown list.
	 */
	private void InitDataFromNet() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getUid());
		map.put("pageNumber", String.valueOf(pageNumber));
		map.put("token", user.getToken());
		conn.AsynHttprequest(url, conn.hashMapToJson(map),
				MYSELF_CLOTHESFIELD_REFRESH, handler, Inform_Four_Entity.class);
	}

	/**
	 * Sends the same request as InitDataFromNet but with pageNumber_user and the LOADMORE code, so
	 * LoadMore appends the reply instead of replacing the list.
	 */
	private void RefreshDataFromNet() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", user.getUid());
		map.put("pageNumber", String.valueOf(pageNumber_user));
		map.put("token", user.getToken());
		conn.AsynHttprequest(url, conn.hashMapToJson(map),
				MYSELF_CLOTHESFIELD_LOADMORE, handler, Inform_Four_Entity.class);
	}

	private void initToorBar() {
		tv_toolbar_text.setText(title); // 标题
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false); // 返回
																	// Title
																	// 的组件失效
		getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 返回按钮失效
		getSupportActionBar().setHomeButtonEnabled(false);
		iv_toorbar_editpicture_left
				.setImageResource(R.drawable.register_back);
		iv_toorbar_editpicture_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toorbar_editpicture_left:
			finish();
			break;
		}
	}

	Inform_Four_Entity myself_Inform_entity = null;
	/**
	 * Built during activity construction on the main thread, so views can be changed here. Status
	 * 200 shows data and 502 reports an expired login; other statuses are ignored, and -200
	 * reports a network error. Every message ends by stopping the spinner, including replies that
	 * return early from initData or LoadMore.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MYSELF_CLOTHESFIELD_REFRESH:
				if (msg.obj != null) {
					// Kept in a field because initData reads it and passes the whole reply to the
					// new adapter.
					myself_Inform_entity = (Inform_Four_Entity) msg.obj;
					if (myself_Inform_entity.getStatus() == 200) {
						initData();
					} else if (myself_Inform_entity.getStatus() == 502) {
						DebugUtils.showToast(getApplicationContext(),
								"登录超时,请重新登录");
					}
				}
				break;
			case MYSELF_CLOTHESFIELD_LOADMORE:
				if (msg.obj != null) {
					Inform_Four_Entity entity = (Inform_Four_Entity) msg.obj;
					if (entity.getStatus() == 200) {
						LoadMore(entity);
					} else if (entity.getStatus() == 502) {
						DebugUtils.showToast(getApplicationContext(),
								"登录超时,请重新登录");
					}
				}
				break;
			case -200:
				DebugUtils.showToast(getApplicationContext(), "网络错误");
				break;
			}
			swipyRefreshLayout_inform_clothesfield.setRefreshing(false);
			return false;
		}
	});

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// The 2000 ms delay is posted on handler, so the body already runs on the main thread, and
		// runOnUiThread runs it at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A top pull resets both counters to 1 and rebuilds the list from page 1.
						// A bottom pull after pages 1 and 2 raises pageNumber_user to 3 and
						// requests page 3 for appending.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							pageNumber_user = 1;
							// 过2s进行数据刷新
							pageNumber = 1;
							InitDataFromNet();
						} else {
							// 到达服务器端获取更多数据
							if (pageNumber_user == maxPageNumber) {
								// At the cap no request is sent, so no handler message will arrive
								// to stop the spinner, and it is stopped here instead.
								DebugUtils.showToast(MySelf_ClothesField.this,
										"没有更多数据了" + pageNumber);
								swipyRefreshLayout_inform_clothesfield
										.setRefreshing(false);
							} else {
								pageNumber_user = pageNumber_user + 1;
								RefreshDataFromNet();
							}

						}
					}
				});
			}
		}, 2000);
	}

	List<Myself_Inform_Entity.AssessingReplyListEntity> messageList;
	/**
	 * Holds one list per type; initData assigns and LoadMore grows only the list matching type,
	 * and item clicks index into it.
	 */
	private List<Inform_Four_Entity.AssessingReplyListEntity> assessingReplyList;
	private List<Inform_Four_Entity.NotReadClothesAssessingListEntity> notReadClothesAssessingList;
	private List<Inform_Four_Entity.NotReadClothesPraiseListEntity> notReadClothesPraiseList;
	private List<Inform_Four_Entity.NotReadClothesSellListEntity> notReadClothesSellList;

	/**
	 * Appends the page for the current type and redraws the list. An empty or missing page returns
	 * early, and the handler still stops the spinner. With no list shown yet, the page starts one.
	 */
	private void LoadMore(Inform_Four_Entity entity) {
		if (myselfadapter == null) {
			myself_Inform_entity = entity;
			initData();
			return;
		}
		switch (type) {
		case "1":
			if (entity.getAssessingReplyList() == null
					|| entity.getAssessingReplyList().size() == 0) {
				return;
			} else {
				// Grows the list that item clicks index into, so a tap on an appended row reaches
				// its own entry.
				assessingReplyList.addAll(entity.getAssessingReplyList());
			}
			break;
		case "2":
			if (entity.getNotReadClothesAssessingList() == null
					|| entity.getNotReadClothesAssessingList().size() == 0) {
				return;
			} else {
				notReadClothesAssessingList.addAll(entity
						.getNotReadClothesAssessingList());
			}
			break;
		case "3":
			if (entity.getNotReadClothesPraiseList() == null
					|| entity.getNotReadClothesPraiseList().size() == 0) {
				return;
			} else {
				notReadClothesPraiseList.addAll(entity
						.getNotReadClothesPraiseList());
			}
			break;
		case "4":
			if (entity.getNotReadClothesSellList() == null
					|| entity.getNotReadClothesSellList().size() == 0) {
				return;
			} else {
				notReadClothesSellList.addAll(entity
						.getNotReadClothesSellList());
			}
			break;
		}
		myselfadapter.notifyDataSetChanged();
		swipyRefreshLayout_inform_clothesfield.setRefreshing(false);
	}

	/**
	 * Takes the list for type from myself_Inform_entity. An empty or missing list shows that
	 * type's toast and returns, leaving any adapter already shown in place. Otherwise a new
	 * adapter is built from the whole reply and replaces the ListView's earlier one. A type
	 * outside "1" to "4" stores no list but still builds the adapter.
	 */
	private void initData() {

		switch (type) {
		case "1":
			if (myself_Inform_entity.getAssessingReplyList() == null
					|| myself_Inform_entity.getAssessingReplyList().size() == 0) {
				DebugUtils.showToast(getApplicationContext(), "没有人@你喔");
				return;
			} else {
				assessingReplyList = myself_Inform_entity
						.getAssessingReplyList();
			}
			break;

		case "2":
			if (myself_Inform_entity.getNotReadClothesAssessingList() == null
					|| myself_Inform_entity.getNotReadClothesAssessingList()
							.size() == 0) {
				DebugUtils.showToast(getApplicationContext(), "没有人评论你喔");
				return;
			} else {
				notReadClothesAssessingList = myself_Inform_entity
						.getNotReadClothesAssessingList();
			}
			break;

		case "3":
			if (myself_Inform_entity.getNotReadClothesPraiseList() == null
					|| myself_Inform_entity.getNotReadClothesPraiseList()
							.size() == 0) {
				DebugUtils.showToast(getApplicationContext(), "没有人给你点赞喔");
				return;
			} else {
				notReadClothesPraiseList = myself_Inform_entity
						.getNotReadClothesPraiseList();
			}
			break;

		case "4":
			if (myself_Inform_entity.getNotReadClothesSellList() == null
					|| myself_Inform_entity.getNotReadClothesSellList().size() == 0) {
				DebugUtils.showToast(getApplicationContext(), "没有人买你的衣服喔");
				return;
			} else {
				notReadClothesSellList = myself_Inform_entity
						.getNotReadClothesSellList();
			}
			break;
		default:
			break;
		}

		myselfadapter = new MySelfAdapter(this, myself_Inform_entity,
				URL_TAIL, type);
		myselfadapter.setmListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent();
				intent.setClass(MySelf_ClothesField.this,
						ClothesDetailActivty.class);
				// position indexes the stored list for type, so that list must keep the order of
				// the rows the adapter shows. Each branch passes the clothing id, the name and
				// PAGE 1. startActivity is reached even when the list is empty and no extras were
				// put.
				switch (type) {
				case "1":
					if (assessingReplyList == null
							|| assessingReplyList.size() == 0) {
						break;
					} else {
						intent.putExtra("CLOTHESCID",
								assessingReplyList.get(position).getCid());
						intent.putExtra("PAGE", 1);
						intent.putExtra("CLOTHENAME",
								assessingReplyList.get(position).getCname());
					}
					break;
				case "2":
					if (notReadClothesAssessingList == null
							|| notReadClothesAssessingList.size() == 0) {
						break;
					} else {
						intent.putExtra("CLOTHESCID", notReadClothesAssessingList.get(position).getCid());
						intent.putExtra("PAGE", 1);
						intent.putExtra("CLOTHENAME", notReadClothesAssessingList.get(position).getCname());
					}
					break;
				case "3":
					if (notReadClothesPraiseList == null
							|| notReadClothesPraiseList.size() == 0) {
						break;
					} else {
						intent.putExtra("CLOTHESCID", notReadClothesPraiseList.get(position).getCid());
						intent.putExtra("PAGE", 1);
						intent.putExtra("CLOTHENAME", notReadClothesPraiseList.get(position).getCname());
					}
					break;
				case "4":
					if (notReadClothesSellList == null
							|| notReadClothesSellList.size() == 0) {
						break;
					} else {
						intent.putExtra("CLOTHESCID", notReadClothesSellList.get(position).getCid());
						intent.putExtra("PAGE", 1);
						intent.putExtra("CLOTHENAME", notReadClothesSellList.get(position).getCname());
					}
					break;
				}
				startActivity(intent);
			}

		});
		recylerview_inform_clothesfield.setAdapter(myselfadapter);

		swipyRefreshLayout_inform_clothesfield.setRefreshing(false);
	}

}
