/*
 * Walks one player session through login, pay and avatar upload in a single Robolectric test,
 * printing each step instead of asserting. It points the upload and charge system properties at a
 * GameServer and selects SdkTencent by class name. It opens the login window with a JSON request
 * naming the Unity callback and presses the QQ button; WGPlatform.WGLogin answers that no client
 * is installed, and the printed toast shows it. Then it asks to pay 600 and prints how many charge
 * reports the server received. Finally it picks a red PNG for ImageUploadActivity and waits for
 * that activity to finish. It then prints the dialog text and every Unity message.
 */
package com.zenvemex.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.tencent.tmgp.jzxytx.tencent.LoginActivity;
import com.tencent.tmgp.sctl.batu.R;
import com.unity3d.player.UnityPlayer;
import com.valdetor.view.ImageUploadActivity;
import com.zenvemex.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The example: Unity's part, played by hand against the stand-in game server.
 * Run it with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		GameServer server = new GameServer();
		System.setProperty("upload.url", server.url("/rs/updown/up_image"));
		System.setProperty("charge.url", server.url("/web/tencent/charge"));
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SDK.SetClassName("com.zenvemex.kj.xproject.platform.sdk_tencent.SdkTencent");

		// CallbackObject and CallbackMethod name the Unity object and method that later receive
		// login messages, as SdkTencentTest's "Game.OnLogin" entries show.
		SDK.OpenLoginWindow("{\"CallbackObject\":\"Game\",\"CallbackMethod\":\"OnSdk\"}");
		Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		System.out.println("The player presses the QQ button");
		login.findViewById(R.id.qqlogin_button).performClick();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		// Amount, server, player, recharge name and order travel as one JSON string; no payment
		// callback follows, so the printed charge count is expected to be zero.
		SDK.OpenPay("{\"Amount\":\"600\",\"ServerID\":\"1\",\"Platform\":\"tencent\",\"PlayerID\":\"10001\","
				+ "\"RechargeName\":\"元宝\",\"OrderID\":\"order1\"}");
		System.out.println("OpenPay: the stand-in Unipay answered unpaid; charge reports sent: " + server.charges.size());

		SDK.startImageUpload();
		started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		// The intent is used as SDK.startImageUpload built it, so the activity sees only the
		// extras that call added.
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class, started).setup().get();
		File image = new File(upload.getCacheDir(), "avatar.png");
		// A real encoded 8×8 red image; the quality of 100 is ignored for lossless PNG.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The player picks " + image.getName());
		IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
		shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		// Unlike ValdetorTest.waitFor this loop has no cap. It sleeps 10 ms to let the upload
		// work, then idles the main looper to run posted callbacks.
		while (!upload.isFinishing()) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Upload dialog: " + shadowOf(ImageUploadActivity.proDialog).getMessage());
		System.out.println("Unity received " + UnityPlayer.messages.size() + " messages: " + UnityPlayer.messages);
		server.stop();
	}
}
