/*
 * Holds one filter grid cell's preview image and label views, looked up once per inflation.
 */
package cn.dalravex.xss.adapter.design;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**GridView*/
class ViewHolder_filter {
    SimpleDraweeView iv_MyGridView_item;
    TextView tv_MyGridView_item;
}
