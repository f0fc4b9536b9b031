// Stands in for SwipeListView's (com.fortysevendeg.swipelistview) BaseSwipeListViewListener, which
// no registry serves: told of taps on a row's front view and on its back view.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }
}
