/*
 * Drives the avatar upload, the test screen and the location report under Robolectric. A
 * GameServer started per test takes the uploads, and UnityPlayer.messages records what reaches
 * Unity as "object.method: text". setUp clears those messages, gives UnityPlayer a started
 * activity and points the "upload.url" system property at the server. It also writes a nine-byte
 * image to the cache directory for the picker to return. Tests build activities by hand from the
 * intents the code launched and answer the picker through the shadow. Then waitFor pumps the main
 * looper while background uploads finish.
 */
package com.valdetor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.valdetor.test.TestActivity;
import com.valdetor.util.ImageUploadUtil;
import com.zenvemex.common.SDK;
import com.zenvemex.server.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 8: the avatar upload, the test screen and the GPS report to Unity. */
@RunWith(RobolectricTestRunner.class)
public class ValdetorTest {
	/**
	 * Nine bytes of image content; the expected upload size is the length of
	 * ImageUploadUtil.onImageFormat's output for them, not nine.
	 */
	private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
	private GameServer server;
	private Uri image;

	@Before
	public void setUp() throws Exception {
		UnityPlayer.messages.clear();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		server = new GameServer();
		// Tests redirect uploads by changing this property, as the failure test does.
		System.setProperty("upload.url", server.url("/rs/updown/up_image"));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
		Files.write(file.toPath(), IMAGE);
		image = Uri.fromFile(file);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until done, while background work goes on. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. Each round sleeps so background threads
		// can work, then idles the main looper so posted callbacks run; the final assert fails the
		// test on timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** SDK.startImageUpload, then ImageUploadActivity as Unity starts it, with its extras. */
	private ImageUploadActivity startImageUpload() throws Exception {
		SDK.startImageUpload();
		// SDK.startImageUpload launches from UnityPlayer.currentActivity; getNextStartedActivity
		// returns that intent and removes it from the shadow's queue.
		Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		assertEquals(ImageUploadActivity.class.getName(), started.getComponent().getClassName());
		// These extras are added by hand in Unity's place; ImageUploadSdk reads playerId and
		// serverId from this intent, giving the 42 and 3 in the recorded upload.
		started.putExtra("reciveObj", "Game").putExtra("reciveFunc", "OnAvatar").putExtra("playerId", "42").putExtra("serverId", "3");
		return Robolectric.buildActivity(ImageUploadActivity.class, started).setup().get();
	}

	/** The image picker's answer to the activity's request. */
	private static void pick(Activity activity, Uri picked) {
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		// A null pick becomes RESULT_CANCELED with no data, which leaves ImageUploadSdk's entity
		// null.
		shadowOf(activity).receiveResult(request.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				picked == null ? null : new Intent().setData(picked));
	}

	@Test
	public void pickedImageIsUploadedAndTheAnswerReachesUnity() throws Exception {
		ImageUploadActivity activity = startImageUpload();
		pick(activity, image);
		waitFor(activity::isFinishing);
		// The server records each upload as player ID, server ID and the byte length of the
		// uploaded image text.
		String answer = "playerId=42,serverId=3,bytes=" + ImageUploadUtil.onImageFormat(IMAGE).length();
		assertEquals(Collections.singletonList(answer), server.uploads);
		// Unity receives the server's answer as is, trailing line separator included, at the
		// Game.OnAvatar target taken from the extras.
		assertEquals(Collections.singletonList("Game.OnAvatar: " + answer + System.lineSeparator()), UnityPlayer.messages);
		assertEquals("头像上传成功！", shadowOf(ImageUploadActivity.proDialog).getMessage().toString());
	}

	/** After an upload that went through: no server, a server error, no image. */
	@Test
	public void failedOrMissingImageUploadsNothing() throws Exception {
		ImageUploadActivity activity = startImageUpload();
		pick(activity, image);
		waitFor(activity::isFinishing);
		// Port 1 on loopback refuses the connection, and the second URL is an unused path on the
		// live server; both must show the failure text.
		for (String url : new String[] {"http://127.0.0.1:1/rs/updown/up_image", server.url("/rs/updown/missing")}) {
			System.setProperty("upload.url", url);
			UnityPlayer.messages.clear();
			activity = startImageUpload();
			pick(activity, image);
			waitFor(activity::isFinishing);
			assertEquals("头像上传失败！", shadowOf(ImageUploadActivity.proDialog).getMessage().toString());
			// Unity still gets a message but it must not carry the upload fields; get(0) also
			// fails the test when no message arrived.
			assertFalse(UnityPlayer.messages.get(0).contains("playerId=42"));
		}

		System.setProperty("upload.url", server.url("/rs/updown/up_image"));
		activity = startImageUpload();
		// A cancelled pick must still finish the activity, and the upload count stays at the one
		// from the first round.
		pick(activity, null);
		waitFor(activity::isFinishing);
		assertEquals(1, server.uploads.size());
	}

	@Test
	public void testScreenUploadsThroughImageUploadBizAndOpensGps() throws Exception {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// TestActivity is not an ImageUploadActivity, so ImageUploadSdk sends its result through
		// ImageUploadBiz instead of ImageUploadBiz2.
		activity.findViewById(R.id.btn_activity_image_upload_btnImgUpload).performClick();
		pick(activity, image);
		// This path is awaited through a broadcast on the application instead of the activity
		// finishing.
		waitFor(() -> !shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals(1, server.uploads.size());
		assertEquals(1, UnityPlayer.messages.size());

		// The GPS button only starts GpsLocationActivity; the test checks the launched intent and
		// does not run it.
		activity.findViewById(R.id.btn_activity_image_upload_btnGps).performClick();
		assertEquals(GpsLocationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testScreenReportsAServerErrorAndTakesAResultAfterRecreation() throws Exception {
		System.setProperty("upload.url", server.url("/rs/updown/missing"));
		// recreate() destroys and rebuilds the activity, so the result below is delivered to a
		// fresh instance.
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().recreate().get();
		// callOnActivityResult feeds the result in directly, with no earlier picker request to
		// match.
		shadowOf(activity).callOnActivityResult(ImageUploadSdk.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(image));
		waitFor(() -> !shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		// The broadcast carries the outcome text under "isSuccess", here the image-upload failure
		// message, and Unity gets nothing.
		assertEquals("图片上传失败！", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getStringExtra("isSuccess"));
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}

	/** A geocoder that finds every place in one city. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("成都");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void locationFixSendsPositionAndCityToUnity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted so requestLocationUpdates does not throw
		// SecurityException.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent intent = new Intent(app, GpsLocationActivity.class).putExtra("reciveObj", "Game").putExtra("reciveFunc", "OnGps");
		GpsLocationActivity activity = Robolectric.buildActivity(GpsLocationActivity.class, intent).setup().get();

		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(30.5);
		location.setLongitude(104.25);
		// simulateLocation delivers the fix to the registered listener; 30.5 and 104.25 are exact
		// binary fractions, so the expected text can spell them as written.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		waitFor(activity::isFinishing);
		// Latitude, longitude and city arrive joined by commas at the Game.OnGps target from the
		// extras.
		assertEquals(Collections.singletonList("Game.OnGps: 30.5,104.25,成都"), UnityPlayer.messages);
		assertEquals("地理位置信息获取成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noLocationProviderToastsFailure() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With location disabled getBestProvider finds no enabled provider and returns null, so
		// GpsLocationActivity takes its failure branch.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		// Built without extras, so reciveObj and reciveFunc are null, and no Unity message is
		// expected.
		GpsLocationActivity activity = Robolectric.buildActivity(GpsLocationActivity.class).setup().get();
		waitFor(activity::isFinishing);
		assertEquals("地理位置信息获取失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}
}
