/*
 * Keeps ArcMenu's toggle and collapse behaviour but anchors at the bottom left and lines the items
 * up to the right.
 */
package com.quavonor.jiankangbaojianpingtai2885.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * 直线菜单：与弧形菜单相同，但各项排成一行，在控制按钮的右边。
 */
public class RayMenu extends ArcMenu {

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int gravity() {
		return Gravity.BOTTOM | Gravity.LEFT;
	}

	@Override
	protected void place(View item, int i, int n, int size) {
		// Item 0 moves one button width right and item 2 moves three widths, with no vertical
		// shift.
		item.setTranslationX((i + 1) * size);
	}
}
