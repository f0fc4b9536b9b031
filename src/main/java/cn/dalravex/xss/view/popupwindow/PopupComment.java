/*
 * Posts a text comment on a piece of clothing, or a reply to an existing comment, from a popup
 * with one input field and a confirm button. The three-argument constructor prepares a new
 * comment. The five-argument constructor stores the name and comment id being replied to, shows
 * "@" plus the name as the hint and sends confirm taps to the reply request. Both constructors ask
 * for the soft keyboard straight away. Confirm drops fast repeated taps and sends the request
 * asynchronously; handler gets the BasicModel reply tagged POST_COMMENT and, on status 200, tells
 * the delegate and closes the popup.
 */
package cn.dalravex.xss.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.PreventCickFast;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PopupComment extends PopupWindow{
	
	@ViewInject(R.id.et_comment_popup_content)
	private BootstrapEditText et_content;
	@ViewInject(R.id.tv_comment_popup_OK)
	private TextView tv_confirm;
	
	private Clothes clothes;
	private Context context;
	private User user;
	private View view;
	
	private HttpConnection httpconnect = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	/**
	 * What-code that handler matches for the reply; new comments and replies both use it.
	 */
	private static final int POST_COMMENT = 10;
	
	private CommentDataControlDelegate mDelegate;
	
	//用户回复评论需要作用使用的参数，一是发表该评论的用户的user_name 用来做@用户名用， 二是该条评论的评论ID
	private boolean commentOthers = false;
	private String aname;
	private int aid;
	
	/**
	 * Constructor for a new comment, so commentOthers stays false.
	 */
	public PopupComment(Context context, User user, Clothes clothes) {
		this.clothes = clothes;
		this.context = context;
		this.user = user;
		view = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.comment_popup_window, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new PaintDrawable());
		
		et_content.setTextColor(Color.BLACK);
		
		// Asks for the soft keyboard on the input while constructing, before the popup is shown.
		InputMethodManager imm = (InputMethodManager)et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED); 
	}
	
	
	public PopupComment(Context context, User user, String aname, int aid, Clothes clothes) {
		this.clothes = clothes;
		this.context = context;
		this.user = user;
		
		this.aname = aname;
		this.aid = aid;
		
		view = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.comment_popup_window, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		
		// The hint only displays the name; the "@" prefix and name are added to the text again
		// when it is sent.
		et_content.setHint("@"+aname);
		commentOthers = true;
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new PaintDrawable());
		
		et_content.setTextColor(Color.BLACK);
		
		InputMethodManager imm = (InputMethodManager)et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED); 
	}
	
	
	@OnClick({R.id.tv_comment_popup_OK})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_comment_popup_OK:
			// Taps that PreventCickFast.isFastClick flags are dropped with no feedback, which
			// limits duplicate posts.
			if (!PreventCickFast.isFastClick()) {
				// commentOthers picks the endpoint: addAssessing with the clothes id for a new
				// comment, or replyAssessing with the comment id aid for a reply. The reply text
				// is "@", aname, a space and the typed text, so name x with text hi sends "@x hi".
				if (!commentOthers) {
					httpUtil.AsynHttprequest(UrlUtil.url_addAssessing, httpconnect.addAssessing_map(user.getUid(), 
							user.getToken(), clothes.getClothesId(), et_content.getText().toString()), POST_COMMENT, handler, BasicModel.class);
				}else {
					//回复评论的方法
					httpUtil.AsynHttprequest(UrlUtil.url_replyAssessing, httpconnect.replyAssessing(aid, 
							user.getUid(), user.getToken(), "@"+aname+" "+et_content.getText().toString()), POST_COMMENT, handler, BasicModel.class);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * No progress bar is shown here, and a -200 failure shows a network-error toast while the
	 * popup stays open.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -200:
				DebugUtils.showToast(context, "网络错误", Toast.LENGTH_LONG);
				break;
			case POST_COMMENT:
				BasicModel basicModel = (BasicModel) msg.obj;
				switch (basicModel.getStatus()) {
				// Only status 200 notifies the delegate and closes the popup; any other status
				// shows its description and keeps the typed text for another try.
				case 200:
					mDelegate.addComment();
					dismiss();
					break;
				default:
					DebugUtils.showToast(context, StatusTypeEnums.getDesc(basicModel.getStatus()), Toast.LENGTH_SHORT);
					break;
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Implemented by the popup's owner; addComment receives no arguments, only the signal that a
	 * post succeeded.
	 */
	public interface CommentDataControlDelegate{
		public abstract void addComment();
	}
	
	/**
	 * Must be set before a post can succeed, because handler calls mDelegate on status 200.
	 */
	public void setCommentDataControlDelegatee(CommentDataControlDelegate _delegate){
		mDelegate = _delegate;
	}
}
