/*
 * Lists orders in an UltimateRecyclerView, one row per entry of the OrderList, showing title,
 * reserve time, total price, thumbnail and status. Binding chooses between a status label and a
 * pay button by order status. The adapter itself listens to the pay buttons: it recovers the row
 * from the button's tag and opens a PopupPay for that order. Tapping the row itself starts
 * OrderDetail with the order id. The constructor reads image style settings once from local
 * storage, and each thumbnail address is built from URL_HEAD, the first image name and that style.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.OrderDetail;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.Order;
import cn.dalravex.xss.model.OrderList;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.OrderStatusEnums;
import cn.dalravex.xss.util.SystemUtil;
import cn.dalravex.xss.view.popupwindow.PopupPay;

import com.dd.CircularProgressButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class AllOrderListUltimateRecyclerAdapter extends UltimateViewAdapter implements View.OnClickListener {
    /**
     * Offset added to the row position when tagging pay buttons and subtracted again in onClick.
     */
    private static  final  int  BUTTON_TAG=779;
    private Activity mcontext;
    private OrderList orderlist;
    private User user;
    /**
     * Replaced in the constructor by the settings read from local storage; supplies the thumbnail
     * style suffix.
     */
    private ImagePattern imagepattern=new ImagePattern();
    private ImagePatternSetting imagepatternsetting=new ImagePatternSetting();
    /**
     * Prefix for thumbnail addresses; binding appends the image file name and the style suffix.
     */
    private String URL_HEAD="http://images.shop.example/";
    /**
     * Scratch value shared across binds; each onBindViewHolder call sets it and then reads it.
     */
    private String imageFileName = null;
    public AllOrderListUltimateRecyclerAdapter(Activity context,OrderList orderlist,User user){
        mcontext=context;
        this.orderlist=orderlist;
        this.user=user;
        imagepattern=imagepatternsetting.getImagePatternFromLocal(mcontext);
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
     // A null order list gives zero rows.
     return orderlist!=null?orderlist.getOrderList().size():0;
    }

    @Override
    public long getHeaderId(int position) {
        return super.getHeaderId(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_order_listview, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // Unpaid orders show the pay button instead of the status label. Both visibilities are set
        // in each branch because recycled holders may still carry the other state.
        if(orderlist.getOrderList().get(position).getOrderStatus()== OrderStatusEnums.NOT_PAYMENT.getValue()){
            viewHolder.tvallorderlistviewstatus.setVisibility(View.GONE);
            viewHolder.btnallorderlistviewstatus.setVisibility(View.VISIBLE);
            viewHolder.btnallorderlistviewstatus.setFocusable(false);
            // Position 2 is stored as 781, so the single shared listener can tell which row's
            // button was tapped.
            viewHolder.btnallorderlistviewstatus.setTag(position+BUTTON_TAG);
            viewHolder.btnallorderlistviewstatus.setOnClickListener(this);
        }
        else{
            // Other statuses show their text from OrderStatusEnums.getDesc and hide the button.
            viewHolder.tvallorderlistviewstatus.setText(OrderStatusEnums.getDesc(orderlist.getOrderList().get(position).getOrderStatus()));
            viewHolder.tvallorderlistviewstatus.setVisibility(View.VISIBLE);
            viewHolder.btnallorderlistviewstatus.setVisibility(View.GONE);
        }
        viewHolder.tvallorderlistviewallprice.setText("￥："+orderlist.getOrderList().get(position).getOrderTotalPrice());
        viewHolder.tvallorderlistviewclothesname.setText(orderlist.getOrderList().get(position).getOrderTitle());
        viewHolder.tvallorderlistviewtime.setText(SystemUtil.getStandardDate(orderlist.getOrderList().get(position).getReserveTime()));
        // An image URL may hold several names separated by ';', and only the first is shown:
        // "a.jpg;b.jpg" yields "a.jpg". A single name is used whole.
        if (orderlist.getOrderList().get(position).getImageurl().contains(";")){
            imageFileName=orderlist.getOrderList().get(position).getImageurl().substring(0,orderlist.getOrderList().get(position).getImageurl().indexOf(";"));
        }else {
            imageFileName = orderlist.getOrderList().get(position).getImageurl();
        }
        // The thumbnail address is URL_HEAD + file name + the small clothes style suffix, loaded
        // by the SimpleDraweeView from the parsed Uri.
        viewHolder.ivallorderlistviewclothes.setImageURI(Uri.parse(URL_HEAD+imageFileName+imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE()));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public final TextView tvallorderlistviewclothesname;
        public final TextView tvallorderlistviewtime;
        public final SimpleDraweeView ivallorderlistviewclothes;
        public final TextView tvallorderlistviewstatus;
        public final CircularProgressButton btnallorderlistviewstatus;
        public final TextView tvallorderlistviewallprice;
        public final  View root;
        public ViewHolder(View root) {
            super(root);
            // Reads getAdapterPosition when clicked instead of capturing a position, so the order
            // comes from the row's current place in the list. Its id is sent as the "orderNo"
            // extra.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(mcontext,OrderDetail.class);
                    intent.putExtra("orderNo", orderlist.getOrderList().get(getAdapterPosition()).getOrderId());
                    mcontext.startActivity(intent);
                }
            });
            tvallorderlistviewclothesname = (TextView) root.findViewById(R.id.tv_all_order_listview_clothesname);
            tvallorderlistviewtime = (TextView) root.findViewById(R.id.tv_all_order_listview_time);
            ivallorderlistviewclothes = (SimpleDraweeView) root.findViewById(R.id.iv_all_order_listview_clothes);
            tvallorderlistviewstatus = (TextView) root.findViewById(R.id.tv_all_order_listview_status);
            btnallorderlistviewstatus = (CircularProgressButton) root.findViewById(R.id.btn_all_order_listview_status);
            tvallorderlistviewallprice = (TextView) root.findViewById(R.id.tv_all_order_listview_allprice);
            this.root = root;

        }

    }

    @Override
    public void onClick(View view) {
        // Turns the tag back into a row position through its string form: tag 781 gives 781 - 779
        // = 2.
        int position=Integer.valueOf(view.getTag().toString())-BUTTON_TAG;
       // The popup receives the user, the order total as a float and the order itself.
       PopupPay popup_pay=new PopupPay(mcontext,user,orderlist.getOrderList().get(position).getOrderTotalPrice().floatValue(),orderlist.getOrderList().get(position));
       // The popup is anchored to the tapped button's window and shown centred at the bottom.
       popup_pay.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
