/*
 * Lists followed users, each with an avatar, a name, a status text and a follow button, and passes
 * follow and unfollow taps on to a delegate. The button's text picks the action: "已关注" calls
 * cancelAction, and anything else calls fllowAction. Before the delegate is called, the button is
 * disabled and put into indeterminate progress. The delegate's owner later calls action_failed,
 * cancelAction_success or fllowAction_success with that button to set its progress and enable it
 * again. The delegate has to be set before a logged-in user taps.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Follow;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;

import com.dd.CircularProgressButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FollowListViewAdapter extends BaseAdapter {

	@ViewInject(R.id.iv_follow_listview_head)
	private SimpleDraweeView iv_head;
	@ViewInject(R.id.tv_follow_listview_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_follow_listview_status)
	private TextView tv_status;
	@ViewInject(R.id.bt_follow_listview_follow)
	private CircularProgressButton bt_follow;
	private Context context;
	private List<Follow> followlist;
	private LayoutInflater mInflater;
	private User user;

	private HttpConnection http = new HttpConnection();
	private BasicModel bm = new BasicModel();
	private ButtonListener myListener = null;
	private FollowListViewAdapterControlDelegate mDelegate;
	private View view;

	public FollowListViewAdapter(Context context, List<Follow> followlist,
			User user) {
		this.user = user;
		this.context = context;
		this.followlist = followlist;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return followlist != null ? followlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return followlist != null ? followlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so the injected fields
		// and this.view always refer to this new row.
		View view = mInflater.inflate(R.layout.follow_listview, null);
		this.view = view;
		myListener = new ButtonListener(position);
		ViewUtils.inject(this, view);
		iv_head.setImageURI(Uri.parse(followlist.get(position).getHead()));
		tv_name.setText(followlist.get(position).getUname());
		tv_status.setText(followlist.get(position).getUserStatus());
		bt_follow.setTag(position);
		bt_follow.setOnClickListener(myListener);
		bt_follow.setFocusable(false);
		// A flag of 1 gives the "已关注" label with progress 100. Otherwise the label is "关注" and the
		// progress is whatever the newly inflated button starts with.
		if (followlist.get(position).getIsUserFollowing() == 1) {
			bt_follow.setText("已关注");
			bt_follow.setProgress(100);
		} else {
			bt_follow.setText("关注");
		}
		return view;
	}

	private class ButtonListener implements View.OnClickListener {

		int mPosition;

		public ButtonListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			CircularProgressButton button = (CircularProgressButton) v;
			// Disabling the button first blocks repeat taps until one of the result methods
			// enables it again.
			button.setEnabled(false);
			// A uid of -1 means no user is logged in. A toast asks the user to log in, the button
			// is enabled again, and the delegate is not called.
			if (user.getUid() != -1) {
				if (button.getText().equals("已关注")) {
					button.setIndeterminateProgressMode(true);
					// Progress 50 in indeterminate mode shows a running state while the delegate's
					// request is pending.
					button.setProgress(50);
					// Passes the followed user's uid, the row position and the button, so the
					// result can later be shown on that same button.
					mDelegate.cancelAction(followlist.get(mPosition).getUid(),
							mPosition, button);
				} else {
					button.setIndeterminateProgressMode(true);
					button.setProgress(50);
					mDelegate.fllowAction(followlist.get(mPosition).getUid(),
							mPosition, button);
				}
			} else {
				Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
				button.setEnabled(true);
			}

		}

	}

	public void setFollowListViewAdapterControlDelegate(
			FollowListViewAdapterControlDelegate _delegate) {
		mDelegate = _delegate;
	}

	/**
	 * Implemented by the screen that sends the follow requests. Each method gets the target uid,
	 * the row position and the tapped button.
	 */
	public interface FollowListViewAdapterControlDelegate {
		void cancelAction(int followId, int mPosition, CircularProgressButton button);
		void fllowAction(int followId, int mPosition,CircularProgressButton button);
	}

	public void action_failed(int position , CircularProgressButton button){
		// On failure the progress is set to 100 and the button is enabled; its text is left
		// unchanged.
		button.setProgress(100);
		button.setEnabled(true);
	}

	public void cancelAction_success(int position , CircularProgressButton button){
		// Progress 0 with the "关注" label puts the button back in the state getView shows for a
		// user who is not followed.
		button.setProgress(0);
		button.setText("关注");
		button.setEnabled(true);
	}

	public void fllowAction_success(int position , CircularProgressButton button){
		button.setText("已关注");
		button.setProgress(100);
		button.setEnabled(true);
	}

}
