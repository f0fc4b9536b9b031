/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package cn.dalravex.xss.view;

import android.view.View;

public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
