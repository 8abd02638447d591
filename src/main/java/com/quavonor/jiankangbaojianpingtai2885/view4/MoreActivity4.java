/*
 * Keeps MoreActivity's routing and four-module offset and changes only the layout. more4 must
 * therefore also hold an AbsListView with id more_list.
 */
package com.quavonor.jiankangbaojianpingtai2885.view4;

import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.fragment.MoreActivity;

/**
 * 模板 4 的更多：同样的模块，以宫格显示。
 */
public class MoreActivity4 extends MoreActivity {

	@Override
	protected int layout() {
		return R.layout.more4;
	}
}
