/*
 * Exercises the settings screen and the screens it opens: the row targets, messages for a
 * signed-in member, cache clearing, sign-out, the hidden screen behind the version label, password
 * change and the update log. Most tests start with settings(), which runs launch() first.
 * Constants.session_id and LoginActivity.isThirdLogin are set before the screen is built, because
 * the rows' visibility is checked straight after building. Answers that arrive over the network
 * are waited for with await, on a toast or a field.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.view.ChangePwdActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.InformationActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.LoginActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.SecretActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.SettingActivity;
import com.quavonor.jiankangbaojianpingtai2885.view.UpInfoActivity;
import com.quavonor.jiankangbaojianpingtai2885.web.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

	private SettingActivity settings() {
		launch();
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * nextStarted reads the application's queue, so each call uses up one started intent; a row
	 * that starts nothing gives null.
	 */
	private static Intent click(SettingActivity s, int id) {
		s.findViewById(id).performClick();
		return nextStarted();
	}

	@Test
	public void rowsOpenTheirScreens() {
		SettingActivity s = settings();
		assertEquals("V  1.0", ((TextView) s.findViewById(R.id.hahahaha)).getText().toString());
		// With no session, the sign-out and messages rows stay invisible.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.Sign_out).getVisibility());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.setting_information).getVisibility());
		assertEquals(ChangePwdActivity.class.getName(), click(s, R.id.change_pwd).getComponent().getClassName());
		assertEquals(UpInfoActivity.class.getName(), click(s, R.id.updateinfo).getComponent().getClassName());
		// About opens WebViewActivity with its page in the url extra; feedback and league do the
		// same with their own m= value.
		Intent about = click(s, R.id.about_us);
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(server.base() + "index.php?m=about&c=index&a=index&appid=2885", about.getStringExtra("url"));
		assertTrue(click(s, R.id.Feedback).getStringExtra("url").contains("m=feedback"));
		assertTrue(click(s, R.id.league).getStringExtra("url").contains("m=unioninfo"));

		// A third-party login hides the password row. The flag is read when the screen is built,
		// so a new screen is built after setting it.
		LoginActivity.isThirdLogin = true;
		SettingActivity third = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, third.findViewById(R.id.change_pwd).getVisibility());
	}

	@Test
	public void messagesForASignedInMember() throws Exception {
		// A session id the back-end knows as zhangsan; with it the messages row is visible and its
		// page URL carries the id.
		Constants.session_id = "s-zhangsan-01";
		SettingActivity s = settings();
		assertEquals(View.VISIBLE, s.findViewById(R.id.setting_information).getVisibility());
		Intent it = click(s, R.id.setting_information);
		assertEquals(InformationActivity.class.getName(), it.getComponent().getClassName());
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class, it).setup().get();
		String url = shadowOf((WebView) info.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(server.base() + "index.php?m=message&c=index&a=index&appid=2885&session_id=s-zhangsan-01", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("您的体检报告已生成"));
		}
	}

	@Test
	public void clearCacheAsksFirst() throws Exception {
		SettingActivity s = settings();
		// The file that clearing the cache must remove.
		File cached = new File(s.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());

		s.findViewById(R.id.clear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog and leaves the file in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> !dialog.isShowing());
		assertTrue(cached.exists());

		s.findViewById(R.id.clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// await allows the deletion to finish after the click returns; the toast follows.
		await(() -> !cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutForgetsTheSessionOnBothSides() {
		// Sign-out clears the local session and isThirdLogin, sets result code 1, finishes the
		// screen and makes the server drop the member's session.
		Constants.session_id = "s-zhangsan-01";
		LoginActivity.isThirdLogin = true;
		SettingActivity s = settings();
		s.findViewById(R.id.Sign_out).performClick();
		await(() -> Constants.session_id == null);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		assertFalse(LoginActivity.isThirdLogin);
		assertNull(server.member("zhangsan").session_id);
	}

	@Test
	public void aRefusedOrFailedSignOutKeepsTheSession() {
		Constants.session_id = "s-unknown";
		SettingActivity s = settings();
		// Reset so that the wait below sees only the toast from this tap.
		ShadowToast.reset();
		s.findViewById(R.id.Sign_out).performClick();
		// The server does not know s-unknown and answers 未登录.
		await(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
		// Second try with the server down: some failure toast appears, the screen stays open and
		// the session is kept.
		server.stop();
		ShadowToast.reset();
		s.findViewById(R.id.Sign_out).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(s.isFinishing());
		assertEquals("s-unknown", Constants.session_id);
	}

	@Test
	public void tenthTapOnTheVersionOpensTheHiddenScreen() {
		SettingActivity s = settings();
		// Discards any intent still queued from start-up, so the null check after nine taps sees
		// only what the taps started.
		nextStarted();
		// Nine taps start nothing; the tenth opens SecretActivity.
		for (int i = 0; i < 9; i++) {
			s.findViewById(R.id.hahahaha).performClick();
		}
		assertNull(nextStarted());
		Intent secret = click(s, R.id.hahahaha);
		assertEquals(SecretActivity.class.getName(), secret.getComponent().getClassName());
		SecretActivity shown = Robolectric.buildActivity(SecretActivity.class, secret).setup().get();
		String text = texts(shown.getWindow().getDecorView()).toString();
		// The hidden screen shows the app id 2885 and the server's base URL; on failure, the
		// message lists all the texts.
		assertTrue(text, text.contains("2885") && text.contains(server.base()));
	}

	/**
	 * Fills the four fields, taps change and returns the toast that follows. The reset before the
	 * tap stops a toast from an earlier call being taken for this one.
	 */
	private static String change(ChangePwdActivity c, String user, String pwd, String one, String two) {
		((EditText) c.findViewById(R.id.my_username)).setText(user);
		((EditText) c.findViewById(R.id.my_pwd)).setText(pwd);
		((EditText) c.findViewById(R.id.change_pwd_one)).setText(one);
		((EditText) c.findViewById(R.id.change_pwd_two)).setText(two);
		ShadowToast.reset();
		c.findViewById(R.id.change_pwd_bt).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePassword() {
		launch();
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// Empty password, then a mismatch. An equal pair of five characters gets the same toast as
		// a mismatch.
		assertEquals("账号密码不能为空！", change(c, "zhangsan", "", "abcdef", "abcdef"));
		assertEquals("两次密码不相同", change(c, "zhangsan", "123456", "abcdef", "abcdeg"));
		assertEquals("两次密码不相同", change(c, "zhangsan", "123456", "abcde", "abcde"));
		// A wrong current password is refused by the server and the screen stays open.
		assertEquals("账号或密码错误", change(c, "zhangsan", "000000", "abcdef", "abcdef"));
		assertFalse(c.isFinishing());
		// 123456 is zhangsan's password in the data; success finishes the screen.
		assertEquals("修改成功", change(c, "zhangsan", "123456", "abcdef", "abcdef"));
		assertTrue(c.isFinishing());

		ChangePwdActivity again = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// The change is kept on the server: the old password now fails and abcdef works.
		assertEquals("账号或密码错误", change(again, "zhangsan", "123456", "qwerty", "qwerty"));
		assertEquals("修改成功", change(again, "zhangsan", "abcdef", "qwerty", "qwerty"));
	}

	@Test
	public void updateLogShowsTheSetupsText() {
		launch();
		UpInfoActivity up = Robolectric.buildActivity(UpInfoActivity.class).setup().get();
		// Shows loginfo's updateinfo text unchanged.
		assertEquals(MainActivity.loginfo.getUpdateinfo(), ((TextView) up.findViewById(R.id.updateinfo)).getText().toString());
		assertTrue(MainActivity.loginfo.getUpdateinfo().startsWith("V1.0"));
		assertEquals("更新日志", ((TextView) up.findViewById(R.id.title_center)).getText().toString());
	}
}
