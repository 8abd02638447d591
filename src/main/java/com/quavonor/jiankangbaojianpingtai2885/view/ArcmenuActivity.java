/*
 * Hosts up to five module screens inside one window: this ActivityGroup starts each module as a
 * child activity and shows its decor view in the main_content frame. onCreate loads the module
 * list from MainActivity.loginfo, then builds two menus whose items each call selectTab with their
 * position. The ray menu is built but hidden, so the arc menu is the one the user sees. selectTab
 * swaps the frame's contents, starting HomeActivity with an index, or a "more" screen in the fifth
 * slot when there are over five modules. The arc menu is also kept in a static field so other
 * screens can recolor it or attach a touch listener.
 */
package com.quavonor.jiankangbaojianpingtai2885.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavonor.jiankangbaojianpingtai2885.MainActivity;
import com.quavonor.jiankangbaojianpingtai2885.R;
import com.quavonor.jiankangbaojianpingtai2885.bean.LoginInfo;
import com.quavonor.jiankangbaojianpingtai2885.bean.ModulesInfo;
import com.quavonor.jiankangbaojianpingtai2885.fragment.HomeActivity;
import com.quavonor.jiankangbaojianpingtai2885.fragment.MoreActivity;
import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.utils.Util;
import com.quavonor.jiankangbaojianpingtai2885.view4.MoreActivity4;
import com.quavonor.jiankangbaojianpingtai2885.widget.ArcMenu;
import com.quavonor.jiankangbaojianpingtai2885.widget.RayMenu;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressWarnings("deprecation")
public class ArcmenuActivity extends ActivityGroup {

	private LinearLayout all_menu;
	private FrameLayout content;
	private Context context = this;
	private WindowManager.LayoutParams lp;
	private RayMenu ray_menu;// 第一种菜单
	/**
	 * Static so that ontouch, towhite and togray can reach it. It holds the menu from the most
	 * recent initView until that screen is destroyed, and those methods throw NullPointerException
	 * when it holds none.
	 */
	private static ArcMenu arcMenu2;// 第二种菜单
	private static final String TAG = "ArcmenuActivity";

	private LoginInfo loginfo;
	private List<ModulesInfo> moduinfo;
	private FinalBitmap fb;

	/**
	 * 弧形菜单
	 * */
	private void initArcMenu(final ArcMenu menu, List<ModulesInfo> modu) {
		// Adds one item for each of the first four modules and a single fifth item for five or
		// more, so a list of 7 gives five items and an empty list gives none; item n calls
		// selectTab(n-1).
		if (modu.size() > 0) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.memu1);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(0);
				}
			});
		}
		if (modu.size() > 1) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu2);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(1);
				}
			});
		}
		if (modu.size() > 2) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu3);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(2);
				}
			});
		}
		if (modu.size() > 3) {

			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu4);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(3);
				}
			});
		}
		// This block and the next add the same fifth picture, one for exactly five modules and one
		// for more than five; selectTab decides which screen it opens.
		if (modu.size() == 5) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu5);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(4);
				}
			});
		}
		if (modu.size() > 5) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu5);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(4);
				}
			});
		}
	}

	/**
	 * Must run before initView, which reads moduinfo; it throws NullPointerException if
	 * MainActivity.loginfo has not been set.
	 */
	private void initData() {
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();
		fb = FinalBitmap.create(ArcmenuActivity.this);
	}

	private void initView() {
		all_menu = findViewById(R.id.all_menu);
		content = findViewById(R.id.main_content);
		ray_menu = findViewById(R.id.ray_menu);
		initrayMenu(ray_menu, moduinfo);
		arcMenu2 = findViewById(R.id.arc_menu_2);
		ray_menu.setVisibility(View.INVISIBLE);
		initArcMenu(arcMenu2, moduinfo);
		// Runs even when the module list is empty, so HomeActivity with index 0 is always shown
		// first; content must already be found, since selectTab fills it.
		selectTab(0);

	}

	/**
	 * Mirrors initArcMenu with the menu11 to menu15 pictures, but its size checks read the field
	 * moduinfo, so the item count follows the activity's module list rather than the modu
	 * argument.
	 */
	private void initrayMenu(final RayMenu menu, List<ModulesInfo> modu) {
		if (moduinfo.size() > 0) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu11);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(0);
				}
			});
		}
		if (moduinfo.size() > 1) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu12);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(1);
				}
			});
		}
		if (moduinfo.size() > 2) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu13);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(2);
				}
			});
		}
		if (moduinfo.size() > 3) {

			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu14);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(3);
				}
			});
		}
		if (moduinfo.size() == 5) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu15);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(4);
				}
			});
		}
		if (moduinfo.size() > 5) {
			ImageView item = new ImageView(this);
			item.setBackgroundResource(R.drawable.menu15);
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 选项卡切换
					selectTab(4);
				}
			});
		}

	}

	public static void ontouch(View.OnTouchListener el){
		arcMenu2.setOnTouchListener(el);
		
	}
	
	/* 双击按钮退出 */
	private long nowtime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back event other than ACTION_UP counts, so the press is handled on key down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			// nowtime holds the time of the last press that showed the hint and starts at 0, so
			// the first press always shows it. Example: a press at 10,000 ms stores 10,000; a
			// press at 11,500 is 1,500 ms later, not over 2,000, so the activity finishes; a press
			// at 12,500 would instead store the new time and show the hint again.
			if (System.currentTimeMillis() - nowtime > 2000) {
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			// Returning true consumes the event, so the back key gets no default handling here.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** 选项卡切换 **/
	private void selectTab(int index) {
		// Each case clears the frame before adding the new child's decor view, so only the chosen
		// module is shown; the ids "Module1" to "Module5" give each slot its own child in the
		// LocalActivityManager. An index outside 0 to 4 changes nothing.
		switch (index) {
		case 0:
			Intent intent0 = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent0.putExtra("index", 0);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module1", intent0).getDecorView());
			break;
		case 1:
			Intent intent1 = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent1.putExtra("index", 1);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module2", intent1).getDecorView());
			break;

		case 2:
			Intent intent2 = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent2.putExtra("index", 2);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module3", intent2).getDecorView());
			break;

		case 3:
			Intent intent3 = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent3.putExtra("index", 3);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module4", intent3).getDecorView());
			break;
		case 4:
			Intent intent4 = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent4.putExtra("index", 4);
			content.removeAllViews();
			// With fewer than five modules neither branch runs, and the frame stays empty after
			// removeAllViews.
			if (moduinfo.size() == 5) {
				content.addView(getLocalActivityManager().startActivity("Module5", intent4).getDecorView());
				
			} else if (moduinfo.size() > 5) {
				Log.i(TAG, "moduinfo.size() > 5");
				Window subActivity5;
				Intent intent5;
				// Constants.Template picks which "more" screen is used; both share the id
				// "Module5" with the five-module case.
				if (Constants.Template == 4) {
					intent5 = new Intent(ArcmenuActivity.this, MoreActivity4.class);
					subActivity5 = getLocalActivityManager().startActivity( "Module5", intent5);					
				} else {
					intent5 = new Intent(ArcmenuActivity.this, MoreActivity.class);
					subActivity5 = getLocalActivityManager().startActivity( "Module5", intent5);					
				}
				content.addView(subActivity5.getDecorView());
			}
			break;
		}
	}

	/**
	 * Loads one image away from the UI thread: doInBackground fetches the first URL through
	 * Util.getNetWorkBitmap, and onPostExecute sets the result on the view given to the
	 * constructor. At least one URL must be passed, or urls[0] throws.
	 */
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;

		public DownloadImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		protected Bitmap doInBackground(String... urls) {			
			String urldisplay = urls[0];
			Log.i("URL", urldisplay);
			return Util.getNetWorkBitmap(urldisplay);
		}

		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
	}

	public static void towhite() {
		arcMenu2.setBackgroundResource(R.color.white2);

	}

	public static void togray() {
		arcMenu2.setBackgroundResource(R.color.mask_bg3);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.arcmenu_main);
		initData();// 启动模块数据
		initView();// 模块界面
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this screen's own menu, so
		// destroying an older instance does not wipe the menu of a newer one.
		if (arcMenu2 == findViewById(R.id.arc_menu_2)) {
			arcMenu2 = null;
		}
	}

}
