package com.huxq17.swipecardsview;

import android.view.View;

/**
 * Contract for a swipe-card view: it asks how many cards to stack, how many items exist, which
 * layout to inflate and how to fill each card.
 */
public abstract class BaseCardAdapter<T> {
	/**
	 * 一屏幕显示的卡片总数
	 */
	public int getVisibleCardCount() {
		return 3;
	}

	/**
	 * Number of the item card you want to show.
	 * 数据总数
	 */

	public abstract int getCount();

	public abstract int getCardLayoutId();

	public abstract void onBindData(int position, View cardview);
}
