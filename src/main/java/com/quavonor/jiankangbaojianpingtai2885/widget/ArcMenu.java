/*
 * Holds a control button and any number of item views. Tapping the control shows or hides the
 * items, and tapping an item collapses the menu before running that item's listener. Each item
 * starts at the control's spot and place() moves it out, so a subclass changes the shape by
 * overriding place().
 */
package com.quavonor.jiankangbaojianpingtai2885.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavonor.jiankangbaojianpingtai2885.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弧形菜单：控制按钮展开、收起各项，各项排在按钮上方的半圆上；点一项运行它的监听并收起菜单。
 */
public class ArcMenu extends FrameLayout {
	private final List<View> items = new ArrayList<View>();
	private final ImageView control;
	private final int size;
	private boolean expanded;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 48dp in pixels: at density 2 that is 96.
		size = (int) (48 * getResources().getDisplayMetrics().density);
		control = new ImageView(context);
		control.setImageResource(R.drawable.arc_control);
		control.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		addView(control, new LayoutParams(size, size, gravity()));
	}

	public void addItem(View item, final OnClickListener listener) {
		// A new item follows the current state, so one added while the menu is open shows at once.
		item.setVisibility(expanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
				listener.onClick(v);
			}
		});
		items.add(item);
		addView(item, new LayoutParams(size, size, gravity()));
		// Adding an item changes n, so every item is placed again.
		for (int i = 0; i < items.size(); i++) {
			place(items.get(i), i, items.size(), size);
		}
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		control.setImageResource(expanded ? R.drawable.arc_control_open : R.drawable.arc_control);
		for (View item : items) {
			item.setVisibility(expanded ? VISIBLE : GONE);
		}
	}

	protected int gravity() {
		return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	/** 第 i 项（共 n 项）在半径为两倍按钮大小的半圆上。 */
	protected void place(View item, int i, int n, int size) {
		// With n == 1 the formula would compute 0/0 and give NaN, so a lone item goes straight up.
		// With 3 items, item 0 goes 2 sizes left, item 1 goes 2 sizes up and item 2 goes 2 sizes
		// right; negative Y is up.
		double angle = n == 1 ? Math.PI / 2 : Math.PI * i / (n - 1);
		item.setTranslationX((float) (-Math.cos(angle) * 2 * size));
		item.setTranslationY((float) (-Math.sin(angle) * 2 * size));
	}
}
