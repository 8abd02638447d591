/*
 * Hosts the main screen as an ActivityGroup whose modules are reached through a sliding grid of
 * icons instead of fixed tabs. onCreate loads the module list and image loader from
 * MainActivity.loginfo, builds the grid, then shows module 0. The toggle button slides the grid in
 * and out with two animations and flips its arrow icon, with isopen holding the state. Picking a
 * grid item runs a HomeActivity child for that module in the content frame and closes the grid if
 * it was open.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.LoginInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ModulesInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;
import com.quavonor.jiankangbaojianpingtai2885.fragment.HomeActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AllMainActivity2 extends ActivityGroup implements View.OnClickListener {
	private LinearLayout all_menu;
	private Context context = this;
	private FrameLayout content;
	private List<ModulesInfo> moduinfo;
	private LoginInfo loginfo;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private HomeActivity home0;
	private FinalBitmap fb;
	private ResInfo resinfo;

	private ImageView main_menu, main_menu2;

	private GridView pop_grid;

	private PopupWindow pop;

	private long nowtime = 0;

	private ListView template3_pop_list;

	/**
	 * These animations are loaded only by initAnim on a toggle tap, so down is always set whenever
	 * isopen is true.
	 */
	private Animation up, down;
	private boolean isopen = false;

	private GridView all_grid;

	/**
	 * Reloads both animations on every toggle. The up animation shows the panel when it starts,
	 * and the down animation hides it as INVISIBLE only when it ends, so the panel stays on screen
	 * while it slides out.
	 */
	private void initAnim() {
		up = AnimationUtils.loadAnimation(context, R.anim.menu_translate2);
		up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				all_menu.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		down = AnimationUtils.loadAnimation(context, R.anim.menu_translate);
		down.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				all_menu.setVisibility(View.INVISIBLE);

			}
		});
	}

	private void initData() {
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();// 获取各个模块信息
		fb = FinalBitmap.create(context);
	}

	private void initView() {
		all_menu = this.findViewById(R.id.all_menu);
		content = this.findViewById(R.id.main_content);
		main_menu = this.findViewById(R.id.main_menu);
		main_menu2 = this.findViewById(R.id.main_menu2);
		main_menu2.setOnClickListener(this);
		main_menu.setOnClickListener(this);
		all_grid = this.findViewById(R.id.all_grid);
		// main_menu is hidden, so the panel is normally toggled through main_menu2, which also
		// swaps its arrow icon.
		main_menu.setVisibility(View.GONE);

		all_grid.setBackgroundResource(R.drawable.menu_bk2);
		all_grid.setAdapter(new MyGridAdapter());
		all_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				selectTab(position);
			}
		});

	}

	/**
	 * 菜单栏图标
	 * 
	 */
	class MyGridAdapter extends BaseAdapter {
		private LinearLayout more4_item_ll;
		private ImageView img;
		private TextView tv;

		@Override
		public int getCount() {
			return moduinfo.size();
		}

		@Override
		public Object getItem(int i) {
			return moduinfo.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses a recycled item view when one is given, and only sets the icon of the module at
		 * this position. Grid position equals module index, which selectTab uses directly.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(context).inflate(
						R.layout.menu_item, null);
			}
			img = v.findViewById(R.id.menu_item_img);
			fb.display(img, moduinfo.get(position).getIcon());
			return v;
		}
	}

	/**
	 * Grid position p starts a HomeActivity child with extra index p under "Module" + p, replacing
	 * whatever the frame showed; position 3 uses "Module3". If the panel is open, it also slides
	 * out and the arrow resets.
	 */
	private void selectTab(int index) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("index", index);
		content.removeAllViews();
		content.addView(getLocalActivityManager().startActivity(
				"Module" + index, intent).getDecorView());
		if (isopen) {
			all_menu.startAnimation(down);
			main_menu2.setImageResource(R.drawable.menu_up);
			isopen = false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// A back down event more than 2000 ms after the last toast shows the toast again and
		// resets nowtime. A second one within 2000 ms finishes the activity, and up events and
		// other keys take the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if ((System.currentTimeMillis() - nowtime) > 2000) {
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT)
						.show();
			} else {
				finish();
				return true;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu:
			initAnim();
			if (isopen) {
				all_menu.startAnimation(down);
				isopen = false;
			} else {
				all_menu.startAnimation(up);

				isopen = true;
			}
			break;
		case R.id.main_menu2:

			initAnim();
			if (isopen) {
				all_menu.startAnimation(down);
				main_menu2.setImageResource(R.drawable.menu_up);
				isopen = false;
			} else {
				all_menu.startAnimation(up);
				main_menu2.setImageResource(R.drawable.menu_down);
				isopen = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_main2);
		initData();
		// initView must follow initData, because the grid adapter reads moduinfo and fb. No
		// exception handling surrounds this setup.
		initView();
		selectTab(0);
	}
}
