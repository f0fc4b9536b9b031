/*
 * Fills a ListView of recommended users. Each row shows the user's avatar through Fresco, the
 * usertype as text, the name, a role icon, and a horizontal RecyclerView of that user's clothes
 * built with HorizontalGridViewAdapter. Row views are reused through a ViewHolder kept in the
 * view's tag. The outer FrameLayout and ListView given to the constructor are handed to each row's
 * MyHorizontalScrollView. Tapping the user area opens CertainClothesList for that seller, and
 * tapping a clothes image opens ClothesDetailActivty.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.RecommedEntity;
import cn.dalravex.xss.view.FullyGridLayoutManager;
import cn.dalravex.xss.view.MyHorizontalScrollView;
import cn.dalravex.xss.view.MyItemClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class Recommed_recommendUser extends BaseAdapter {
    Context context;
    List<RecommedEntity.RecommendUserListEntity> recommendUserList;
    ListView lv_recommendUser;
    FrameLayout recommend_framelayout;

    /**
     * The frame layout and list view are kept only to be passed to every row's scroll view in
     * getView.
     */
    public Recommed_recommendUser(Context mContext, List<RecommedEntity.RecommendUserListEntity> recommendUserList, FrameLayout recommend_framelayout, ListView lv_recommendUser) {
        this.context = mContext;
        this.recommendUserList = recommendUserList;
        this.recommend_framelayout = recommend_framelayout;
        this.lv_recommendUser = lv_recommendUser;
    }

    @Override
    public int getCount() {
        //是否接收到推荐用户信息
        return recommendUserList != null ? recommendUserList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        //是否接收到推荐用户信息
        return recommendUserList != null ? recommendUserList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Views are looked up only when a row is first inflated. Recycled rows get the same holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_recommenduser_lv, null);
            holder = new ViewHolder();
            holder.iv_recommendUser = (SimpleDraweeView) convertView.findViewById(R.id.recommed_iv_recommendUser);
            holder.ll_recommendUser = (LinearLayout) convertView
                    .findViewById(R.id.recommed_ll_recommendUser);
            holder.iv_recommendUser_icon = (ImageView) convertView
                    .findViewById(R.id.recommed_iv_recommendUser_icon);
            holder.mysv_myHorizontalScrollView = (MyHorizontalScrollView) convertView
                    .findViewById(R.id.recommend_mysv_recommendUser);
            holder.gd_recommendUser = (RecyclerView) convertView
                    .findViewById(R.id.recommend_gd_recommendUser_picture);
            holder.tv_grade = (TextView) convertView
                    .findViewById(R.id.recommend_tv_recommendUser_grade);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.recommend_tv_recommendUser_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs only when user data exists. Otherwise the row is returned as inflated or
        // reused.
        if (recommendUserList != null && recommendUserList.size() != 0) {
            holder.mysv_myHorizontalScrollView.setTopViewGroupParent(recommend_framelayout);
            holder.mysv_myHorizontalScrollView.setLvViewGroupParent(lv_recommendUser);

            // Decodes the avatar at the view's layout width and height through ResizeOptions, with
            // animations set to play on their own.
            final RecommedEntity.RecommendUserListEntity recommendUserListEntity = recommendUserList.get(position);
            /**加载头像图片*/
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(recommendUserListEntity.getUser().getHead()))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setResizeOptions(new ResizeOptions(holder.iv_recommendUser.getLayoutParams().width, holder.iv_recommendUser.getLayoutParams().height))
                    .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
            // Passing the view's current controller lets Fresco reuse it when a recycled row is
            // rebound with a new image.
            DraweeController draweeControllerNow = controller.setImageRequest(imageRequest)
                    .setOldController(holder.iv_recommendUser.getController())
                    .build();
            holder.iv_recommendUser.setController(draweeControllerNow);
            /**等级*/
            holder.tv_grade.setText(String.valueOf(recommendUserListEntity.getUser().getUsertype()).trim());
            /**用户昵称*/
            holder.tv_name.setText(recommendUserListEntity.getUser().getUname().trim());
            /**角色（图标）ICON*/
            switch (recommendUserListEntity.getUser().getUsertype()) {
                // Usertype 2 and any value not listed show no icon.
                case 0:
                    holder.iv_recommendUser_icon.setImageResource(R.drawable.root_class_icon);
                    break;
                case 1:
                    holder.iv_recommendUser_icon.setImageResource(R.drawable.admin_class_icon);
                    break;
                case 3:
                    holder.iv_recommendUser_icon.setImageResource(R.drawable.designer_class_icon);
                    break;
                case 4:
                    holder.iv_recommendUser_icon.setImageResource(R.drawable.senior_designer_class_icon);
                    break;
                default:
                    // Clearing the drawable stops a recycled row from keeping the previous user's
                    // role icon.
                    holder.iv_recommendUser_icon.setImageDrawable(null);
                    break;
            }
            /**用户信息响应事件，跳转到相应卖家的衣服列表（CertainClothesList）*/
            holder.ll_recommendUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_seller = new Intent();
                    intent_seller.setClass(context, CertainClothesList.class);
                    // Reads the user at this row's position when the tap happens. A new listener
                    // replaces the old one on every bind, so a recycled row opens its current
                    // user.
                    intent_seller.putExtra("sellerUID", recommendUserList.get(position).getUser().getUid());
                    context.startActivity(intent_seller);
                }
            });

            /**推荐衣服图片加载*/
            final List<RecommedEntity.RecommendUserListEntity.ClothesListEntity> clothesList = recommendUserListEntity.getClothesList();
            // One span with horizontal orientation lays the user's clothes out as a single row
            // that scrolls sideways.
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            holder.gd_recommendUser.setLayoutManager(gridLayoutManager);
            // A fresh adapter and click listener are made on every bind, so the inner list always
            // shows this row's clothes.
            HorizontalGridViewAdapter adapter = new HorizontalGridViewAdapter(clothesList, context);
            adapter.setmListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    /**跳转到相应商品的详情界面（ClothesDetailActivty）*/
                    Intent intent = new Intent();
                    intent.setClass(context, ClothesDetailActivty.class);
                    // If the clothes list is null or empty, the detail screen is started with no
                    // extras.
                    if (clothesList != null && clothesList.size() != 0) {
                        intent.putExtra("CLOTHESCID", clothesList.get(position).getClothesId());
                        // The page is always 1 for clothes opened from this row.
                        intent.putExtra("PAGE", 1);
                        intent.putExtra("CLOTHENAME", clothesList.get(position).getCname());
                    }
                    context.startActivity(intent);
                }
            });//点击事件设定
            holder.gd_recommendUser.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * 单个ITEM的Holder
     */
    class ViewHolder {
        SimpleDraweeView iv_recommendUser;//用户图片
        LinearLayout ll_recommendUser;//左方的用户信息
        ImageView iv_recommendUser_icon;//角色标志
        MyHorizontalScrollView mysv_myHorizontalScrollView;//滑动ScrollView(继承于HorizontalScrollView)
        RecyclerView gd_recommendUser;//右边的衣服展示
        LinearLayout ll_recommendUser_picture;
        TextView tv_grade;//等级信息
        TextView tv_name;//昵称
    }
}
