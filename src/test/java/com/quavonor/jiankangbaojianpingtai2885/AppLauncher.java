package com.quavonor.jiankangbaojianpingtai2885;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.webkit.WebView;

import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Starts the app as a user does (README): the back-end's replacement on port 8360, then the launcher under
 * Robolectric, and prints the main screen that opened. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer(Paths.get("stubs/data"), 8360);
		try {
			System.out.println("back-end: " + server.base() + ", app uses " + Constants.admin_url);
			Intent main = AppTestBase.launch();
			Activity screen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
					.asSubclass(Activity.class), main).setup().get();
			AppTestBase.await(() -> true);
			System.out.println("screen: " + screen.getClass().getSimpleName() + " (template " + Constants.Template + ")");
			System.out.println("shows: " + AppTestBase.texts(screen.getWindow().getDecorView()));
			Activity page = ((ActivityGroup) screen).getLocalActivityManager().getCurrentActivity();
			System.out.println("page: " + page.getClass().getSimpleName() + " loaded "
					+ shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
			System.out.println("page shows: " + AppTestBase.texts(page.getWindow().getDecorView()));
		} finally {
			server.stop();
		}
	}
}
