/*
 * Checks the start screen: which main screen it opens for each menutype in the setup, what it does
 * with no server, and the plain WebViewActivity. launch() fills MainActivity.loginfo and
 * Constants.Template from the back-end's setup. Each later launch() reads the setup again, so
 * edits to server.setup apply to the next launch.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.AllMainActivity2;
import com.quavonor.jiankangbaojianpingtai2885.view.ArcmenuActivity;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void startOpensTheMainScreenThatTheSetupNames() {
		Intent main = launch();
		// With the default setup, the start opens AllMainActivity and sets template 1.
		assertEquals(AllMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, Constants.Template);
		assertEquals(7, MainActivity.loginfo.getModulesls().size());
		assertEquals("首页", MainActivity.loginfo.getModulesls().get(0).getText());
		assertEquals("#FFFFFF", MainActivity.loginfo.getResinfo().getTop_text_color());

		server.setup.addProperty("menutype", 2);
		assertEquals(AllMainActivity2.class.getName(), launch().getComponent().getClassName());
		server.setup.addProperty("menutype", 3);
		// The template is copied into Constants.Template on each start, so it changes from 1 to 4
		// here.
		server.setup.addProperty("template", 4);
		assertEquals(ArcmenuActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(4, Constants.Template);
	}

	@Test
	public void withNoServerAToastAndNoMainScreen() {
		// With the server stopped, the setup request fails: a toast appears, no screen follows,
		// and loginfo stays null as AppTestBase left it.
		server.stop();
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
		assertNull(MainActivity.loginfo);
	}

	@Test
	public void webViewActivityLoadsItsUrlAndTitlesItself() {
		launch();
		String href = MainActivity.loginfo.getModulesls().get(5).getHref();
		// Index 5 is the module whose text the title shows, 活动 in the data.
		Intent it = new Intent().putExtra("url", href).putExtra("index", 5);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
		assertEquals(href, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("活动", ((TextView) web.findViewById(R.id.title_center)).getText().toString());
		web.findViewById(R.id.title_left).performClick();
		assertTrue(web.isFinishing());
	}
}
