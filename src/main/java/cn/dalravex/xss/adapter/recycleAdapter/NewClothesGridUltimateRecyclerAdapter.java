/*
 * Feeds a grid of new-clothes images to an UltimateRecyclerView, with one recommand_gridview cell
 * per NewClothesImage. Each bound cell first gets a placeholder background from the item's colour,
 * then loads its picture from a URL built as URL_HEAD + item image url + URL_TAIL, where the tail
 * comes from the locally stored image pattern. Tapping a cell opens ClothesDetailActivty for that
 * item. Header support is stubbed: the header hooks return null or 0, so only plain cells are
 * produced.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.NewClothesImage;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 新品界面UltimateRecyclerView适配器
 */

public class NewClothesGridUltimateRecyclerAdapter extends UltimateViewAdapter {

    private ImagePattern imagePattern = new ImagePattern();
    private ImagePatternSetting imagePatternSetting = new ImagePatternSetting();
    /**
     * Fixed prefix of every image URL. URL_TAIL holds only a placeholder until the constructor
     * sets it.
     */
    private String URL_HEAD = "http://images.clothes.example/";
    private String URL_TAIL = "";
    private Activity context;
    private List<NewClothesImage> list;

    /**
     * 构造方法，初始化成员
     *
     * @param context
     * @param list
     */
    public NewClothesGridUltimateRecyclerAdapter(Activity context, List<NewClothesImage> list) {
        this.context = context;
        // The tail must be set before any binding, because onBindViewHolder appends it to every
        // URL it builds.
        imagePattern = imagePatternSetting.getImagePatternFromLocal(context);
        URL_TAIL = imagePattern.getCLOTHES_IMAGE_URL_STYLE();
        this.list = list;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list is shown as an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }


    @Override
    public NewClothesGridUltimateRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommand_gridview, parent, false);
        NewClothesGridUltimateRecyclerAdapter.ViewHolder viewHolder = new NewClothesGridUltimateRecyclerAdapter.ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public NewClothesGridUltimateRecyclerAdapter.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewClothesGridUltimateRecyclerAdapter.ViewHolder myHolder = (NewClothesGridUltimateRecyclerAdapter.ViewHolder) holder;
        // The colour is expected as six hex digits RRGGBB once any "=" suffix is removed.
        String color = getColorRGB(list.get(position).getClothesColor());
        /**获得暂时背景颜色（加载之前）*/
        try {
            // Each pair of hex digits becomes one channel, so "ff8000" gives rgb(255, 128, 0). If
            // the colour is shorter than six characters or is not hex, this throws. The catch then
            // keeps whatever background the view already had.
            myHolder.ivrecommandgridview.setBackgroundColor(Color.rgb(Integer.valueOf(color.substring(0, 2), 16), Integer.valueOf(color.substring(2, 4), 16), Integer.valueOf(color.substring(4, 6), 16)));
        } catch (Exception e) {

        }
        /**加图片*/
        String image_url = URL_HEAD + list.get(position).getImageurl() + URL_TAIL;
        // The ratio is width over height, so a cell 300 px wide is 400 px tall.
        myHolder.ivrecommandgridview.setAspectRatio(0.75f);
        Uri url = Uri.parse(image_url);
        myHolder.ivrecommandgridview.setImageURI(url);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * 格式化classColor的数据，去掉"="及其后面的部分
     *
     * @param classColor
     * @return
     */
    private String getColorRGB(String classColor) {
        // Keeps only the part before the first "=", so "a1b2c3=x" becomes "a1b2c3". A string
        // without "=" comes back as it is.
        if (classColor.contains("=")) {
            return classColor.substring(0, classColor.indexOf("="));
        }
        return classColor;
    }

    /**
     * Reads the adapter's list and context when clicked, so a click always uses the current data
     * at the holder's current position.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public final View root;
        public final SimpleDraweeView ivrecommandgridview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ClothesDetailActivty.class);
                    intent.putExtra("CLOTHESCID", list.get(getAdapterPosition()).getClothesId());
                    // Treats the list as pages of ten, so position 23 gives 23 / 10 + 1 = page 3.
                    intent.putExtra("PAGE", getAdapterPosition() / 10 + 1);
                    intent.putExtra("CLOTHENAME", "新品");
                    context.startActivity(intent);
                }
            });
            ivrecommandgridview = ((SimpleDraweeView) itemView.findViewById(R.id.iv_recommand_gridview));
            this.root = itemView;
        }
    }
}
