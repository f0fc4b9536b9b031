/*
 * Shows a grid of sticker images from a StickerUrlRecord in an UltimateRecyclerView and reports
 * the tapped sticker's base URL to a delegate. onCreateViewHolder inflates each cell, and
 * onBindViewHolder sizes it to a third of the screen width, loads the image through ImageLoader
 * with URL_TAIL appended, and attaches a listener for that position. Binding and clicking both cut
 * the download URL at its first '@', so the grid loads the styled variant while the delegate
 * receives the plain URL. The item count and every lookup read the record's list at call time.
 */
package cn.dalravex.xss.adapter.design.recycleAdapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.StickerUrlRecord;
import cn.dalravex.xss.util.ScreenManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangjie.androidbucket.utils.ABTextUtil;

public class DesignPatternUtilmateRecycleAdapter extends UltimateViewAdapter {
    private Activity context;
    /**
     * Suffix added to the '@'-stripped download URL when loading grid images; the click path does
     * not add it.
     */
    private String URL_TAIL = "@!design-material-300";
    private StickerUrlRecord stickerUrlRecord;
    /**
     * Cell padding in pixels, converted once from 5dp in the constructor and reused for every
     * bind.
     */
    private int padding;
    /**
     * Replaced on every bind; each holder keeps the listener instance it was given, so this field
     * only refers to the last one created.
     */
    private ImageViewClickListener imageViewClickListener;
    /**
     * Receiver of tapped URLs; onClick calls it directly, so it must be set through
     * setDesignPatternUltimateRecycleAdapterControlDelegate before any cell is clicked.
     */
    private DesignPatternUltimateRecycleAdapterControlDelegate mDelegate;

    public DesignPatternUtilmateRecycleAdapter(Activity context, StickerUrlRecord stickerUrlRecord) {
        this.context = context;
        this.stickerUrlRecord=stickerUrlRecord;
        padding= ABTextUtil.dip2px(context,5);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycler_viewHolder, int position) {
        ViewHolder holder = (ViewHolder) recycler_viewHolder;
        // A new listener captures this bind's position, so a recycled holder clicks through to
        // whichever item it was last bound to.
        imageViewClickListener=new ImageViewClickListener(position);
        holder.ivdesignpatterngridview.setPadding(padding,padding,padding,padding);
        // Width is a third of the screen width minus one, and height is half of that: with a
        // 1081px screen, (1081-1)/3 = 360 wide and (int)(360*0.5) = 180 tall. The integer division
        // happens before the 0.5 multiply.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ScreenManager.getScreenWith()-1) / 3,
                (int) ((ScreenManager.getScreenWith()-1) / 3 * 0.5));
        lp.gravity=Gravity.CENTER;
        holder.ivdesignpatterngridview.setLayoutParams(lp);
        holder.ivdesignpatterngridview.setOnClickListener( imageViewClickListener);
        // When the list is null, nothing is loaded into the cell.
        if(stickerUrlRecord.getStickerUrlRecordList()!=null) {
            String url=null;
            try {
                // Keeps the URL up to its first '@', so "a/b.png@x" becomes "a/b.png". With no
                // '@', indexOf gives -1, substring throws, and the catch falls back to the whole
                // URL.
                url=stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().substring(0,stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().indexOf("@"));
            }catch (Exception e){
                url=stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl();
            }
            ImageLoader.getInstance().displayImage(url + URL_TAIL, holder.ivdesignpatterngridview);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.design_pattern_gridview, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // A null sticker list counts as zero items.
        return stickerUrlRecord.getStickerUrlRecordList()!=null? stickerUrlRecord.getStickerUrlRecordList().size():0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions rather than items.
        return position;
    }
    /**
     * Holds the inflated cell and its single ImageView, looked up once per holder.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public final View root;
        public final ImageView ivdesignpatterngridview;

        public ViewHolder(View root) {
            super(root);
            ivdesignpatterngridview=(ImageView)root.findViewById(R.id.iv_design_pattern_gridview);
            this.root = root;
        }
    }
    /**
     * Resolves the tapped sticker's URL at click time from the captured position, using the same
     * '@' cut as binding but without URL_TAIL, and passes it to the delegate.
     */
    private class  ImageViewClickListener implements View.OnClickListener{
        int position;
        public ImageViewClickListener(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            String url=null;
            try {
                 url=stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().substring(0,stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().indexOf("@"));
            }catch (Exception e){
                url=stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl();
            }
            mDelegate.getDrawableUrl(url);

        }
    }
    private DraweeController initControllerListener(Uri uri){
        ImageRequest imageRequest= ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(50,50))
                .build();
        // 设置请求图片的参数
        DraweeController controller= Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build();
        return controller;
    }
    /**
     * Implemented by the host to receive the base download URL of a tapped sticker.
     */
    public interface DesignPatternUltimateRecycleAdapterControlDelegate{
        void getDrawableUrl(String url);
    }
    public void setDesignPatternUltimateRecycleAdapterControlDelegate(DesignPatternUltimateRecycleAdapterControlDelegate _delegate){
        mDelegate=_delegate;
    }
}
