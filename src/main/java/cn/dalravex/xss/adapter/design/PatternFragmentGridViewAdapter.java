/*
 * Shows sticker images in a three-column grid and reports the chosen sticker's address to a
 * delegate. getView reuses cells through a ViewHolder and sizes each image cell from the screen
 * width. It loads a thumbnail by cutting the stored download URL at its first "@" and appending
 * URL_TAIL. A tap computes the same cut URL, without the tail, and passes it to the delegate set
 * through setPatternGridViewAdapterControlDelegate. That delegate must be set before any cell is
 * tapped, because onClick calls it without a check.
 */
package cn.dalravex.xss.adapter.design;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.StickerUrlRecord;
import cn.dalravex.xss.util.ScreenManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片适配器
 */
public class PatternFragmentGridViewAdapter extends BaseAdapter {

    private SimpleDraweeView iv_pattern;
    private Activity context;
    private ImageViewClickListener imageViewClickListener;
    private PatternGridViewAdapterControlDelegate mDelegate;
    /**
     * Base for each image's tag, so the cell at position 3 gets 4061.
     */
    private int this_tag = 4058;
    private StickerUrlRecord stickerUrlRecord;
    /**
     * Suffix appended to the cut URL for grid thumbnails only; taps report the URL without it.
     */
    private String URL_TAIL = "@!design-material-300";

    public PatternFragmentGridViewAdapter(Activity context, StickerUrlRecord stickerUrlRecord) {
        this.context = context;
        this.stickerUrlRecord = stickerUrlRecord;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, and getItem likewise returns null.
        return this.stickerUrlRecord.getStickerUrlRecordList() != null ? stickerUrlRecord.getStickerUrlRecordList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.stickerUrlRecord.getStickerUrlRecordList() != null ? stickerUrlRecord.getStickerUrlRecordList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //添加获取不到元素就创建，但是在gridview中已经设置好了数量，根据数量创建
            convertView = View.inflate(context, R.layout.design_pattern_gridview, null);
            // The image view is looked up once per inflated view; reused views get their holder
            // back from the tag.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //加点击事件
        imageViewClickListener = new ImageViewClickListener(convertView, position);

        //图片的内边距
        viewHolder.iv_designpatterngridview.setPadding(10, 10, 10, 10);
        // Width is a third of the screen and height is half of that, both in integers: on a
        // 1080-pixel screen, (1080 - 1) / 3 = 359 wide, and 359 * 0.5 = 179.5, cast to 179 high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ScreenManager.getScreenWith() - 1) / 3, (int) ((ScreenManager.getScreenWith() - 1) / 3 * 0.5));
        lp.gravity = Gravity.CENTER;
        viewHolder.iv_designpatterngridview.setLayoutParams(lp);
        viewHolder.iv_designpatterngridview.setTag(this_tag + position);
        viewHolder.iv_designpatterngridview.setOnClickListener(imageViewClickListener);
        if(stickerUrlRecord.getStickerUrlRecordList()!=null){
            String url;
            try {
                // Keeps the text before the first "@", so "a.png@x" becomes "a.png". With no "@",
                // indexOf gives -1, substring throws, and the catch falls back to the whole URL.
                url = stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().substring(0, stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().indexOf("@"));
            }catch (Exception e){
                url = stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl();
            }
            // Each bind gives the view a fresh controller for the new URI, so a reused cell
            // switches to this position's image.
            viewHolder.iv_designpatterngridview.setController(initControllerListener(Uri.parse(url+URL_TAIL)));
        }
        return convertView;
    }
    private DraweeController initControllerListener(Uri uri) {
        // Marks the request as a small image so the Fresco pipeline can keep it in its separate
        // small-image cache.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setImageType(ImageRequest.ImageType.SMALL)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        return controller;
    }
    public class ViewHolder {

        /**
         * Holds the image view found once at inflation, plus the cell's root view.
         */
        public final SimpleDraweeView iv_designpatterngridview;
        public final View root;

        public ViewHolder(View root) {
            iv_designpatterngridview = (SimpleDraweeView) root.findViewById(R.id.iv_design_pattern_gridview);
            this.root = root;
        }
    }

    private class ImageViewClickListener implements View.OnClickListener {
        /**
         * The view and position are captured at bind time; only the position is used to pick the
         * sticker.
         */
        View view;
        int position;

        public ImageViewClickListener(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String url;
            try{
                url = stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().substring(0, stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl().indexOf("@"));
            }catch(Exception e){
                url = stickerUrlRecord.getStickerUrlRecordList().get(position).getDownloadUrl();
            }
            // The delegate receives the URL cut at "@" without URL_TAIL, which is the base address
            // rather than the thumbnail address.
            mDelegate.getDrawableUrl(url);
        }
    }

    /******************************************************
     **************************** 接口定义 *****************************
     ******************************************************/
    public interface PatternGridViewAdapterControlDelegate {
        /**
         * Called on the UI thread with the tapped sticker's URL.
         */
        public void getDrawableUrl(String url);
    }

    /******************************************************
     **************************** 设置接口 *****************************
     ******************************************************/
    public void setPatternGridViewAdapterControlDelegate(PatternGridViewAdapterControlDelegate delegate) {
        mDelegate = delegate;
    }

}
