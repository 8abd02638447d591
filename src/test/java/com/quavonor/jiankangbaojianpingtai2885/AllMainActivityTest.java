/*
 * Robolectric tests that launch the app against a local BackendServer with chosen template,
 * ismenubg or colour settings. They check the main screen's tabs, the More popup or page for each
 * template, where each kind of module tap leads, the double-Back exit, and the relaunch on bad
 * settings.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.fragment.MoreActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.InformationActivity;
import com.quavonor.jiankangbaojianpingtai2885.view4.MoreActivity4;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AllMainActivityTest extends AppTestBase {

	/**
	 * The property must be set before launch(), because the launcher fetches the settings at that
	 * point.
	 */
	private AllMainActivity open(int template) {
		server.setup.addProperty("template", template);
		return Robolectric.buildActivity(AllMainActivity.class, launch()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsFromTheModulesAndATapOpensThatModulesPage() {
		AllMainActivity main = open(1);
		assertEquals("首页", text(main, R.id.main_text0));
		assertEquals("咨询", text(main, R.id.main_text3));
		assertEquals("更多", text(main, R.id.main_text4));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_ll4).getVisibility());

		// Tab 2 hosts module index 2 under the name Module3, so the names are index plus one.
		main.findViewById(R.id.main_ll2).performClick();
		Activity page = main.getLocalActivityManager().getActivity("Module3");
		assertEquals(MainActivity.loginfo.getModulesls().get(2).getHref(),
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("保健", text(page, R.id.title_center));
		// Without ismenubg, text colour marks the selected tab: green for the selected tab, grey
		// for the others.
		assertEquals(Color.parseColor("#2E8B57"), ((TextView) main.findViewById(R.id.main_text2)).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), ((TextView) main.findViewById(R.id.main_text0)).getCurrentTextColor());
	}

	@Test
	public void selectedBackgroundMarksTheTabWhenIsmenubgIsOne() {
		server.setup.addProperty("ismenubg", 1);
		AllMainActivity main = open(1);
		View tab0 = main.findViewById(R.id.main_ll0);
		View tab1 = main.findViewById(R.id.main_ll1);
		// Background images arrive asynchronously, so the looper is pumped until both are bitmaps.
		await(() -> tab0.getBackground() instanceof BitmapDrawable && tab1.getBackground() instanceof BitmapDrawable);
		assertEquals(Color.rgb(200, 230, 210), ((BitmapDrawable) tab0.getBackground()).getBitmap().getPixel(1, 1));
		assertEquals(Color.rgb(245, 245, 245), ((BitmapDrawable) tab1.getBackground()).getBitmap().getPixel(1, 1));
		// With ismenubg 1 the selected tab keeps the default grey text, and only the background
		// marks it.
		assertEquals(Color.parseColor("#666666"), ((TextView) main.findViewById(R.id.main_text0)).getCurrentTextColor());
	}

	@Test
	public void popupGridOfTemplateTwoRoutesEachKindOfModule() {
		AllMainActivity main = open(2);
		main.findViewById(R.id.main_ll4).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.more_pop_grid);
		// Template 2 shows More as a popup grid, with the same routing as the More page.
		assertRoutes(grid);
	}

	@Test
	public void popupListOfTemplateThree() {
		AllMainActivity main = open(3);
		main.findViewById(R.id.main_ll4).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.more3_pop_list);
		// 7 modules minus the 4 tabs leaves 3 rows, and row 1 is module 5.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("活动", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.more_item_text)).getText());
	}

	@Test
	public void morePageOfTemplatesOneFiveSixRoutesEachKindOfModule() {
		Activity more = null;
		// Templates 6, 5 and 1 all open MoreActivity as Module5. The routes are checked once, on
		// the last one.
		for (int template : new int[] {6, 5, 1}) {
			AllMainActivity main = open(template);
			main.findViewById(R.id.main_ll4).performClick();
			more = main.getLocalActivityManager().getActivity("Module5");
			assertEquals(MoreActivity.class, more.getClass());
		}
		assertRoutes((ListView) more.findViewById(R.id.more_list));
	}

	@Test
	public void morePageOfTemplateFourIsAGrid() {
		AllMainActivity main = open(4);
		main.findViewById(R.id.main_ll4).performClick();
		Activity more = main.getLocalActivityManager().getActivity("Module5");
		assertEquals(MoreActivity4.class, more.getClass());
		// Template 4 opens MoreActivity4, whose more_list is a grid with the same 3 items.
		assertEquals(3, ((GridView) more.findViewById(R.id.more_list)).getAdapter().getCount());
	}

	/** Item 0 is the message module, 1 a web page, 2 a tel: link. */
	private void assertRoutes(AbsListView list) {
		// Discards one earlier started intent, so the next read belongs to the first click.
		nextStarted();
		list.performItemClick(null, 0, 0);
		assertEquals(InformationActivity.class.getName(), nextStarted().getComponent().getClassName());
		list.performItemClick(null, 1, 1);
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(MainActivity.loginfo.getModulesls().get(5).getHref(), web.getStringExtra("url"));
		assertEquals(5, web.getIntExtra("index", -1));
		list.performItemClick(null, 2, 2);
		Intent other = nextStarted();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("tel:4008002885", other.getDataString());
		// From here Robolectric throws ActivityNotFoundException when no activity resolves, so the
		// second tel: tap reaches the toast branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, 2, 2);
		assertEquals("无法打开此链接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() {
		AllMainActivity main = open(1);
		// The first key-down only warns and a key-up does not count as a press. The second
		// key-down finishes the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aBrokenSetupRelaunchesTheLauncher() {
		// An unparseable colour makes the main screen restart the launcher with
		// FLAG_ACTIVITY_CLEAR_TOP.
		server.setup.addProperty("menu_default_color", "green-ish");
		open(1);
		Intent again = nextStarted();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
