/*
 * Shows a horizontal strip of clothes images for one recommended user. Each cell loads the first
 * image listed in its entry. The URL is made of a fixed host, that image name and the small-image
 * style read from local settings. A tap on a cell goes to the optional MyItemClickListener with
 * the cell's position.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.RecommedEntity;
import cn.dalravex.xss.view.MyItemClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class HorizontalGridViewAdapter extends RecyclerView.Adapter<HorizontalGridViewAdapter.ViewHolder> {

    private List<RecommedEntity.RecommendUserListEntity.ClothesListEntity> clothesList;
    /**
     * Fixed host that every image name is appended to.
     */
    public String PICTURE_URL ="http://images.example/";
    public ImagePatternSetting imagePatternSetting = new ImagePatternSetting();
    private Context context;
    private MyItemClickListener mListener;

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    //适配类的构造方法
    public HorizontalGridViewAdapter(List<RecommedEntity.RecommendUserListEntity.ClothesListEntity> clothesList,Context context){
        this.clothesList = clothesList;
        this.context= context;
    }
    //创建ViewHolder，这里返回ViewHolder，以便于ViewHolder添加到itemView以及访问holder中的View
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the layout_ attributes on the item's root
        // element are not applied.
        View view = View.inflate(context, R.layout.item_recommed_recommenduser_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    //ViewHolder的绑定数据方法，对holder的view对象进行赋值，在这里可以对View进行其他的UI操作、事件处理等
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecommedEntity.RecommendUserListEntity.ClothesListEntity clothesListEntity = clothesList.get(position) ;
        // The ImageViewAware wrapper is passed false, so it does not check whether the view has
        // been collected.
        final ImageAware imageAware = new ImageViewAware(holder.iv_horizontalgridview, false);
        ImageLoader.getInstance().displayImage(getImageUrl(clothesListEntity.getImageurl()),imageAware);
    }

    /**
     * 拼接图片url，多张图片时取第一张
     * @return
     */
    private String getImageUrl(String url){
        // Example: "a.jpg;b.jpg" becomes PICTURE_URL + "a.jpg" + style. A name with no ";" is used
        // as is. An empty name gives just the host and the style.
        String new_url ="";
        if ((url.length() > 1 && url.indexOf(";") != -1)) {
            url  = url.substring(0, url.indexOf(";"));
        } else if ((url.length() > 1 && url.indexOf(";") == -1)) {
        } else if (url.length() < 1) {
        }
        // The image pattern is read from local storage on every bind.
        new_url = PICTURE_URL + url + imagePatternSetting.getImagePatternFromLocal(context).getCLOTHES_SMALL_IMAGE_URL_STYLE();

        return new_url;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return clothesList!=null?clothesList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_horizontalgridview ;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_horizontalgridview = (ImageView) itemView.findViewById(R.id.recommed_iv_recommendUser_first);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener has been set.
            if (mListener!= null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
