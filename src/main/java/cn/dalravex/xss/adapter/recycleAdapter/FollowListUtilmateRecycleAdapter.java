/*
 * Binds a list of followed users to rows that show a head image, name, status and a follow toggle.
 * A tap on a row opens that user's clothes list. A tap on the toggle does not change anything
 * itself: it asks the delegate to follow or cancel. The delegate's caller then reports the result
 * through fllowAction_success, cancelAction_success or action_failed, which update the model and
 * the button. The delegate must be set before any toggle is tapped.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.Follow;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.DebugUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class FollowListUtilmateRecycleAdapter extends
		UltimateViewAdapter {

	private Context context;
	private User user;
	private List<Follow> followlist;
	private FollowListUltimateRecycleAdapterControlDelegate mDelegate;
	private ButtonListener buttonListener;
	

	public FollowListUtilmateRecycleAdapter (
			Context context, List<Follow> followlist, User user) {
		this.context = context;
		this.followlist = followlist;
		this.user = user;
	}

	@Override
	public int getAdapterItemCount() {
		// followlist must not be null. There is no guard here, unlike the clothes adapter.
		return followlist.size();
	}

	@Override
	public FollowListUtilmateRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_listview, parent, false);
		FollowListUtilmateRecycleAdapter.ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
        ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
			buttonListener = new ButtonListener(position);
			// The head field is parsed as a URI for the Fresco SimpleDraweeView, which loads it
			// itself.
			viewHolder.ivfollowlistviewhead.setImageURI(Uri.parse(followlist.get(position).getHead()));
			viewHolder.tvfollowlistviewname.setText(followlist.get(position).getUname());
			viewHolder.tvfollowlistviewstatus.setText(followlist.get(position).getUserStatus());
			// The tag stores the position, but the listener uses the position it captured at bind
			// time.
			viewHolder.btfollowlistviewfollow.setTag(position);
			viewHolder.btfollowlistviewfollow.setOnClickListener(buttonListener);
			// 1 shows the followed icon. Any other value shows the unfollowed icon.
			if (followlist.get(position).getIsUserFollowing() == 1) {
				viewHolder.btfollowlistviewfollow.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_list_isfollowed));
			} else {
				viewHolder.btfollowlistviewfollow.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_list_unfollowed));
			}
		}
	
public class ViewHolder extends UltimateRecyclerviewViewHolder {
		public final View root;
		public final SimpleDraweeView ivfollowlistviewhead;
		public final TextView tvfollowlistviewname;
		public final TextView tvfollowlistviewstatus;
		public final ImageView btfollowlistviewfollow;
		

		public ViewHolder(final View root) {
			super(root);
			//item点击跳转
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, CertainClothesList.class);
					// The seller id comes from the row's current adapter position when tapped.
					intent.putExtra("sellerUID", followlist.get(getAdapterPosition()).getUid());
					context.startActivity(intent);
				}
			});
			ivfollowlistviewhead = (SimpleDraweeView) root.findViewById(R.id.iv_follow_listview_head);
			tvfollowlistviewname = (TextView) root
					.findViewById(R.id.tv_follow_listview_name);
			tvfollowlistviewstatus = (TextView) root
					.findViewById(R.id.tv_follow_listview_status);
			btfollowlistviewfollow = (ImageView) root
					.findViewById(R.id.bt_follow_listview_follow);
			this.root = root;
		}
	}

	/**
	 * Implemented by the hosting screen, which makes the network calls and then calls back into
	 * the adapter with the same position and button.
	 */
	public interface FollowListUltimateRecycleAdapterControlDelegate {
		void fllowAction(int uid, int position, ImageView mButton);
		void cancelAction(int uid, int position, ImageView mButton);
	}

	public void setFollowListUltimateRecycleAdapterControlDelegate(
			FollowListUltimateRecycleAdapterControlDelegate _delegate) {
		mDelegate = _delegate;
	}
	
	private class ButtonListener implements View.OnClickListener {

		int mPosition;

		public ButtonListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			ImageView button = (ImageView) v;
			// A uid of -1 is treated as not logged in. The delegate is only called for a logged-in
			// user.
			if (user.getUid() != -1) {
		
				if (followlist.get(mPosition).getIsUserFollowing() == 0) {
					mDelegate.fllowAction(followlist.get(mPosition).getUid(),
							mPosition, button);
				} else {
					mDelegate.cancelAction(followlist.get(mPosition).getUid(),
							mPosition, button);
				}
			} else {
				DebugUtils.showToast(context, "请登录");
				// The button is enabled again on this path. On the logged-in path, its enabled
				// state is left to the delegate.
				button.setEnabled(true);
			}
		}
	}


	public void fllowAction_success(final int position, final ImageView mButton) {
		// The model is updated together with the icon, so a rebind shows the same state.
		followlist.get(position).setIsUserFollowing(1);
		mButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_list_isfollowed));
	}
	
	public void cancelAction_success(final int position, final ImageView mButton) {
		followlist.get(position).setIsUserFollowing(0);
		mButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_list_unfollowed));
	}

	public void action_failed(final int position, final ImageView mButton) {
		// The model and icon are left as they were, so the row keeps showing its earlier state.
		DebugUtils.showToast(context, "操作失败了...");
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

	}
}
