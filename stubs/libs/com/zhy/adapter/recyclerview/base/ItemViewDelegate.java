package com.zhy.adapter.recyclerview.base;

/**
 * Stand-in for hongyang's baseAdapter-recyclerview ItemViewDelegate: one item type of a
 * MultiItemTypeAdapter (its layout, which items it takes, how it fills a holder).
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
