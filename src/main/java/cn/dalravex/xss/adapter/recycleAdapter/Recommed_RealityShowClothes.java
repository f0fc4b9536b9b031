/*
 * Shows buyers'-show images in a RecyclerView. Each row inflates
 * item_recommed_gd_realityshowclothes and loads the entity's image URL through the shared
 * ImageLoader instance. A tap is forwarded, with the row position, to the MyItemClickListener
 * given through setmListener. With no listener set, taps do nothing.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.RecommedEntity;
import cn.dalravex.xss.view.MyItemClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Recommed_RealityShowClothes extends RecyclerView.Adapter<Recommed_RealityShowClothes.ListHolder>{
    private static final String TAG = "RECOMMED";
    private List<RecommedEntity.RealityShowClothesListEntity> realityShowClothesList;

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Read at click time, so a listener set after the rows exist still takes effect.
     */
    MyItemClickListener mListener = null;

    private Context context;


    public Recommed_RealityShowClothes(Context context,List<RecommedEntity.RealityShowClothesListEntity> realityShowClothesList) {
        super();
        this.realityShowClothesList = realityShowClothesList;
        this.context = context;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null root means no parent is applied while inflating.
        View v = View.inflate(context, R.layout.item_recommed_gd_realityshowclothes, null);
        ListHolder holder = new ListHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListHolder listHolder, final int position) {
        ImageLoader.getInstance().displayImage(realityShowClothesList.get(position).getBuyersShowImageUrl(),listHolder.iv);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view.
        return realityShowClothesList != null ? realityShowClothesList.size() : 0;
    }

    public class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv;
        public ListHolder(View itemView) {
            super(itemView);
            // 设置响应事件
            itemView.setOnClickListener(this);

            iv = (ImageView) itemView.findViewById(R.id.recommed_iv_realityShowClothes);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition gives the holder's position at the moment of the tap, not the
                // position at bind time.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
