/*
 * Checks the agreement screen's WebView wiring and the two-tab login screen. The agreement test
 * fetches the page from the back-end itself to find a real link. It then calls the screen's
 * WebViewClient and key listener by hand, because Robolectric's WebView neither renders nor
 * follows links.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.view.ProtocolActivity;
import com.quavonor.jiankangbaojianpingtai2885.view2.LoginActivity2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ProtocolAndLoginTest extends AppTestBase {

	/**
	 * Reads the whole body of a URL as UTF-8 text; throws if the request fails.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void agreementLoadsAndALinkIsFollowedInside() throws Exception {
		// launch() runs first; the agreement URL then points at this test's server with appid 1.
		launch();
		ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		WebView web = (WebView) p.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.base() + "index.php?m=doc&c=index&a=index&appid=1&cnt=agreement", url);
		String page = fetch(url);
		assertTrue(page.contains("用户协议"));
		// The first href on the page is the link the test follows.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// onPageStarted shows the title's progress view and onPageFinished hides it.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, p.findViewById(R.id.title_pro).getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, p.findViewById(R.id.title_pro).getVisibility());
		// Returning true means the screen takes the link itself and loads it in the same WebView,
		// as the next check shows.
		assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
		assertEquals(link.group(1), shadowOf(web).getLastLoadedUrl());
		assertTrue(fetch(link.group(1)).contains("使用规则"));

		// Robolectric's WebView keeps no history of its own and does not hand keys to its OnKeyListener:
		// the test records the two pages and calls the screen's listener.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(link.group(1));
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		// First back press: with two history entries, the listener goes back once and consumes the
		// key.
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// The second back press is not consumed and does not finish the screen; only the title's
		// left button does.
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(p.isFinishing());
		p.findViewById(R.id.title_left).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void loginAndRegisterTabsSwitchBothWays() {
		// Built without launch() and with no intent.
		LoginActivity2 l = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		// The register tab hides the login form, shows the register form and hides the login
		// underline; its own label turns white and the login label turns grey.
		l.findViewById(R.id.register2).performClick();
		assertEquals(View.GONE, l.findViewById(R.id.login2_ll).getVisibility());
		assertEquals(View.VISIBLE, l.findViewById(R.id.login2_ll2).getVisibility());
		assertEquals(View.INVISIBLE, l.findViewById(R.id.login2_line).getVisibility());
		assertEquals(Color.WHITE, ((TextView) l.findViewById(R.id.register2_tv)).getCurrentTextColor());
		assertEquals(Color.parseColor("#cccccc"), ((TextView) l.findViewById(R.id.login2_tv)).getCurrentTextColor());

		l.findViewById(R.id.login2).performClick();
		assertEquals(View.VISIBLE, l.findViewById(R.id.login2_ll).getVisibility());
		assertEquals(View.GONE, l.findViewById(R.id.login2_ll2).getVisibility());
		assertEquals(View.INVISIBLE, l.findViewById(R.id.register2_line).getVisibility());
		assertEquals(Color.WHITE, ((TextView) l.findViewById(R.id.login2_tv)).getCurrentTextColor());

		l.findViewById(R.id.login2_title_left).performClick();
		assertTrue(l.isFinishing());
	}
}
