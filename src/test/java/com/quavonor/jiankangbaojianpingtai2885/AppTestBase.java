package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.view.LoginActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Starts the back-end's replacement on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer(Paths.get("stubs/data"), 0);
		Constants.admin_url = server.base();
		Constants.session_id = null;
		Constants.Template = 0;
		LoginActivity.isThirdLogin = false;
		MainActivity.loginfo = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (network answers arrive on it). */
	protected static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Starts the launcher as a user does and returns the main screen it opens. */
	protected static Intent launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertNotNull(MainActivity.loginfo);
		return next[0];
	}

	/** The next activity that the app started, anywhere. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of the visible views under a view. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
