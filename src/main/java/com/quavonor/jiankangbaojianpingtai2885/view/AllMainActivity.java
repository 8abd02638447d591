/*
 * Hosts the main screen as an ActivityGroup. A five-slot bottom menu is built from the module list
 * and styling in MainActivity.loginfo. Each tapped slot runs a child activity through the
 * LocalActivityManager and puts that child's decor view in the content frame. onCreate must run
 * initData first, because view, slot and popup setup all read loginfo, moduinfo and fb. Under
 * templates 2 and 3 the fifth slot opens a popup of further modules, and a tap there opens a
 * message screen, an in-app web view or an outside viewer.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.ActivityGroup;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.quavonor.jiankangbaojianpingtai2885.adapter.MorePopAdapter;
import com.quavonor.jiankangbaojianpingtai2885.bean.LoginInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ModulesInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ResInfo;
import com.quavonor.jiankangbaojianpingtai2885.fragment.HomeActivity;
import com.quavonor.jiankangbaojianpingtai2885.fragment.MoreActivity;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.utils.Util;
import com.quavonor.jiankangbaojianpingtai2885.view4.MoreActivity4;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AllMainActivity extends ActivityGroup implements View.OnClickListener {
	private LinearLayout all_menu;
	private Context context = this;
	private FrameLayout content;
	/**
	 * Module entries in display order. Entry i fills menu slot i for the first five slots, and
	 * popup rows map to entries from index 4 on.
	 */
	private List<ModulesInfo> moduinfo;
	private LoginInfo loginfo;
	private LinearLayout main_ll0, main_ll1, main_ll2, main_ll3, main_ll4;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private HomeActivity home0;
	private ImageView image0, image1, image2, image3, image4;
	private TextView tv0, tv1, tv2, tv3, tv4;
	private FinalBitmap fb;
	private ResInfo resinfo;

	private GridView pop_grid;

	private PopupWindow pop;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
	 * 0, the first press always shows the toast.
	 */
	private long nowtime = 0;

	private ListView template3_pop_list;

	/**
	 * Returns all five slots to the unselected look: the shared menu background and the default
	 * colour for text and icon tint. selectTab calls it before highlighting, so only one slot
	 * looks selected.
	 */
	private void clear() {
		fb.display(main_ll0, loginfo.getMenubg());
		fb.display(main_ll1, loginfo.getMenubg());
		fb.display(main_ll2, loginfo.getMenubg());
		fb.display(main_ll3, loginfo.getMenubg());
		fb.display(main_ll4, loginfo.getMenubg());

		tv0.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));
		tv1.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));
		tv2.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));
		tv3.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));
		tv4.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));

		image0.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
		image1.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
		image2.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
		image3.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
		image4.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
	}

	/**
	 * Needs initView to have run first, since selectTab(0) uses the slot views and the content
	 * frame.
	 */
	private void init() {
		findViewById(R.id.main_ll0).setOnClickListener(this);
		findViewById(R.id.main_ll1).setOnClickListener(this);
		findViewById(R.id.main_ll2).setOnClickListener(this);
		findViewById(R.id.main_ll3).setOnClickListener(this);
		findViewById(R.id.main_ll4).setOnClickListener(this);
		selectTab(0);
	}

	/**
	 * Every later setup step reads these fields, so this runs before the views are built.
	 */
	private void initData() {
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();// 获取各个模块信息
		resinfo = loginfo.getResinfo();
		fb = FinalBitmap.create(context);
	}

	private void initView() {
		all_menu = this.findViewById(R.id.all_menu);
		content = this.findViewById(R.id.main_content);
		main_ll0 = this.findViewById(R.id.main_ll0);
		main_ll1 = this.findViewById(R.id.main_ll1);
		main_ll2 = this.findViewById(R.id.main_ll2);
		main_ll3 = this.findViewById(R.id.main_ll3);
		main_ll4 = this.findViewById(R.id.main_ll4);
		image0 = this.findViewById(R.id.main_image0);
		image1 = this.findViewById(R.id.main_image1);
		image2 = this.findViewById(R.id.main_image2);
		image3 = this.findViewById(R.id.main_image3);
		image4 = this.findViewById(R.id.main_image4);
		tv0 = this.findViewById(R.id.main_text0);
		tv1 = this.findViewById(R.id.main_text1);
		tv2 = this.findViewById(R.id.main_text2);
		tv3 = this.findViewById(R.id.main_text3);
		tv4 = this.findViewById(R.id.main_text4);

		System.out.println("----" + loginfo.getMenubg());
		fb.display(all_menu, loginfo.getMenubg());// 加载背景
		// Slots 0 and 1 only get their text and icon here. Slots 2 to 4 are also made visible, but
		// only when the list has enough entries.
		if (moduinfo.size() > 0) {
			tv0.setText(moduinfo.get(0).getText());
			fb.display(image0, moduinfo.get(0).getIcon());
		}
		if (moduinfo.size() > 1) {
			tv1.setText(moduinfo.get(1).getText());
			fb.display(image1, moduinfo.get(1).getIcon());
		}
		if (moduinfo.size() > 2) {
			tv2.setText(moduinfo.get(2).getText());
			fb.display(image2, moduinfo.get(2).getIcon());
			findViewById(R.id.main_ll2).setVisibility(View.VISIBLE);
		}
		if (moduinfo.size() > 3) {
			tv3.setText(moduinfo.get(3).getText());
			fb.display(image3, moduinfo.get(3).getIcon());
			findViewById(R.id.main_ll3).setVisibility(View.VISIBLE);
		}
		// With exactly five modules the fifth slot shows module 4 itself. With more than five it
		// becomes a "more" entry with a fixed drawable, and selectTab(4) then opens the popup or a
		// more screen instead of a single module.
		if (moduinfo.size() == 5) {
			tv4.setText(moduinfo.get(4).getText());
			fb.display(image4, moduinfo.get(4).getIcon());
			findViewById(R.id.main_ll4).setVisibility(View.VISIBLE);
		}
		if (moduinfo.size() > 5) {
			tv4.setText("更多");
			image4.setBackgroundResource(R.drawable.more);
			findViewById(R.id.main_ll4).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化弹出框
	 */
	private void initpop() {
		View view = null;
		int screenHeight2 = getWindowManager().getDefaultDisplay().getHeight();// 直接将高度传进去。
		// Templates 2 and 3 differ only in layout, a grid versus a list. Both use the same adapter
		// over the full module list and the same click listener.
		if (Constants.Template == 2) {
			view = LayoutInflater.from(context).inflate(R.layout.more_pop, null);
			pop_grid = view.findViewById(R.id.more_pop_grid);
			pop_grid.setAdapter(new MorePopAdapter(context, moduinfo, resinfo));
			pop_grid.setOnItemClickListener(itemClickListener);
		} else if (Constants.Template == 3) {
			view = LayoutInflater.from(context).inflate(R.layout.template3_more_pop, null);
			template3_pop_list = view.findViewById(R.id.more3_pop_list);
			template3_pop_list.setAdapter(new MorePopAdapter(context, moduinfo, resinfo));
			template3_pop_list.setOnItemClickListener(itemClickListener);
		}
		// Height is the screen minus the status bar minus 60dp, e.g. 1920 - 72 - 180 (60dp at
		// density 3) = 1668 px.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight2 - Util.getStatusBarHeight(context) - Util.dip2px(context, 60));
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_sina));
		pop.setFocusable(true);
	}

	/**
	 * Row position p is read as module p + 4, so the first row is the fifth module. A type of
	 * "message" opens the message screen, and an href starting with "http" opens the in-app web
	 * view with the url and that module index.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (moduinfo.get(position + 4).getType().equals("message")) {
				Intent it = new Intent(context, InformationActivity.class);
				startActivity(it);
			} else if (moduinfo.get(position + 4).getHref().startsWith("http")) {
				Intent it = new Intent(context, WebViewActivity.class);
				it.putExtra("url", moduinfo.get(position + 4).getHref());
				it.putExtra("index", position + 4);
				startActivity(it);
			} else {
				Intent intent2 = new Intent();
				// The href is handed to whichever app handles ACTION_VIEW for that URI. If no app
				// does, a toast says so.
				intent2.setAction(Intent.ACTION_VIEW);// 调用浏览器
				intent2.setData(Uri.parse(moduinfo.get(position + 4).getHref()));
				try {
					startActivity(intent2);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "无法打开此链接", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Indexes 0 to 4 are handled and any other value does nothing. A plain case clears all slots,
	 * highlights the chosen one, empties the frame and adds a HomeActivity child started under
	 * "Module" plus index + 1. For example, slot 2 runs under "Module3" with extra index 2.
	 */
	private void selectTab(int index) {
		Intent intent;
		switch (index) {
		case 0:
			clear();
			intent = new Intent(this, HomeActivity.class);
			intent.putExtra("index", 0);
			setSelectItemChange(main_ll0, tv0, image0);
			content.removeAllViews();
			content.addView(AllMainActivity.this.getLocalActivityManager().startActivity("Module1", intent)
					.getDecorView());

			break;
		case 1:
			clear();
			intent = new Intent(this, HomeActivity.class);
			intent.putExtra("index", 1);
			setSelectItemChange(main_ll1, tv1, image1);
			content.removeAllViews();
			content.addView(AllMainActivity.this.getLocalActivityManager().startActivity("Module2", intent)
					.getDecorView());
			break;
		case 2:
			clear();
			intent = new Intent(this, HomeActivity.class);
			intent.putExtra("index", 2);
			setSelectItemChange(main_ll2, tv2, image2);
			content.removeAllViews();
			content.addView(AllMainActivity.this.getLocalActivityManager().startActivity("Module3", intent)
					.getDecorView());
			break;
		case 3:
			clear();
			intent = new Intent(this, HomeActivity.class);
			intent.putExtra("index", 3);
			setSelectItemChange(main_ll3, tv3, image3);
			content.removeAllViews();
			content.addView(AllMainActivity.this.getLocalActivityManager().startActivity("Module4", intent)
					.getDecorView());
			break;
		case 4:
			// Under templates 2 and 3 this only shows the popup at the top of the content area;
			// the current page and the highlight stay as they are.
			if (Constants.Template == 2 || Constants.Template == 3) {
				pop.showAtLocation(content, Gravity.TOP, 0, 0);
			} else {
				clear();
				intent = new Intent(this, HomeActivity.class);
				intent.putExtra("index", 4);
				setSelectItemChange(main_ll4, tv4, image4);
				content.removeAllViews();
				// With exactly five modules this is an ordinary module page. With more, it hosts
				// MoreActivity for templates 1, 5 and 6, or MoreActivity4 for template 4, still
				// under "Module5". Any other count or template leaves the frame empty.
				if (moduinfo.size() == 5) {
					content.addView(AllMainActivity.this.getLocalActivityManager().startActivity("Module5", intent)
							.getDecorView());
				} else if (moduinfo.size() > 5) {
					if (Constants.Template == 1 || Constants.Template == 5 || Constants.Template == 6) {
						content.addView(AllMainActivity.this.getLocalActivityManager()
								.startActivity("Module5", new Intent(this, MoreActivity.class)).getDecorView());
					} else if (Constants.Template == 4) {
						content.addView(AllMainActivity.this.getLocalActivityManager()
								.startActivity("Module5", new Intent(this, MoreActivity4.class)).getDecorView());
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * With ismenubg 1 the slot gets the selected background image but keeps the default colour.
	 * With 0, only the text and icon tint switch to the selected colour. Any other value, or a
	 * missing colour or image, leaves the cleared look.
	 */
	private void setSelectItemChange(View vi, TextView tv, ImageView image) {
		if (loginfo.getIsmenubg() == 1) {
			if (loginfo.getMenu_select_bg() != null && loginfo.getMenu_default_color() != null) {
				fb.display(vi, loginfo.getMenu_select_bg());
				tv.setTextColor(Color.parseColor(loginfo.getMenu_default_color()));
				image.setColorFilter(Color.parseColor(loginfo.getMenu_default_color()));
			}
		} else if (loginfo.getIsmenubg() == 0) {
			if (loginfo.getMenu_select_color() != null) {
				tv.setTextColor(Color.parseColor(loginfo.getMenu_select_color()));
				image.setColorFilter(Color.parseColor(loginfo.getMenu_select_color()));
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// Only non-up back events are handled, so repeats while the key is held count too. Two
		// presses within 2000 ms exit: a press at 10000 ms shows the toast, and a press at 11500
		// ms (gap 1500) finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			if ((System.currentTimeMillis() - nowtime) > 2000) {
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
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
		case R.id.main_ll0:
			selectTab(0);
			break;
		case R.id.main_ll1:
			selectTab(1);
			break;
		case R.id.main_ll2:
			selectTab(2);
			break;
		case R.id.main_ll3:
			selectTab(3);
			break;
		case R.id.main_ll4:
			selectTab(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_main);
		initData();
		// Only view, slot and popup setup are guarded. If any of them throws, the app's launch
		// activity is started again with FLAG_ACTIVITY_CLEAR_TOP, and this activity is not
		// finished here.
		try {
			initView();
			init();
			initpop();
		} catch (Exception e) {

			Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(
					getBaseContext().getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		}

	}

}
