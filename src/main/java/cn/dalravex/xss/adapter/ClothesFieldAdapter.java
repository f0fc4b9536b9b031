/*
 * Feeds a list of clothes-field messages using two row layouts picked by message type. Type 2 gets
 * the picture layout (TYPE_1, Holder_1), and every other type gets the plain layout (TYPE_2,
 * Holder_2). getView creates or recycles a row through a holder kept in the view tag, then binds
 * avatar, names and time and installs click listeners. A picture row opens ClothesDetailActivty
 * with the message cid, and avatars and names open CertainClothesList with a seller uid. uriParse
 * builds each picture URI from PICTURE_URL, the stored image field and URL_TAIL.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.ClothesField_Entity;
import cn.dalravex.xss.util.SystemUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ClothesFieldAdapter extends BaseAdapter {

    private static final String TAG = "CLOTHESFIELDADAPTER";
    /**
     * These are view-type ids, and ListView requires them to lie in 0..getViewTypeCount()-1
     * because it uses them to index its recycled views.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private Context context;
    private List<ClothesField_Entity.MessageListEntity> messageList;

    /**
     * Static and non-final, so a change made through any reference alters image URLs for every
     * instance of this adapter.
     */
    public static String PICTURE_URL = "http://images.clothes.example/";
    /**
     * Suffix that uriParse appends after the image name.
     */
    String URL_TAIL = "";

    public ClothesFieldAdapter(Context mcontext,
            List<ClothesField_Entity.MessageListEntity> messageList) {
        context = mcontext;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messageList != null ? messageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 消息类型 2 使用带图片的布局，其余使用普通布局
    @Override
    public int getItemViewType(int position) {
        // Example: a message of type 2 yields TYPE_1 (0), while type 3 or any other type yields
        // TYPE_2 (1).
        switch (messageList.get(position).getType()) {
            case 3:
                return TYPE_2;
            case 2:
                return TYPE_1;
            default:
                return TYPE_2;
        }
    }

    // 获取Item类型数
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which here are
        // TYPE_1 and TYPE_2.
        return 2;
    }

    /**
     * Caches the picture-layout views so a recycled row skips the findViewById lookups; Holder_2
     * does the same for the plain layout.
     */
    class Holder_1 {
        SimpleDraweeView iv_icon_2;
        SimpleDraweeView iv_image_2;
        TextView tv_uname_2;
        TextView tv_funame_2;
        TextView tv_time_2;
        TextView tv_introduce_2;
    }

    class Holder_2 {
        SimpleDraweeView iv_icon_3;
        TextView tv_uname_3;
        TextView tv_funame_3;
        TextView tv_time_3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After the branches below, only the holder matching this row's type is non-null, and the
        // binding switch reads only that one.
        Holder_1 holder1 = null;
        Holder_2 holder2 = null;
        int type = getItemViewType(position);
        // A new row gets the layout for its type, and its holder is stored as the tag so later
        // recycling can read it back.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder1 = new Holder_1();
                    convertView = View.inflate(context,
                            R.layout.item_clothesfield_picture_lv, null);
                    holder1.iv_icon_2 = (SimpleDraweeView) convertView
                            .findViewById(R.id.iv_icon_clothesfield_2);
                    holder1.iv_image_2 = (SimpleDraweeView) convertView
                            .findViewById(R.id.iv_image_clothesfield_2);
                    holder1.tv_uname_2 = (TextView) convertView
                            .findViewById(R.id.tv_uname_clothesfield_2);
                    holder1.tv_funame_2 = (TextView) convertView
                            .findViewById(R.id.tv_funame_clothesfield_2);
                    holder1.tv_time_2 = (TextView) convertView
                            .findViewById(R.id.tv_time_clothesfield_2);
                    holder1.tv_introduce_2 = (TextView) convertView
                            .findViewById(R.id.tv_introduce_clothesfield_2);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    Log.d(TAG, "TYPE_2");
                    holder2 = new Holder_2();
                    convertView = View.inflate(context, R.layout.item_clothesfield_lv, null);
                    holder2.iv_icon_3 = (SimpleDraweeView) convertView
                            .findViewById(R.id.iv_icon_clothesfield_3);
                    holder2.tv_uname_3 = (TextView) convertView
                            .findViewById(R.id.tv_uname_clothesfield_3);
                    holder2.tv_funame_3 = (TextView) convertView
                            .findViewById(R.id.tv_funame_clothesfield_3);
                    holder2.tv_time_3 = (TextView) convertView
                            .findViewById(R.id.tv_time_clothesfield_3);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // ListView only recycles a view of the same type into this position, so casting the
            // tag to that type's holder matches what was stored at creation.
            switch (type) {
                case TYPE_1:
                    Log.d(TAG, "getView2TYPE_1");
                    holder1 = (Holder_1) convertView.getTag();
                    break;
                case TYPE_2:
                    Log.d(TAG, "getView2TYPE_2");
                    holder2 = (Holder_2) convertView.getTag();
                    break;
            }
        }

        // Declared final so the click listeners below capture this row's entity. The listeners are
        // replaced on every bind, so a recycled row never opens the item it showed before.
        final ClothesField_Entity.MessageListEntity messageListEntity = messageList.get(position);
        switch (type) {
            case TYPE_1:
                // Only picture rows get a row-level listener, which opens the detail screen with
                // the message cid.
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ClothesDetailActivty.class);
                        intent.putExtra("CLOTHESCID", messageListEntity.getCid());
                        context.startActivity(intent);
                    }
                });
                holder1.iv_icon_2.setImageURI(Uri.parse(messageListEntity.getHead()));
                // The picture goes through uriParse to gain the server prefix and suffix, while
                // the avatar URL is parsed as stored.
                holder1.iv_image_2.setImageURI(uriParse(messageListEntity.getImgUrl()));
                holder1.tv_uname_2.setText(messageListEntity.getUname());
                holder1.tv_funame_2.setText(messageListEntity.getIntroduce());
                holder1.tv_time_2.setText(SystemUtil.getStandardDate(messageListEntity
                        .getCreateTime()));
                holder1.tv_introduce_2.setText(messageListEntity.getCname());
                // The avatar and the user name both open the seller's clothes list using the
                // message uid.
                holder1.iv_icon_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CertainClothesList.class);
                        intent.putExtra("sellerUID", messageListEntity.getUid());
                        context.startActivity(intent);
                    }
                });
                holder1.tv_uname_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CertainClothesList.class);
                        intent.putExtra("sellerUID", messageListEntity.getUid());
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_2:
                holder2.iv_icon_3.setImageURI(Uri.parse(messageListEntity.getHead()));
                holder2.tv_time_3.setText(SystemUtil.getStandardDate(messageListEntity
                        .getCreateTime()));
                holder2.tv_uname_3.setText(messageListEntity.getUname());
                // In plain rows this field shows funame, and tapping it opens the list for fuid
                // rather than uid.
                holder2.tv_funame_3.setText(messageListEntity.getFuname());
                holder2.iv_icon_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CertainClothesList.class);
                        intent.putExtra("sellerUID", messageListEntity.getUid());
                        context.startActivity(intent);
                    }
                });
                holder2.tv_uname_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CertainClothesList.class);
                        intent.putExtra("sellerUID", messageListEntity.getUid());
                        context.startActivity(intent);
                    }
                });
                holder2.tv_funame_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CertainClothesList.class);
                        intent.putExtra("sellerUID", messageListEntity.getFuid());
                        context.startActivity(intent);
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Keeps only the text before the first ';' when there is one. For example, "a.jpg;b.jpg"
     * becomes "a.jpg", which gives PICTURE_URL + "a.jpg" + URL_TAIL. A string without ';', or one
     * shorter than two characters, passes through unchanged. A null argument throws
     * NullPointerException at length().
     */
    public Uri uriParse(String picture_url) {
        if (picture_url.length() > 1 && picture_url.indexOf(";") != -1) {
            picture_url = picture_url.substring(0, picture_url.indexOf(";"));
        } else if (picture_url.length() > 1 && picture_url.indexOf(";") == -1) {
            /**
             * 无处理，正常截取
             */
        } else if (picture_url.length() < 1) {
            /**
             * 无图片
             */
        }
        // Plain concatenation with no separator added, so PICTURE_URL has to end with the path
        // separator itself.
        return Uri.parse(PICTURE_URL + picture_url + URL_TAIL);
    }
}
