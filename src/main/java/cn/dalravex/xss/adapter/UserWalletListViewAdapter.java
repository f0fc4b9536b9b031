/*
 * Binds a WalletInfo's order list to ListView rows, one row per order, and picks each row's look
 * from the order's operation type. Types 1 and 3 show a clothes picture, a buyer name and a
 * positive amount. Type 2 shows a placeholder icon tinted in delete_color and a negative amount.
 * Rows are recycled through a ViewHolder kept in the view's tag, so each branch resets what
 * another branch may have set. Taps on the picture or the name go through per-row listeners to the
 * delegate registered with setUserWalletListViewAdapterDelegate.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.WalletInfo;
import cn.dalravex.xss.util.SystemUtil;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserWalletListViewAdapter extends BaseAdapter {
    /**
     * Opaque ARGB colour for the amount text of type 1 and type 3 rows.
     */
    private int add_color = Color.argb(255, 10, 237, 31);
    /**
     * Opaque ARGB colour for withdrawal amounts and for tinting the withdrawal icon.
     */
    private int delete_color = Color.argb(255, 254, 86, 1);
    /**
     * Prefix joined in front of the first path in an order's clothes image string to build the URI
     * that Fresco loads.
     */
    private String URL_HEAD = "http://images.shop.example/";
    private Context context;
    private WalletInfo walletInfo;
    private ImageViewClickListener imageViewClickListener;
    private TextViewClickListener textViewClickListener;
    private UserWalletListViewAdapterControlDelegate mDelegate;

    public UserWalletListViewAdapter(Context context, WalletInfo walletInfo) {
        this.context = context;
        this.walletInfo = walletInfo;
    }


    @Override
    public int getCount() {
        // A null walletInfo gives an empty list; otherwise getOrderList() must not return null,
        // since its size is read directly.
        return walletInfo != null ? walletInfo.getOrderList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the order object itself, or null when there is no walletInfo.
        return walletInfo != null ? walletInfo.getOrderList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout is not attached to the list here; the
            // ListView adds the returned view itself.
            convertView = View.inflate(context, R.layout.user_wallet_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the ViewHolder that was set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Only withdrawals tint the picture; a recycled row must not keep their tint.
        holder.ivuserwalletlistviewclothes.clearColorFilter();
        // Dispatches on the order's operation type; a type other than 1, 2 or 3 matches no branch,
        // and a recycled row then keeps the text and listeners it last showed.
        if (walletInfo.getOrderList().get(position).getOperationType() == 1) {//1收益2提现
            holder.tv_type.setText("购买者:");
            // The new listeners capture this position, and setOnClickListener below replaces any
            // listener a recycled row held; the fields only ever hold the most recent pair.
            imageViewClickListener = new ImageViewClickListener(convertView, position);
            textViewClickListener = new TextViewClickListener(convertView, position);
            // Keeps the text before the first ';', so "a.jpg;b.jpg" gives "a.jpg"; the string must
            // contain a ';', because indexOf otherwise returns -1 and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            String clothes_image_url = walletInfo.getOrderList().get(position).getClothesImage().substring(0, walletInfo.getOrderList().get(position).getClothesImage().indexOf(";"));
            holder.ivuserwalletlistviewclothes.setImageURI(Uri.parse(URL_HEAD + clothes_image_url));
            holder.ivuserwalletlistviewclothes.setOnClickListener(imageViewClickListener);
            // The creation time is shown as formatted by SystemUtil.getStandardDate.
            holder.tvuserwalletlistviewbuydata.setText(SystemUtil.getStandardDate(walletInfo.getOrderList().get(position).getCreateTime()));
            holder.tvuserwalletlistviewbuyersname.setText(walletInfo.getOrderList().get(position).getBuyerName());
            holder.tvuserwalletlistviewbuyersname.setOnClickListener(textViewClickListener);
            holder.tvuserwalletlistviewclothesname.setText(walletInfo.getOrderList().get(position).getCname());
            holder.tvuserwalletlistviewprofit.setTextColor(add_color);
            // The amount text is "+ ￥" followed by the balance as returned, with no further
            // formatting.
            holder.tvuserwalletlistviewprofit.setText("+ ￥" + walletInfo.getOrderList().get(position).getOperationBalance());
        } else if (walletInfo.getOrderList().get(position).getOperationType() == 2) {

            // A fresh hierarchy is built each time a withdrawal row is bound, with a 100 ms fade
            // and the withdrawal drawable as placeholder; this branch sets no image URI.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(100)
                    .setPlaceholderImage(context.getResources().getDrawable(R.drawable.user_wallet_getmoney))
                    .build();
            holder.tvuserwalletlistviewbuydata.setText(SystemUtil.getStandardDate(walletInfo.getOrderList().get(position).getCreateTime()));
            // The title slot shows a fixed withdrawal label instead of a clothes name.
            holder.tvuserwalletlistviewclothesname.setText("取款");
            // No buyer and no links: a recycled row must not keep another order's.
            holder.tv_type.setText("");
            holder.tvuserwalletlistviewbuyersname.setText("");
            holder.ivuserwalletlistviewclothes.setOnClickListener(null);
            holder.tvuserwalletlistviewbuyersname.setOnClickListener(null);
            holder.ivuserwalletlistviewclothes.setHierarchy(hierarchy);
            // SRC_IN keeps the drawable's alpha and replaces its colours with delete_color, so the
            // icon appears as a solid shape in that colour; the clearColorFilter call at the top
            // of getView removes the tint when the view is reused for another type.
            holder.ivuserwalletlistviewclothes.setColorFilter(delete_color, PorterDuff.Mode.SRC_IN);
            holder.tvuserwalletlistviewprofit.setTextColor(delete_color);
            // Negative amounts use "- ￥" and the same delete_color as the icon tint.
            holder.tvuserwalletlistviewprofit.setText("- ￥" + walletInfo.getOrderList().get(position).getOperationBalance());
        } else if (walletInfo.getOrderList().get(position).getOperationType() == 3) {//1收益2提现3赞
            // Same binding as a type 1 row except for the label text, and the same ';'
            // precondition on the image string applies.
            holder.tv_type.setText("点赞者:");
            imageViewClickListener = new ImageViewClickListener(convertView, position);
            textViewClickListener = new TextViewClickListener(convertView, position);
            String clothes_image_url = walletInfo.getOrderList().get(position).getClothesImage().substring(0, walletInfo.getOrderList().get(position).getClothesImage().indexOf(";"));
            holder.ivuserwalletlistviewclothes.setImageURI(Uri.parse(URL_HEAD + clothes_image_url));
            holder.ivuserwalletlistviewclothes.setOnClickListener(imageViewClickListener);
            holder.tvuserwalletlistviewbuydata.setText(SystemUtil.getStandardDate(walletInfo.getOrderList().get(position).getCreateTime()));
            holder.tvuserwalletlistviewbuyersname.setText(walletInfo.getOrderList().get(position).getBuyerName());
            holder.tvuserwalletlistviewbuyersname.setOnClickListener(textViewClickListener);
            holder.tvuserwalletlistviewclothesname.setText(walletInfo.getOrderList().get(position).getCname());
            holder.tvuserwalletlistviewprofit.setTextColor(add_color);
            holder.tvuserwalletlistviewprofit.setText("+ ￥" + walletInfo.getOrderList().get(position).getOperationBalance());
        }
        return convertView;
    }

    /**
     * Both click listeners call mDelegate without a null check, so a tap before this has been
     * called throws NullPointerException.
     */
    public void setUserWalletListViewAdapterDelegate(UserWalletListViewAdapterControlDelegate _delegate) {
        this.mDelegate = _delegate;
    }

    /**
     * 跳转图片的点击事件
     */
    private class ImageViewClickListener implements View.OnClickListener {
        View view;
        int position;

        public ImageViewClickListener(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the order again at click time by the captured position, so it reports the
            // clothes id and name of whatever order then sits at that index in walletInfo.
            mDelegate.getClothesInfo(walletInfo.getOrderList().get(position).getClothesId(),walletInfo.getOrderList().get(position).getCname());
        }
    }

    /**
     * Handles taps on the buyer name of type 1 and type 3 rows; withdrawal rows clear this
     * listener.
     */
    private class TextViewClickListener implements View.OnClickListener {
        View view;
        int position;

        public TextViewClickListener(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the order's buyer id as the delegate's authorId argument.
            mDelegate.getUserInfo(walletInfo.getOrderList().get(position).getBuyerId());
        }
    }

    /**
     * Receives row taps: getClothesInfo gets a clothes id and name from a picture tap, and
     * getUserInfo gets a buyer id from a name tap.
     */
    public interface UserWalletListViewAdapterControlDelegate {
        void getClothesInfo(int clothes_id,String clothes_cname);

        void getUserInfo(int authorId);
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public final TextView tv_type;
        public final SimpleDraweeView ivuserwalletlistviewclothes;
        public final TextView tvuserwalletlistviewclothesname;
        public final TextView tvuserwalletlistviewbuyersname;
        public final LinearLayout lluserwalletlistviewinfo;
        public final TextView tvuserwalletlistviewbuydata;
        public final TextView tvuserwalletlistviewprofit;
        public final View root;

        public ViewHolder(View root) {
            tv_type = (TextView) root.findViewById(R.id.tv__user_wallet_listview_type);
            ivuserwalletlistviewclothes = (SimpleDraweeView) root.findViewById(R.id.iv_user_wallet_listview_clothes);
            tvuserwalletlistviewclothesname = (TextView) root.findViewById(R.id.tv_user_wallet_listview_clothesname);
            tvuserwalletlistviewbuyersname = (TextView) root.findViewById(R.id.tv_user_wallet_listview_buyersname);
            lluserwalletlistviewinfo = (LinearLayout) root.findViewById(R.id.ll_user_wallet_listview_info);
            tvuserwalletlistviewbuydata = (TextView) root.findViewById(R.id.tv_user_wallet_listview_buydata);
            tvuserwalletlistviewprofit = (TextView) root.findViewById(R.id.tv_user_wallet_listview_profit);
            this.root = root;
        }
    }
}
