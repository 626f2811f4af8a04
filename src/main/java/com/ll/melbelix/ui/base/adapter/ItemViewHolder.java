package com.ll.melbelix.ui.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that carries the BaseItemHolder drawing its row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public BaseItemHolder itemHolder;

    public ItemViewHolder(View itemView, BaseItemHolder itemHolder) {
        super(itemView);
        this.itemHolder = itemHolder;
    }
}
