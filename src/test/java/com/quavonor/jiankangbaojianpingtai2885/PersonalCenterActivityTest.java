/*
 * Drives the avatar and nickname screen through its pop-up: a gallery pick or a camera shot, then
 * the crop request the screen starts next, then the upload. Robolectric runs no gallery, camera or
 * cropper. The test therefore writes a real PNG itself and feeds each result back with
 * receiveResult, in the order the screen asks for them. The avatar is saved at
 * Constants.cameraPath + Constants.iconHead, and the test deletes it first so that each check sees
 * a file written by this run.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavonor.jiankangbaojianpingtai2885.utils.Constants;
import com.quavonor.jiankangbaojianpingtai2885.view.PersonalCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterActivityTest extends AppTestBase {

	/**
	 * launch() runs the app's start first, which fills MainActivity.loginfo; the screen is then
	 * built with no intent.
	 */
	private PersonalCenterActivity open() {
		launch();
		return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
	}

	private static void writeImage(File file) throws Exception {
		// A 400 x 300 solid PNG; the saved avatar's size does not follow from it (see crop).
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 40, 40));
		// mkdirs because the camera's output path may point into a folder that does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the avatar, then the pop-up's button; returns what it started. */
	private static IntentForResult choose(PersonalCenterActivity p, int button) {
		p.findViewById(R.id.personal_icon).performClick();
		// getLatestPopupWindow gives the last pop-up shown anywhere in the app, which here is the
		// one opened by the avatar tap.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(button).performClick();
		return shadowOf(p).getNextStartedActivityForResult();
	}

	/** Answers the crop that the screen starts with the image file; returns the saved avatar. */
	private static File crop(PersonalCenterActivity p, Intent answer) {
		// The crop request must be the next activity started for a result after the pick or
		// capture, so the calls must come in that order.
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, answer);
		File saved = new File(Constants.cameraPath + Constants.iconHead);
		assertTrue(saved.isFile());
		Bitmap avatar = BitmapFactory.decodeFile(saved.getPath());
		// Robolectric's MediaStore hands over a 100 x 100 bitmap; the screen scales it down by 20.
		assertEquals(5, avatar.getWidth());
		assertEquals(5, avatar.getHeight());
		// After the crop, the avatar view must show an image.
		assertTrue(((ImageView) p.findViewById(R.id.personal_icon)).getDrawable() != null);
		return saved;
	}

	private static File pickFromGallery(PersonalCenterActivity p) throws Exception {
		IntentForResult pick = choose(p, R.id.btn_pick_photo);
		// The gallery is opened with ACTION_GET_CONTENT. The test answers with the file's Uri as
		// data and gives the same Uri again as the crop answer.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File image = new File(p.getCacheDir(), "gallery.png");
		writeImage(image);
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		return crop(p, new Intent().setData(Uri.fromFile(image)));
	}

	@Test
	public void pictureFromTheGalleryOrTheCameraIsShownAndSaved() throws Exception {
		PersonalCenterActivity p = open();
		// Removes any avatar left from before, so that isFile in crop proves this pick wrote it.
		new File(Constants.cameraPath + Constants.iconHead).delete();
		pickFromGallery(p);

		new File(Constants.cameraPath + Constants.iconHead).delete();
		IntentForResult camera = choose(p, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen names the capture file itself, <digits>.jpg, and passes it in EXTRA_OUTPUT.
		// The test writes an image there because the camera's result intent is null.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(photo.getLastPathSegment().matches("\\d+\\.jpg"));
		writeImage(new File(photo.getPath()));
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The crop answer is null here too, yet the saved avatar is still 5 x 5.
		crop(p, null);
	}

	@Test
	public void confirmWithoutAPictureAsksForOne() {
		PersonalCenterActivity p = open();
		p.findViewById(R.id.title_right).performClick();
		// With no picture chosen, confirming shows a toast asking for one.
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadAndNameChangeReachTheServer() throws Exception {
		// A session id that the back-end ties to member zhangsan, looked up below.
		Constants.session_id = "s-zhangsan-01";
		PersonalCenterActivity p = open();
		File saved = pickFromGallery(p);
		((EditText) p.findViewById(R.id.personal_et)).setText("张三丰");
		// Confirming uploads the avatar and the new nickname; the screen finishes after the
		// success toast.
		p.findViewById(R.id.title_right).performClick();
		await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(p.isFinishing());

		BackendServer.Member member = server.member("zhangsan");
		assertEquals("张三丰", member.nickname);
		// The server stores the URL that the app keeps in Constants.iconpic; fetching it must
		// return the saved file byte for byte.
		assertEquals(Constants.iconpic, member.avatar);
		assertEquals("张三丰", Constants.nickname);
		try (InputStream in = new URL(member.avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
	}
}
