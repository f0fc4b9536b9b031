/*
 * Shows a list of searched users, one row each with avatar, name, status text and a follow button.
 * The row icon comes from the user's isUserFollowing flag. Tapping a row opens CertainClothesList
 * for that user. Tapping the button sends an asynchronous add-follow or cancel-follow request, but
 * only when the login user's uid is not -1. Each click gets its own reply Handler, which writes
 * the shared currentImageView and currentPosition fields and then calls the shared handler
 * directly. On status 200 the shared handler updates the model flag and that view's icon; on any
 * other status it shows a toast.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.UserList;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public  class SearchResultListUltimateRecyclerAdapter
        extends UltimateViewAdapter  {

    private Context context;
	private UserList searchinfo;
	private User loginUser;
	private BasicModel bm;
	private ButtonListener buttonListener;
	/**
	 * Written by a click's reply handler just before it calls handler, and read only inside
	 * handler, so it always names the button whose reply is being handled.
	 */
	private ImageView currentImageView;
	private int currentPosition;
	/**
	 * Request codes passed to AsynHttprequest and matched against msg.what in handler; any other
	 * value ends in the network-error toast.
	 */
	private final static int ADD_FOLLOW = 10;
	private final static int CANCEL_FOLLOW = 11;
	// 获取网络链接对象，用这个对象获取网络连接
	private HttpConnection httpConnection = new HttpConnection();
	// 获取网络操作对象，用这个对象发起异步请求
	private HttpUtil httpUtil = new HttpUtil();


	public SearchResultListUltimateRecyclerAdapter(Context context,
			UserList searchinfo, User loginUser) {
		this.context = context;
		this.searchinfo = searchinfo;
		this.loginUser = loginUser;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.follow_listview, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        return super.getHeaderId(position);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        return searchinfo.getUserList() != null
                ? searchinfo.getUserList().size()
                : 0;
    }

    @Override
    public long generateHeaderId(int pos) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh =(ViewHolder) holder;

        // A new listener is made on every bind, so a recycled holder's button always carries the
        // position it was last bound to.
        buttonListener = new ButtonListener(position);
        vh.ivfollowlistviewhead.setImageURI(Uri.parse(searchinfo
                .getUserList().get(position).getHead()));
        vh.tvfollowlistviewname.setText(searchinfo.getUserList()
                .get(position).getUname());
        vh.tvfollowlistviewstatus.setText(searchinfo.getUserList()
                .get(position).getUserStatus());
        vh.btfollowlistviewfollow.setTag(position);
        vh.btfollowlistviewfollow.setOnClickListener(buttonListener);
        // 如果已经关注了，就将关注按钮换成取消用户关注的按钮
        if (searchinfo.getUserList().get(position).getIsUserFollowing() == 1) {
            vh.btfollowlistviewfollow.setImageDrawable(context
                    .getResources().getDrawable(
                            R.drawable.follow_list_isfollowed));
        } else {
            vh.btfollowlistviewfollow.setImageDrawable(context
                    .getResources().getDrawable(
                            R.drawable.follow_list_unfollowed));
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }


    /**
     * The row click is attached once per holder and looks up getAdapterPosition() when tapped, so
     * it follows the row the holder currently shows.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {

		public final SimpleDraweeView ivfollowlistviewhead;
		public final TextView tvfollowlistviewname;
		public final TextView tvfollowlistviewstatus;
		public final ImageView btfollowlistviewfollow;
		public final View root;

		public ViewHolder(View v) {
			super(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// 给intent指定好激活方式
					intent.setClass(context, CertainClothesList.class);
					// 把该用户的uid传入下一个activity
					intent.putExtra("sellerUID", searchinfo.getUserList().get(getAdapterPosition()).getUid());
					// 在启动activity是以startactiviy方式
					context.startActivity(intent);
				}
			});
			this.ivfollowlistviewhead = (SimpleDraweeView) v
					.findViewById(R.id.iv_follow_listview_head);

			this.tvfollowlistviewname = (TextView) v
					.findViewById(R.id.tv_follow_listview_name);

			this.tvfollowlistviewstatus = (TextView) v
					.findViewById(R.id.tv_follow_listview_status);

			this.btfollowlistviewfollow = (ImageView) v
					.findViewById(R.id.bt_follow_listview_follow);

			this.root = v;
		}
	}

	// 按钮监听器
	private class ButtonListener implements View.OnClickListener {

		/**
		 * Row index captured at bind time; it selects both the user whose flag decides add or
		 * cancel and the user whose uid is sent.
		 */
		int mPosition;

		// 依附于创建项 的 position
		public ButtonListener(int inPosition) {
			mPosition = inPosition;
		}

		/**
		 * A uid of -1 is treated as not logged in, so no request is sent and only the login toast
		 * appears. Otherwise the current flag picks the request: 1 sends cancel with
		 * CANCEL_FOLLOW, anything else sends add with ADD_FOLLOW.
		 */
		@Override
		public void onClick(final View v) {
			// Each request gets its own reply handler, which records this click's row just before
			// the shared handler updates it, so a reply never updates a row tapped later.
			Handler replyHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					currentImageView = (ImageView) v;
					currentPosition = mPosition;
					// Called directly rather than posted, so the shared handler runs on the reply
					// handler's thread, right after the two fields are set.
					handler.handleMessage(msg);
				}
			};
			// 通过id号判断用户是否登录
			if (loginUser.getUid() != -1) {
				// 如果已经被关注了，点击就要取消关注
				if (searchinfo.getUserList().get(mPosition)
						.getIsUserFollowing() == 1) {
					// 异步发起一个取消关注请求
					httpUtil.AsynHttprequest(
							UrlUtil.url_cancelFollowing,
							httpConnection.cancelFollowing_map(loginUser
									.getUid(), loginUser.getToken(),
									searchinfo.getUserList().get(mPosition)
											.getUid()), CANCEL_FOLLOW, replyHandler,
							BasicModel.class);
				}
				// 没有关注，点击就是要加入关注
				else {
					// 异步发起一个关注请求
					httpUtil.AsynHttprequest(
							UrlUtil.url_addUserFollowing,
							httpConnection.addUserFollowing_map(loginUser
									.getUid(), loginUser.getToken(),
									searchinfo.getUserList().get(mPosition)
											.getUid()), ADD_FOLLOW, replyHandler,
							BasicModel.class);
				}
			} else {
				DebugUtils.showToast(context, "请登录");
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the adapter. In the shown code its handleMessage is only called directly by the
	 * reply handlers.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 添加用户关注的回复
				case ADD_FOLLOW :
					// msg.obj is cast without a check and is expected to be the BasicModel type
					// named in the request.
					bm = (BasicModel) msg.obj;
					// 成功的话就将按钮变为取消
					if (bm.getStatus() == 200) {
						// The model flag is set before the icon, so a later rebind of this row
						// shows the same state.
						searchinfo.getUserList().get(currentPosition)
								.setIsUserFollowing(1);
						currentImageView.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.follow_list_isfollowed));
					} else {
						// 通过DebugUtls提示信息
						DebugUtils.showToast(context, StatusTypeEnums.getDesc(bm.getStatus()));
					}
					break;
				case CANCEL_FOLLOW :
					bm = (BasicModel) msg.obj;
					// On success the flag drops to 0, so the next tap on this row sends an add
					// request.
					if (bm.getStatus() == 200) {
						searchinfo.getUserList().get(currentPosition)
								.setIsUserFollowing(0);
						currentImageView.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.follow_list_unfollowed));
					} else {
						// 通过DebugUtls提示信息
						DebugUtils.showToast(context, StatusTypeEnums.getDesc(bm.getStatus()));
					}
					break;
				// Any what other than the two request codes shows the network-error toast and
				// leaves the model and icons unchanged.
				default :
					DebugUtils.showToast(context, "网络错误");
			}
		}
	};

}
