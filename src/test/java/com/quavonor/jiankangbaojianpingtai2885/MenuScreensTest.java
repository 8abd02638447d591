/*
 * Checks the two alternative main screens that the setup's menutype picks: the grid menu (menutype
 * 2, AllMainActivity2) and the arc menu (menutype 3, ArcmenuActivity). Each test edits the
 * back-end's setup JSON before calling launch(), because launch() reads it. Pages are embedded
 * activities, found in the LocalActivityManager by the id "Module<n>". Each page is checked by
 * comparing the URL its WebView last loaded with the module's href in MainActivity.loginfo.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavonor.jiankangbaojianpingtai2885.fragment.HomeActivity;
import com.quavonor.jiankangbaojianpingtai2885.fragment.MoreActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity2;
import com.quavonor.jiankangbaojianpingtai2885.view.ArcmenuActivity;
import com.quavonor.jiankangbaojianpingtai2885.view4.MoreActivity4;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuScreensTest extends AppTestBase {

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/**
	 * Reads the setup that the latest launch() stored, so it is only meaningful after launch().
	 */
	private static String href(int index) {
		return MainActivity.loginfo.getModulesls().get(index).getHref();
	}

	/**
	 * Advances the main looper's clock by one second so the menu's show and hide animations finish
	 * before visibility is checked.
	 */
	private static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void gridMenuOpensClosesAndPicksAModule() {
		server.setup.addProperty("menutype", 2);
		// The screen is built from the intent that launch() returns; at start it embeds module 0
		// under the id Module0.
		AllMainActivity2 main = Robolectric.buildActivity(AllMainActivity2.class, launch()).setup().get();
		assertEquals(href(0), loaded(main.getLocalActivityManager().getActivity("Module0")));
		View menu = main.findViewById(R.id.all_menu);
		ImageView toggle = (ImageView) main.findViewById(R.id.main_menu2);
		// The menu starts hidden.
		assertEquals(View.INVISIBLE, menu.getVisibility());

		toggle.performClick();
		animate();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The toggle icon is menu_down while the menu is open and menu_up again once it is closed,
		// as checked at the end.
		assertEquals(R.drawable.menu_down, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		GridView grid = (GridView) main.findViewById(R.id.all_grid);
		// Seven entries, matching the seven modules that StartTest finds in the default setup.
		assertEquals(7, grid.getAdapter().getCount());

		// Tapping position 3 opens the module at index 3 under id Module3 and closes the menu
		// again.
		grid.performItemClick(null, 3, 3);
		animate();
		assertEquals(href(3), loaded(main.getLocalActivityManager().getActivity("Module3")));
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// Open, then close with the toggle itself, to check that the toggle alone hides the menu
		// and restores its icon.
		toggle.performClick();
		animate();
		toggle.performClick();
		animate();
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(R.drawable.menu_up, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Each call edits the setup and launches again, so it sees any setup edits made since the
	 * previous call.
	 */
	private ArcmenuActivity arc() {
		server.setup.addProperty("menutype", 3);
		return Robolectric.buildActivity(ArcmenuActivity.class, launch()).setup().get();
	}

	/** Opens the arc menu and taps its item (1 to 5); the item's page is returned. */
	private static Activity tap(ArcmenuActivity main, int item) {
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.arc_menu_2);
		// Child 0 is the button that opens the menu; children 1 to 5 are its items, which become
		// GONE again after one is tapped.
		menu.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, menu.getChildAt(item).getVisibility());
		menu.getChildAt(item).performClick();
		assertEquals(View.GONE, menu.getChildAt(item).getVisibility());
		// Arc items are numbered from 1: item n is embedded as Module<n>, while its href is that
		// of module n-1, as the test below shows.
		return main.getLocalActivityManager().getActivity("Module" + item);
	}

	@Test
	public void arcMenuItemsOpenTheirModulesAndTheFifthTheOverflow() {
		ArcmenuActivity main = arc();
		// Six children: the toggle and five items.
		assertEquals(6, ((ViewGroup) main.findViewById(R.id.arc_menu_2)).getChildCount());
		// At start, Module1 shows module 0's href.
		assertEquals(href(0), loaded(main.getLocalActivityManager().getActivity("Module1")));
		assertEquals(href(1), loaded(tap(main, 2)));
		assertEquals(href(3), loaded(tap(main, 4)));
		// With the default setup's seven modules, item 5 opens the overflow screen instead of a
		// module page.
		assertEquals(MoreActivity.class, tap(main, 5).getClass());

		server.setup.addProperty("template", 4);
		// Template 4 picks MoreActivity4 as the overflow.
		assertEquals(MoreActivity4.class, tap(arc(), 5).getClass());

		// Removes index 6 first so that index 5 still names the right entry. Five modules remain,
		// so item 5 opens module 4 as an ordinary HomeActivity page.
		server.setup.getAsJsonArray("modulesls").remove(6);
		server.setup.getAsJsonArray("modulesls").remove(5);
		Activity fifth = tap(arc(), 5);
		assertEquals(HomeActivity.class, fifth.getClass());
		assertEquals(href(4), loaded(fifth));
	}

	@Test
	public void towhiteAndTograyChangeTheArcMenusBackground() {
		ArcmenuActivity main = arc();
		View menu = main.findViewById(R.id.arc_menu_2);
		// These are static calls that take no screen, yet they repaint this screen's menu
		// background: first white2, then mask_bg3.
		ArcmenuActivity.towhite();
		assertEquals(main.getResources().getColor(R.color.white2), ((ColorDrawable) menu.getBackground()).getColor());
		ArcmenuActivity.togray();
		assertEquals(main.getResources().getColor(R.color.mask_bg3), ((ColorDrawable) menu.getBackground()).getColor());
	}
}
