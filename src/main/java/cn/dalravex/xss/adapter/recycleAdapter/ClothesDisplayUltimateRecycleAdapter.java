/*
 * Shows a grid of clothes cards, each with its image, the seller's head image, name, price and
 * praise count, and lets the user praise or un-praise an item. A tap on the praise area changes
 * the row and its Clothes model at once, then sends an asynchronous request. The handler reads the
 * reply and undoes the change when the status is not 200. The tapped row's image, text and
 * position are kept in shared fields, so the handler can restore that row. The clicked image and
 * the praise text must be the first and second children of the praise layout.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.ScreenManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ClothesDisplayUltimateRecycleAdapter extends
		UltimateViewAdapter {

	private Context context;
	private List<Clothes> mList;
	private User user;
	private BasicModel bm = new BasicModel();
	/**
	 * Message codes that the async request passes back to the handler, so the handler can tell an
	 * add reply from a delete reply.
	 */
	private static final int ADD_PRAISE = 0x00123ABC;
	private static final int DELETE_PRAISE = 0x00123ABD;
	/**
	 * Holds the count divided by 1000 for the last bound row that had more than 1000 praises.
	 */
	private double praise_number;
	private ImagePattern imagepattern;
	/**
	 * Set again on each bind to the first image name of the row being bound.
	 */
	private String DOWNLOADURL = "";
	private String URL_HEAD = "http://images.example/";
	private String URL_TAIL = "";
	private String URL_AVATAR_TAIL = "";
	private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
	private HttpConnection httpConnection = new HttpConnection();
	private HttpUtil httpUtil = new HttpUtil();
	/**
	 * Reassigned on every bind, so it only points to the listener of the most recently bound row.
	 */
	private LinearLayoutListener linearLayoutListener;
	/**
	 * The next three fields are written by each praise tap and read by the handler when a reply
	 * arrives.
	 */
	private int currentPosition;
	private ImageView currentImage;
	private TextView currentText;

	/**
	 * @param context
	 *            上下文
	 * 
	 * @param clothesList
	 *            数据
	 */
	public ClothesDisplayUltimateRecycleAdapter(Context context,
			List<Clothes> clothesList, User user) {
		this.context = context;
		this.mList = clothesList;
		this.user = user;
		// The image pattern is read once here. The image and head URL suffixes stay fixed for the
		// life of the adapter.
		imagepattern = imagepattern_setting.getImagePatternFromLocal(context);
		URL_TAIL = imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE();
		URL_AVATAR_TAIL = imagepattern.getHEAD_MINI_IMAGE_URL_STYLE();
	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {
		public final ImageView ivmainhotclothesimage;
		public final ImageView civmainhotsellerhead;
		public final TextView tvmainhotclothesname;
		public final TextView tvmainhotclothesauthor;
		public final TextView tvmainhotclothespraise;
		public final TextView tvmainhotclothesprice;
		public final ImageView ivmainhomeclothesdisplaypraise;
		public final LinearLayout llmainhomeclothesdisplaypraise;
		public final View root;

		public ViewHolder(final View root) {
			super(root);
			// item点击跳转
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ClothesDetailActivty.class);
					intent.putExtra("CLOTHESCID",
							mList.get(getAdapterPosition()).getClothesId());
					intent.putExtra("CLOTHENAME",
							mList.get(getAdapterPosition()).getCname());
					context.startActivity(intent);
				}
			});
			ivmainhotclothesimage = (ImageView) root
					.findViewById(R.id.iv_main_hot_clothesimage);
			ivmainhomeclothesdisplaypraise = (ImageView) root
					.findViewById(R.id.iv_main_home_clothesdisplay_praise);
			tvmainhotclothespraise = (TextView) root
					.findViewById(R.id.tv_main_hot_clothespraise);
			llmainhomeclothesdisplaypraise = (LinearLayout) root
					.findViewById(R.id.ll_main_home_clothesdisplay_praise);
			tvmainhotclothesname = (TextView) root
					.findViewById(R.id.tv_main_hot_clothesname);
			civmainhotsellerhead = (ImageView) root
					.findViewById(R.id.civ_main_hot_sellerhead);
			tvmainhotclothesauthor = (TextView) root
					.findViewById(R.id.tv_main_hot_clothesauthor);
			tvmainhotclothesprice = (TextView) root
					.findViewById(R.id.tv_main_hot_clothesprice);
			this.root = root;
		}
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty, so nothing is bound.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.main_home_clothesdisplay, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		ViewHolder ret = new ViewHolder(view);
		return ret;
	}

	/**
	 * Runs on the thread whose Looper created the adapter. Each case reverts the tapped row by
	 * calling the opposite UI action.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// 添加赞请求的结果，失败则恢复界面
			case ADD_PRAISE:
				// The reply is stored in bm, which replaces the instance created at field setup.
				bm = (BasicModel) msg.obj;
				if (bm.getStatus() != 200) {
					doDeletePraiseAction(currentImage, currentText,
							currentPosition);
				}
				break;
			// 删除赞请求的结果，失败则恢复界面
			case DELETE_PRAISE:
				bm = (BasicModel) msg.obj;
				if (bm.getStatus() != 200) {
					doAddPraiseAction(currentImage, currentText, currentPosition);
				}
				break;
			}
		}
	};

	/**
	 * 赞监听器
	 * 
	 * 
	 */
	private class LinearLayoutListener implements View.OnClickListener {

		int mPosition;

		public LinearLayoutListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			LinearLayout mLinearLayout = (LinearLayout) v;
			// These child casts depend on the layout order: index 0 must be an ImageView and index
			// 1 a TextView, or a ClassCastException is thrown.
			TextView textView = (TextView) mLinearLayout.getChildAt(1);
			ImageView imageview = (ImageView) mLinearLayout.getChildAt(0);
			
			currentPosition = mPosition;
			currentImage = imageview;
			currentText = textView;
			// 赞
			if (mList.get(mPosition).getIsUserPraise() == 0) {
				doAddPraiseAction(currentImage, currentText, mPosition);
				httpAddPraise(mPosition);
			}
			// 取消赞
			else {
				doDeletePraiseAction(currentImage, currentText, mPosition);
				httpDeletePraise(mPosition);
			}
		}
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		// 赞的事件监听器
		linearLayoutListener = new LinearLayoutListener(position);
		viewHolder.llmainhomeclothesdisplaypraise
				.setOnClickListener(linearLayoutListener);
		// 设置是否是赞过的状态
		if (mList.get(position).getIsUserPraise() == 1) {
			viewHolder.ivmainhomeclothesdisplaypraise
					.setImageResource(R.drawable.praise_selected);
		} else {
			viewHolder.ivmainhomeclothesdisplaypraise
					.setImageResource(R.drawable.praise);
		}
		viewHolder.tvmainhotclothesprice
				.setText("¥"
						+ String.valueOf(mList.get(position).getCustomPrice()));
		viewHolder.tvmainhotclothesauthor.setText(mList.get(position).getUname());
		viewHolder.tvmainhotclothesname.setText(mList.get(position).getCname());
		// 赞显示k位数处理
		if (mList.get(position).getCountPraise() > 1000) {
			praise_number = mList.get(position).getCountPraise() / 1000.0;
			DecimalFormat df = new DecimalFormat("#.0");
			viewHolder.tvmainhotclothespraise.setText(df.format(praise_number)
					+ "k");
		} else {
			viewHolder.tvmainhotclothespraise.setText(String.valueOf(mList
					.get(position).getCountPraise()));
		}

		// When imageurl lists several images separated by ";", only the first is loaded, e.g.
		// "a.jpg;b.jpg" gives "a.jpg". A name that is empty or one character long loads no image.
		DOWNLOADURL = "";
		if ((mList.get(position).getImageurl().length() > 1 && mList
				.get(position).getImageurl().indexOf(";") != -1)) {
			DOWNLOADURL = mList.get(position).getImageurl()
					.substring(0, mList.get(position).getImageurl().indexOf(";"));
		} else if ((mList.get(position).getImageurl().length() > 1 && mList
				.get(position).getImageurl().indexOf(";") == -1)) {
			DOWNLOADURL = mList.get(position).getImageurl();
		} else if (mList.get(position).getImageurl().length() < 1) {
		}
		// The grid sizing from ScreenManager is applied on every bind, because recycled views can
		// come from any row.
		viewHolder.ivmainhotclothesimage.setLayoutParams(ScreenManager
				.layoutparamsCLothesInGridview());

		// The head URL is the model's head value with the mini-head style appended. The item image
		// uses the fixed host, the chosen name and the small-image style.
		ImageLoader.getInstance().displayImage(
				mList.get(position).getHead() + URL_AVATAR_TAIL,
				viewHolder.civmainhotsellerhead);
		ImageLoader.getInstance().displayImage(
				URL_HEAD + DOWNLOADURL + URL_TAIL,
				viewHolder.ivmainhotclothesimage);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items move.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
		// No header view is created. The two header methods that follow return neutral values
		// only.
		return null;
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	/**
	 * 向服务器发送添加赞请求
	 * 
	 * @param mPosition
	 */
	private void httpAddPraise(int mPosition) {
		httpUtil.AsynHttprequest(UrlUtil.url_addPraise,
				httpConnection.addPraise_map(user.getUid(), mList
						.get(mPosition).getClothesId()), ADD_PRAISE, handler,
				BasicModel.class);
	}

	/**
	 * 向服务器发送取消赞请求
	 * 
	 * @param mPosition
	 */
	private void httpDeletePraise(int mPosition) {
		httpUtil.AsynHttprequest(UrlUtil.url_deletePraise,
				httpConnection.deletePraise_map(user.getUid(), mList
						.get(mPosition).getClothesId()), DELETE_PRAISE,
				handler, BasicModel.class);
	}

	/**
	 * 点赞后UI的变化
	 * 
	 * @param iv
	 * @param tv
	 * @param mPosition
	 */
	private void doAddPraiseAction(ImageView iv, TextView tv, int mPosition) {
		// Only counts below 1000 change the text, since larger counts may show in "k" form, which
		// changeNumber cannot parse. The stored count in the model is stepped too, so a rebound
		// row shows the same count.
		if (mList.get(mPosition).getCountPraise() < 1000) {
			// Example: text "41" becomes "42".
			tv.setText(changeNumber(tv.getText().toString(), "+"));
		}
		mList.get(mPosition).setCountPraise(mList.get(mPosition).getCountPraise() + 1);
		// Setting isUserPraise to 1 makes the next tap on this row take the delete path.
		iv.setImageResource(R.drawable.praise_selected);
		mList.get(mPosition).setIsUserPraise(1);
	}

	/**
	 * 取消赞后UI的变化
	 * 
	 * @param iv
	 * @param tv
	 * @param mPosition
	 */
	private void doDeletePraiseAction(ImageView iv, TextView tv, int mPosition) {
		// The stored count is stepped first, so a label that reads 1000 is stepped back too.
		mList.get(mPosition).setCountPraise(mList.get(mPosition).getCountPraise() - 1);
		if (mList.get(mPosition).getCountPraise() < 1000) {
			tv.setText(changeNumber(tv.getText().toString(), "-"));
		}
		iv.setImageResource(R.drawable.praise);
		mList.get(mPosition).setIsUserPraise(0);
	}

	/**
	 * 将原赞数按执行的操作加一或减一
	 * 
	 * @param number
	 * @param operation
	 */
	public String changeNumber(String number, String operation) {
		// Integer.valueOf throws NumberFormatException when the text is not a plain integer. An
		// operation other than "+" or "-" returns the number unchanged, e.g. ("7", "x") gives "7".
		int returnNumber = Integer.valueOf(number);
		if (operation.equals("+")) {
			returnNumber = returnNumber + 1;
		}
		if (operation.equals("-")) {
			returnNumber = returnNumber - 1;
		}
		return String.valueOf(returnNumber);
	}
}
