/*
 * Feeds the More list or grid with every module after the first four, showing each module's title
 * and icon. Positions are shifted by four against the module list, and MoreActivity applies the
 * same shift when an item is clicked.
 */
package com.quavonor.jiankangbaojianpingtai2885.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.ModulesInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 更多：第 p 项是第 p+4 个模块（前四个在底部菜单里）。
 */
public class MorePopAdapter extends BaseAdapter {
	private final Context context;
	private final List<ModulesInfo> moduinfo;
	private final FinalBitmap fb;

	public MorePopAdapter(Context context, List<ModulesInfo> moduinfo, ResInfo resinfo) {
		this.context = context;
		this.moduinfo = moduinfo;
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// With 7 modules this gives 3 rows. With 3 or fewer modules it clamps to 0 instead of
		// going negative.
		return Math.max(0, moduinfo.size() - 4);
	}

	@Override
	public Object getItem(int position) {
		return moduinfo.get(position + 4);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled view keeps its inflated layout, so only the text and the image are bound
		// again.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.more_pop_item, parent, false);
		}
		((TextView) v.findViewById(R.id.more_item_text)).setText(moduinfo.get(position + 4).getText());
		fb.display(v.findViewById(R.id.more_item_img), moduinfo.get(position + 4).getIcon());
		return v;
	}
}
