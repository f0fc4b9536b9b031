// Stands in for UltimateRecyclerView's (com.marshalchen.ultimaterecyclerview) UltimateRecyclerviewViewHolder,
// which no registry serves: the base view holder of the UltimateViewAdapter rows.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
