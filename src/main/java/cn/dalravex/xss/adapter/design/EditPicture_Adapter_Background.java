/*
 * Shows one image per position in a grid of background choices and reuses cells through a
 * ViewHolder_background kept in the view's tag. The count comes from the icon id array, while the
 * image comes from the bitmap array at the same index, so bit_back needs at least as many entries
 * as data_adapter_icon.
 */
package cn.dalravex.xss.adapter.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dalravex.xss.activity.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class EditPicture_Adapter_Background extends BaseAdapter {
    Context context;
    // 数据
    int[] data_adapter_icon;
    /**
     * Bitmaps drawn in the cells, indexed in step with data_adapter_icon; entries may be null.
     */
    Bitmap[] bit_back;

    public EditPicture_Adapter_Background(Context context, int[] data_adapter_icon,
                                          Bitmap[] bit_back) {
        this.context = context;
        this.data_adapter_icon = data_adapter_icon;
        this.bit_back = bit_back;
    }


    @Override
    public int getCount() {
        return data_adapter_icon.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon id boxed as an Integer.
        return data_adapter_icon[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder_background viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder_background();
            convertView = View.inflate(context, R.layout.gv_editpicture_item_background,
                    null);
            viewHolder.iv_MyGridView_item_background = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_item_gv_editpicture_background);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder_background) convertView.getTag();
        }

        // A null bitmap skips the update, so the cell keeps the image it already had, which for a
        // recycled view belongs to another position.
        if (bit_back[position] != null) {
            viewHolder.iv_MyGridView_item_background.setImageBitmap(bit_back[position]);
        }

        return convertView;
    }

}
