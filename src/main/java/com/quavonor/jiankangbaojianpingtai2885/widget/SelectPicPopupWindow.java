/*
 * A full-width popup offering take photo, pick photo and cancel. The first two buttons share the
 * caller's listener, which must tell them apart by view id. Cancel only dismisses the popup.
 */
package com.quavonor.jiankangbaojianpingtai2885.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavonor.jiankangbaojianpingtai2885.R;

/**
 * 选择头像：拍照、从相册选择、取消。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The last argument makes the popup focusable.
		super(LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Semi-transparent black, with alpha 0xb0 out of 0xff.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
