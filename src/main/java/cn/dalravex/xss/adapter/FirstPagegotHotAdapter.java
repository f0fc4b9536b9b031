/*
 * Lists home-page clothes, each with its price, seller name, item name, praise count, seller
 * avatar and image, and lets the user toggle praise on each item. Row data is read from mList,
 * which is taken from the FirstPageInfo at construction. Praise flags and counts are read and
 * written through firstpageinfo.getInfo(). getView injects each row's widgets into adapter fields
 * and binds a LinearLayoutListener to the praise area. A tap changes the icon, text, flag and
 * count at once, then sends an add or delete praise request for the logged-in user on a new
 * thread.
 */
package cn.dalravex.xss.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.FirstPageInfo;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

public class FirstPagegotHotAdapter extends BaseAdapter {

	private FirstPageInfo firstpageinfo = new FirstPageInfo();
	private HttpConnection http = new HttpConnection();
	private LinearLayoutListener linearlayoutlistener;
	private TextViewListener textviewlistener;
	private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
	private BasicModel bm = new BasicModel();
	private User loginUser = new User();
	private UserLoginStatus userloginstatus = new UserLoginStatus();
	/**
	 * The praise count in thousands, used only to build the short "k" label.
	 */
	private double praise_number;
	/**
	 * Set by getItemId to the last position asked for; getClothesId reads the clothes at that
	 * position.
	 */
	private int CurrentClothes;
	/**
	 * Added to the row position to form the tag set on the praise count text.
	 */
	private static final int TAG_PRAISE = 1194684;
	private Clothes clothes;

	@ViewInject(R.id.iv_main_hot_clothesimage)
	private SimpleDraweeView clothesImage;
	@ViewInject(R.id.civ_main_hot_sellerhead)
	private SimpleDraweeView civ_sellerhead;
	@ViewInject(R.id.tv_main_hot_clothesauthor)
	private TextView clothesauthor;
	@ViewInject(R.id.tv_main_hot_clothesname)
	private TextView clothesname;
	@ViewInject(R.id.tv_main_hot_clothespraise)
	private TextView clothespraise;
	@ViewInject(R.id.tv_main_hot_clothesprice)
	private TextView clothesprice;
	@ViewInject(R.id.ll_main_home_clothesdisplay_praise)
	private LinearLayout ll_praise;
	@ViewInject(R.id.iv_main_home_clothesdisplay_praise)
	private ImageView iv_praise;

	/**
	 * Reacts to a tap on the count text: it first runs linearlayoutlistener.onClick, then steps
	 * the tapped text and flips the flag.
	 */
	private class TextViewListener implements View.OnClickListener {
		int mPosition;

		public TextViewListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			linearlayoutlistener.onClick(ll_praise);
			TextView tv = (TextView) v;
			// A flag of 0 means the item is not praised: the text becomes the stored count plus
			// one and the flag is set. Otherwise the flag is cleared and the text becomes the
			// stored count minus one.
			if (firstpageinfo.getInfo().get(mPosition).getIsUserPraise() == 0) {
				tv.setText(changeNumber(String.valueOf(firstpageinfo.getInfo()
						.get(mPosition).getCountPraise()), "+"));
				firstpageinfo.getInfo().get(mPosition).setIsUserPraise(1);
			} else {
				firstpageinfo.getInfo().get(mPosition).setIsUserPraise(0);
				tv.setText(changeNumber(String.valueOf(firstpageinfo.getInfo()
						.get(mPosition).getCountPraise()), "-"));

			}
		}
	}

	/**
	 * Toggles praise for the row whose position was fixed when getView created this listener.
	 */
	private class LinearLayoutListener implements View.OnClickListener {
		int mPosition;

		public LinearLayoutListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			// Depends on the layout order of the praise area: child 0 is the icon and child 1 is
			// the count text.
			LinearLayout ll = (LinearLayout) v;
			TextView tv = (TextView) ll.getChildAt(1);
			ImageView iv = (ImageView) ll.getChildAt(0);
			if (firstpageinfo.getInfo().get(mPosition).getIsUserPraise() == 0) {
				Log.i("add_position", "" + mPosition);
				// The text is stepped only below 1000. Larger counts are shown as, for example,
				// "1.2k", which changeNumber's Integer.valueOf cannot parse.
				if (firstpageinfo.getInfo().get(mPosition).getCountPraise() < 1000) {
					tv.setText(changeNumber(tv.getText().toString(), "+"));
				}

				iv.setBackgroundResource(R.drawable.praise_selected);
				firstpageinfo.getInfo().get(mPosition).setIsUserPraise(1);
				// The stored count goes up locally; no server reply is written back into it.
				firstpageinfo.getInfo().get(mPosition).setCountPraise(firstpageinfo.getInfo().get(mPosition).getCountPraise() + 1);

				// The icon, the text, the flag and the count change before the request is sent. The
				// request runs off the UI thread and its result goes into bm.
				new Thread(new Runnable() {
					@Override
					public void run() {

						bm = http
								.addPraise(
										loginUser.getUid(),
										mList.get(mPosition)
												.getClothesId());
					}
				}).start();

			} else {
				Log.i("delete_position", "" + mPosition);
				// When removing praise, the count drops before the check. A count of 1000 shown as
				// "1000" becomes 999, and its text steps down to "999". A count of 1001 shown as
				// "1.0k" becomes 1000, and its text stays as it is.
				firstpageinfo.getInfo().get(mPosition).setCountPraise(firstpageinfo.getInfo().get(mPosition).getCountPraise() - 1);
				if (firstpageinfo.getInfo().get(mPosition).getCountPraise() < 1000) {
					tv.setText(changeNumber(tv.getText().toString(), "-"));
				}

				iv.setBackgroundResource(R.drawable.praise);
				firstpageinfo.getInfo().get(mPosition).setIsUserPraise(0);

				new Thread(new Runnable() {

					@Override
					public void run() {
						bm = http
								.deletePraise(
										loginUser.getUid(),
										mList.get(mPosition)
												.getClothesId());
					}
				}).start();
			}
		}
	}

	private String DOWNLOADURL = "";
	private String URL_HEAD = "http://images.shop.example/";
	private String URL_TAIL = "";
	private String URL_AVATAR_TAIL = "";
	private List<Clothes> mList;
	private android.view.LayoutInflater mInflater;
	private ImagePattern imagepattern;
	private Activity context;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.arg1;
		}
	};

	public FirstPagegotHotAdapter(Activity mycontext, FirstPageInfo list) {
		firstpageinfo = list;
		mList = list.getInfo();
		mInflater = LayoutInflater.from(mycontext);
		context = mycontext;
		imagepattern = imagepattern_setting
				.getImagePatternFromLocal(context);
		// Style suffixes from local settings are appended to every clothes image URL and every
		// avatar URL.
		URL_TAIL = imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE();
		URL_AVATAR_TAIL = imagepattern.getHEAD_IMAGE_URL_STYLE();
		// The uid of this user is sent with each praise request.
		loginUser = userloginstatus.getUserWithToken(mycontext);

	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mList != null ? mList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		if (mList != null) {
			CurrentClothes = position;
			return position;
		}
		return 0;
	}

	public int getClothesId() {
		return mList.get(CurrentClothes).getClothesId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_home_clothesdisplay,
					null);
		}
		// Listeners are bound to the current position, also for recycled rows
		linearlayoutlistener = new LinearLayoutListener(position);
		textviewlistener = new TextViewListener(position);
		// Injection must come before the fields are used, because it points them at this row's
		// widgets.
		ViewUtils.inject(this, convertView);
		clothes = mList.get(position);
		// A recycled row may still show the other icon, so both branches set the background.
		if (firstpageinfo.getInfo().get(position).getIsUserPraise() == 1) {
			iv_praise.setBackgroundResource(R.drawable.praise_selected);
		} else {
			iv_praise.setBackgroundResource(R.drawable.praise);
		}
		clothesprice.setText("¥" + String.valueOf(clothes.getCustomPrice()));
		clothesauthor.setText(clothes.getUname());
		clothesname.setText(clothes.getCname());
		// Counts above 1000 are shown in thousands with one decimal: 1234 gives 1.234, formatted
		// as "1.2k". A count of exactly 1000 or less is shown whole.
		if (clothes.getCountPraise() > 1000) {
			praise_number = (double) clothes.getCountPraise() / 1000;
			DecimalFormat df = new DecimalFormat("#.0");
			clothespraise.setText(df.format(praise_number) + "k");
		} else {
			clothespraise.setText(clothes.getCountPraise() + "");
		}
		clothespraise.setTag(TAG_PRAISE + position);
		ll_praise.setOnClickListener(linearlayoutlistener);

		// Only the first name before ";" is used. A URL of length 0 or 1 loads no image.
		DOWNLOADURL = "";
		// Clearing the value first matters: without it, a row whose URL is too short would reuse
		// the previous row's file name.
		if (clothes.getImageurl().length() > 1
				&& clothes.getImageurl().indexOf(";") != -1) {
			DOWNLOADURL = clothes.getImageurl().substring(0,
					clothes.getImageurl().indexOf(";"));
		} else if (clothes.getImageurl().length() > 1
				&& clothes.getImageurl().indexOf(";") == -1) {
			DOWNLOADURL = clothes.getImageurl();
		} else if (clothes.getImageurl().length() < 1) {
			// With an empty URL, the clothes URI is just URL_HEAD plus URL_TAIL, and the only
			// extra step is setting the avatar's aspect ratio to 1.
			civ_sellerhead.setAspectRatio(1);
		}

		civ_sellerhead.setImageURI(Uri.parse(clothes.getHead()
				+ URL_AVATAR_TAIL));
		clothesImage.setAspectRatio(0.9f);
		clothesImage.setImageURI(Uri.parse(URL_HEAD + DOWNLOADURL + URL_TAIL));
		return convertView;
	}

	/**
	 * Parses number as an int and moves it by one for "+" or "-"; any other operate returns it
	 * unchanged. For example, ("41", "+") gives "42". Text that is not a plain integer, such as
	 * "1.2k", makes Integer.valueOf throw NumberFormatException.
	 */
	public String changeNumber(String number, String operate) {
		int temp = Integer.valueOf(number);
		if (operate.equals("+")) {
			temp++;
		}
		if (operate.equals("-")) {
			temp--;
		}
		return String.valueOf(temp);
	}

}
