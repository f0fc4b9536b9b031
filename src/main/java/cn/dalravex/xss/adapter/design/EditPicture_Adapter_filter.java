/*
 * Lists filter choices in a grid, where each cell shows a preview bitmap and a label. The label
 * array sets the count. The filter array is read only for its length, which decides which
 * positions may use their own preview, and other positions fall back to bit_filter[0]. Cells are
 * reused through a ViewHolder_filter kept in the view's tag.
 */
package cn.dalravex.xss.adapter.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EditPicture_Adapter_filter extends BaseAdapter {
    Context context;
    // 数据
    String[] data_adapter_text;
    /**
     * Preview bitmaps; entry 0 is the fallback for every position that has no preview of its own.
     */
    Bitmap[] bit_filter;
    GPUImageFilter[] gpuimagefilter;

    public EditPicture_Adapter_filter(Context context, String[] data_adapter_text,
                                      Bitmap[] bit_filter, GPUImageFilter[] gpuimagefilter) {
        this.context = context;
        this.data_adapter_text = data_adapter_text;
        this.bit_filter = bit_filter;
        this.gpuimagefilter = gpuimagefilter;
    }


    @Override
    public int getCount() {
        return data_adapter_text.length;
    }

    @Override
    public Object getItem(int position) {
        return data_adapter_text[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder_filter viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder_filter();
            convertView = View.inflate(context, R.layout.gv_editpicture_item_filter, null);
            viewHolder.iv_MyGridView_item = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_gv_editpicture);
            viewHolder.tv_MyGridView_item = (TextView) convertView.findViewById(R.id.tv_item_gv_editpicture_filter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder_filter) convertView.getTag();
        }

        // Positions at or past the number of filters show bit_filter[0]; with 5 labels and 3
        // filters, positions 3 and 4 show the first preview.
        if (position < gpuimagefilter.length) {
            // Position 0 always shows the first preview.
            if (position == 0) {
                viewHolder.iv_MyGridView_item.setImageBitmap(bit_filter[0]);
            } else if (bit_filter[position] == null) {
                viewHolder.iv_MyGridView_item.setImageBitmap(bit_filter[0]);
            } else {
                // bit_filter needs an entry for every position below both the label count and the
                // filter count.
                viewHolder.iv_MyGridView_item.setImageBitmap(bit_filter[position]);
            }
        } else {
            viewHolder.iv_MyGridView_item.setImageBitmap(bit_filter[0]);
        }
        viewHolder.tv_MyGridView_item.setText(data_adapter_text[position]);

        return convertView;
    }

}
