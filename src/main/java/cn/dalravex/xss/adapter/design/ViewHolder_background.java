/*
 * Holds the image view of one background grid cell, found once per inflation.
 */
package cn.dalravex.xss.adapter.design;

import com.facebook.drawee.view.SimpleDraweeView;

/**GridView*/
class ViewHolder_background {
    SimpleDraweeView iv_MyGridView_item_background;
}
