/*
 * Shows a grid of seven garment style pictures, each a third of the screen wide, with thin divider
 * views along each cell's right and bottom edges. Each cell's question image gets a listener that
 * stores the cell's position. On a tap, that listener builds a DialogForWebView with the
 * description page for that style. The page depends only on position, so the order of
 * styleResource and the branches in ImageViewClickListener must match.
 */
package cn.dalravex.xss.adapter.design;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.ScreenManager;
import cn.dalravex.xss.view.popupwindow.DialogForWebView;

public class StyleFragmentGridViewAdapter extends BaseAdapter {
    /**
     * Picture resources in grid order; positions 0 to 6 here match positions 0 to 6 in
     * ImageViewClickListener.onClick.
     */
    private static final int[] styleResource = new int[]{R.drawable.design_style_tshirt_man, R.drawable.design_style_tshirt_women,
            R.drawable.design_style_tshirt_child, R.drawable.design_style_sleeves_man, R.drawable.design_style_sleeves_woman
            ,R.drawable.design_style_hoody_man,R.drawable.design_style_hoody_woman};
    private Activity context;
    private ImageViewClickListener imageViewClickListener;

    public StyleFragmentGridViewAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return styleResource.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id boxed as an Integer.
        return styleResource[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gridview_design_fragment_style, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // A new listener for each bind carries this position, and setting it on iv_question
        // replaces the one a recycled cell held; the field keeps only the latest.
        imageViewClickListener = new ImageViewClickListener(position);
        // The height is three quarters of the cell width, computed after integer division: for a
        // width of 1000, 1000 / 3 = 333, times 0.75 gives 249.75, which is truncated to 249.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenManager.getScreenWith() / 3, (int) (ScreenManager.getScreenWith() / 3 * 0.75));
        holder.iv_style.setImageResource(styleResource[position]);
        holder.iv_style.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 3-pixel strip along the bottom of the cell, a third of the screen wide.
        RelativeLayout.LayoutParams lp_bottom = new RelativeLayout.LayoutParams(ScreenManager.getScreenWith() / 3, 3);
        lp_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.v_bottom.setLayoutParams(lp_bottom);
        // A 3-pixel strip down the right edge, as tall as the cell is wide rather than as tall as
        // the picture.
        RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(3, ScreenManager.getScreenWith() / 3);
        lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.v_right.setLayoutParams(lp_right);
        holder.iv_style.setLayoutParams(lp);
        holder.iv_question.setOnClickListener(imageViewClickListener);
        return convertView;
    }

    /**
     * onClick compares the stored position with 0 to 6 and builds a DialogForWebView for the
     * matching style page; any other position does nothing.
     */
    public class ImageViewClickListener implements View.OnClickListener {
        private int mPosition;

        public ImageViewClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mPosition == 0) {
                new DialogForWebView(context, "http://www.shop.example/wap/round_collar_tee_male.html");
            } else if (mPosition == 1) {
                new DialogForWebView(context, "http://www.shop.example/wap/round_collar_tee_female.html");
            } else if (mPosition == 2) {
                new DialogForWebView(context, "http://www.shop.example/wap/round_collar_tee_child_male.html");
            } else if (mPosition == 3) {
                new DialogForWebView(context, "http://www.shop.example/wap/round_collar_long_sleeves_male.html");
            } else if (mPosition == 4) {
                new DialogForWebView(context, "http://www.shop.example/wap/round_collar_long_sleeves_female.html");
            } else if (mPosition == 5) {
                new DialogForWebView(context, " http://www.shop.example/wap/hoody_male.html");
            } else if (mPosition == 6) {
                new DialogForWebView(context, "http://www.shop.example/wap/hoody_female.html");
            }
        }
    }

    /**
     * Child views looked up once per inflated cell and kept in its tag.
     */
    public class ViewHolder {
        public final ImageView iv_style;
        public final ImageView iv_question;
        public final View v_right;
        public final View v_bottom;
        public final View root;

        public ViewHolder(View root) {
            iv_style = (ImageView) root.findViewById(R.id.iv_gridview_design_fragment_style);
            iv_question = (ImageView) root.findViewById(R.id.iv_gridview_design_fragment_style_question);
            v_right = root.findViewById(R.id.v_gridview_design_fragment_style_right);
            v_bottom = root.findViewById(R.id.v_gridview_design_fragment_style_bottom);
            this.root = root;
        }
    }
}
