/*
 * Shows one of four notification lists held by an Inform_Four_Entity in a ListView, chosen once by
 * the type string "1" to "4" given to the constructor. The constructor copies only the matching
 * list out of the entity, and getCount, getItem and getView each switch on the same type to read
 * that list, so the other three lists stay null. getView reuses row views through Holder and fills
 * the row from the chosen entry. A tap on the whole row goes to the listener set by setmListener,
 * and a tap on the avatar opens CertainClothesList with the entry's uid. Clothes images go through
 * uriParse, which builds a full address from PICTURE_URL, the first image name and URL_TAIL.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.Inform_Four_Entity;
import cn.dalravex.xss.view.MyItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MySelfAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor assigns only one of these four lists, according to type; the other three
	 * stay null for the adapter's lifetime.
	 */
	private List<Inform_Four_Entity.AssessingReplyListEntity> messageList_self;
	private List<Inform_Four_Entity.NotReadClothesAssessingListEntity> messageList_recommend;
	private List<Inform_Four_Entity.NotReadClothesPraiseListEntity> messageList_praise;
	private List<Inform_Four_Entity.NotReadClothesSellListEntity> messageList_sell;
	/**
	 * The caller supplies this suffix, and uriParse appends it after every clothes image name.
	 */
	private String URL_TAIL;
	/**
	 * This is fixed at construction and selects which list every switch in this adapter reads.
	 */
	private String type;
	private MyItemClickListener mListener;
	private Inform_Four_Entity inform_four_entity;
	/**
	 * uriParse puts this base address before each clothes image name; it is public static, so a
	 * change affects every instance.
	 */
	public static String PICTURE_URL = "http://images.shop.example/";

	/**
	 * This must be set before a row is tapped, because each row's click handler calls mListener
	 * directly.
	 */
	public void setmListener(MyItemClickListener mListener) {
		this.mListener = mListener;
	}

	public MySelfAdapter(Context context,
			Inform_Four_Entity inform_four_entity, String URL_TAIL, String type) {
		super();
		this.context = context;
		this.inform_four_entity = inform_four_entity;
		this.URL_TAIL = URL_TAIL;
		this.type = type;
		// An unrecognised type leaves all four lists null, so getCount returns 0 and no rows are
		// shown.
		switch (type) {
		case "1":// 查看我的评论
			messageList_self = inform_four_entity.getAssessingReplyList();
			break;
		case "2":// 有人正在喜欢我推荐的宝贝
			messageList_recommend = inform_four_entity
					.getNotReadClothesAssessingList();
			break;
		case "3":// 有人赞了我推荐的宝贝
			messageList_praise = inform_four_entity.getNotReadClothesPraiseList();
			break;
		case "4":// 有人想要我推荐的宝贝
			messageList_sell = inform_four_entity.getNotReadClothesSellList();
			break;
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		// This returns 0 when the selected list is null, for example when the entity had no list
		// of that kind, so getView is never asked for a row of it.
		switch (type) {
		case "1":
			return messageList_self != null ? messageList_self.size() : 0;
		case "2":
			return messageList_recommend != null ? messageList_recommend.size()
					: 0;
		case "3":
			return messageList_praise != null ? messageList_praise.size() : 0;
		case "4":
			return messageList_sell != null ? messageList_sell.size() : 0;
		default:
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// This returns the entry from the same list that getCount measured; position is expected
		// to lie within 0 to getCount()-1.
		switch (type) {
		case "1":
			return messageList_self != null ? messageList_self.get(position)
					: null;
		case "2":
			return messageList_recommend != null ? messageList_recommend
					.get(position) : null;
		case "3":
			return messageList_praise != null ? messageList_praise
					.get(position) : null;
		case "4":
			return messageList_sell != null ? messageList_sell.get(position)
					: null;
		default:
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so this adapter gives no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when the ListView offers no recycled view. The Holder stored
		// as the tag saves the seven findViewById lookups when the row is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_activity_myself,
					null);
			holder = new Holder();
			holder.iv_icon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_icon_myself_clothesfield);
			holder.iv_clothe = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_clothes_myself_clothesfield);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_myself_clothesfield);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title_myself_clothesfield);
			holder.tv_answer = (TextView) convertView
					.findViewById(R.id.tv_answer_myself_clothesfield);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_myself_clothesfield);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content_myself_clothesfield);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listener is set on every call, not only on inflation, so a recycled view reports the
		// position it now shows rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                    mListener.onItemClick(v,position);  
            }  
        });
		// Each case reads the same getters from a different entry type. The avatar URL is parsed
		// as given, while the clothes image name goes through uriParse.
		switch (type) {
		case "1":// 查看我的评论
			final Inform_Four_Entity.AssessingReplyListEntity assessingReplyListEntity = messageList_self
					.get(position);
			holder.iv_icon.setImageURI(Uri.parse(assessingReplyListEntity
					.getHead()));
			holder.iv_clothe
					.setImageURI(uriParse(assessingReplyListEntity.getImgUrl()));
			holder.tv_time.setText(assessingReplyListEntity.getCreateTime());
			holder.tv_content.setText(assessingReplyListEntity.getIntroduce());
			holder.tv_answer.setText(assessingReplyListEntity.getContent());
			holder.tv_title.setText(assessingReplyListEntity.getUname());
			holder.tv_name.setText(assessingReplyListEntity.getCname());
			// The listener is replaced on each bind, so a tap opens the seller list for the entry
			// now shown in this row, not for an earlier one.
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置为卖家
					Intent intent_seller = new Intent();
					intent_seller.setClass(context, CertainClothesList.class);
					intent_seller.putExtra("sellerUID",
							assessingReplyListEntity.getUid());
					context.startActivity(intent_seller);
				}
			});
			break;
		case "2":// 有人正在喜欢我推荐的宝贝
			final Inform_Four_Entity.NotReadClothesAssessingListEntity notreadclothesassessinglistentity = messageList_recommend.get(position);
			holder.iv_icon.setImageURI(Uri.parse(notreadclothesassessinglistentity
					.getHead()));
			holder.iv_clothe
					.setImageURI(uriParse(notreadclothesassessinglistentity.getImgUrl()));
			holder.tv_time.setText(notreadclothesassessinglistentity.getCreateTime());
			holder.tv_content.setText(notreadclothesassessinglistentity.getIntroduce());
			holder.tv_answer.setText(notreadclothesassessinglistentity.getContent());
			holder.tv_title.setText(notreadclothesassessinglistentity.getUname());
			holder.tv_name.setText(notreadclothesassessinglistentity.getCname());
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置为卖家
					Intent intent_seller = new Intent();
					intent_seller.setClass(context, CertainClothesList.class);
					intent_seller.putExtra("sellerUID",
							notreadclothesassessinglistentity.getUid());
					context.startActivity(intent_seller);
				}
			});
			break;
		case "3":// 有人赞了我推荐的宝贝
			final Inform_Four_Entity.NotReadClothesPraiseListEntity notReadClothesPraiseListEntity = messageList_praise
					.get(position);
			holder.iv_icon.setImageURI(Uri.parse(notReadClothesPraiseListEntity
					.getHead()));
			holder.iv_clothe
					.setImageURI(uriParse(notReadClothesPraiseListEntity.getImgUrl()));
			holder.tv_time.setText(notReadClothesPraiseListEntity.getCreateTime());
			holder.tv_content.setText(notReadClothesPraiseListEntity.getIntroduce());
			holder.tv_answer.setText(notReadClothesPraiseListEntity.getContent());
			holder.tv_title.setText(notReadClothesPraiseListEntity.getUname());
			holder.tv_name.setText(notReadClothesPraiseListEntity.getCname());
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置为卖家
					Intent intent_seller = new Intent();
					intent_seller.setClass(context, CertainClothesList.class);
					intent_seller.putExtra("sellerUID",
					notReadClothesPraiseListEntity.getUid());
					context.startActivity(intent_seller);
				}
			});
			break;
		case "4":// 有人想要我推荐的宝贝
			final Inform_Four_Entity.NotReadClothesSellListEntity notreadclothesselllistentity = messageList_sell.get(position);
			holder.iv_icon.setImageURI(Uri.parse(notreadclothesselllistentity
					.getHead()));
			holder.iv_clothe
					.setImageURI(uriParse(notreadclothesselllistentity.getImgUrl()));
			holder.tv_time.setText(notreadclothesselllistentity.getCreateTime());
			holder.tv_content.setText(notreadclothesselllistentity.getIntroduce());
			holder.tv_answer.setText(notreadclothesselllistentity.getContent());
			holder.tv_title.setText(notreadclothesselllistentity.getUname());
			holder.tv_name.setText(notreadclothesselllistentity.getCname());
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置为卖家
					Intent intent_seller = new Intent();
					intent_seller.setClass(context, CertainClothesList.class);
					intent_seller.putExtra("sellerUID",
							notreadclothesselllistentity.getUid());
					context.startActivity(intent_seller);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holder caches a row's child views; one instance lives in the tag of each inflated row.
	 */
	class Holder {
		SimpleDraweeView iv_icon;
		TextView tv_name;
		TextView tv_title;
		TextView tv_answer;
		SimpleDraweeView iv_clothe;
		TextView tv_time;
		TextView tv_content;
	}

	/**
	 * When the name is longer than one character and contains ';', only the part before the first
	 * ';' is kept, and the result is wrapped as PICTURE_URL + name + URL_TAIL. For example,
	 * "a.jpg;b.jpg" with an empty tail gives PICTURE_URL + "a.jpg".
	 */
	public Uri uriParse(String picture_url) {
		if (picture_url.length() > 1 && picture_url.indexOf(";") != -1) {
			picture_url = picture_url.substring(0,
					picture_url.indexOf(";"));
		} else if (picture_url.length() > 1 && picture_url.indexOf(";") == -1
				|| picture_url.length() >= 1) {
		}
		return Uri.parse(PICTURE_URL + picture_url + URL_TAIL);
	}
}
