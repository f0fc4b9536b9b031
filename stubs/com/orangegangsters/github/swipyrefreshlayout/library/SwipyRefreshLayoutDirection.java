// Stands in for SwipyRefreshLayout's (com.orangegangsters.github.swipyrefreshlayout) direction enum,
// which no registry serves: where a refresh was pulled from.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
