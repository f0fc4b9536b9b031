// Stands in for UltimateRecyclerView's (com.marshalchen.ultimaterecyclerview) UltimateViewAdapter, which no
// registry serves: a RecyclerView adapter whose rows are the getAdapterItemCount() items made by
// onCreateViewHolder(parent); the header hooks (sticky headers in the library) are kept for the
// subclasses that implement them.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<UltimateRecyclerviewViewHolder> {

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long generateHeaderId(int position);

    public abstract int getAdapterItemCount();

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (UltimateRecyclerviewViewHolder) onCreateViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public long getHeaderId(int position) {
        return generateHeaderId(position);
    }
}
