/*
 * Shows a login screen with QQ and WeChat buttons and drives the WGPlatform login flow. onCreate
 * fills an MsdkBaseInfo, initializes WGPlatform and registers an MsdkCallback that holds this
 * activity, so login results can close it. Each button posts work to the UI thread. That work
 * either finishes this activity, when WGPlatform reports a different activity, or hands the launch
 * intent to WGPlatform and starts login on that platform. Intents from a non-hall launch and every
 * later intent from onNewIntent go to handleCallback. Each lifecycle event is forwarded to the
 * matching WGPlatform hook after the superclass call.
 */
package com.tencent.tmgp.jzxytx.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.tencent.tmgp.sctl.batu.R;
import com.unity3d.player.UnityPlayer;

public class LoginActivity extends Activity {
	
	private ImageButton qqbtn;
	private ImageButton wxbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		qqbtn = (ImageButton) findViewById(R.id.qqlogin_button);
		wxbtn = (ImageButton) findViewById(R.id.wxlogin_button);

		MsdkBaseInfo qqInfo = new MsdkBaseInfo();
		qqInfo.qqAppId = "YOUR_QQ_APP_ID";
		qqInfo.qqAppKey = "YOUR_QQ_APP_KEY";
		qqInfo.wxAppId = "YOUR_WX_APP_ID";
		qqInfo.msdkKey = "YOUR_MSDK_KEY";
		qqInfo.offerId = "YOUR_QQ_APP_ID";
		qqInfo.appVersionName = "6.9";
		qqInfo.appVersionCode = 69;

		// 初始化WGPlatform
		WGPlatform.Initialized(this, qqInfo);
		// 设置权限
		WGPlatform.WGSetPermission(16777215);

		// 设置回调观察者，实现在MsdkCallback
		MsdkCallback callback = new MsdkCallback();
		// The callback must hold this activity before any login result arrives, because
		// OnLoginNotify shows its failure toasts on it and then finishes it.
		callback.setLoginActivity(this);

		WGPlatform.WGSetObserver(callback);

		qqbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The work is posted through the Unity player's current activity, not through this
				// one, though the runnable still acts on LoginActivity.this.
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Activity _activity = LoginActivity.this;
							// When WGPlatform reports a different activity, this screen closes
							// instead of starting a second login.
							if (WGPlatform.IsDifferentActivity(_activity)) {
								Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
								_activity.finish();
							} else {
								// The launch intent is handed to WGPlatform before login starts;
								// the WeChat button below follows the same order.
								WGPlatform.handleCallback(_activity.getIntent());
								WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
							}
						} catch (Exception e) {
							Log.e("errer", e.getMessage());
						}
					}
				});
			}
		});

		wxbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Activity _activity = LoginActivity.this;
							if (WGPlatform
									.IsDifferentActivity(_activity)) {
								Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
								_activity.finish();
							} else {
								Log.e("WX", "WX");
								WGPlatform.handleCallback(_activity.getIntent());
								WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
							}
						} catch (Exception e) {
							Log.e("errer", e.getMessage());
						}
					}
				});
			}
		});

		// A launch from the hall skips handleCallback here, while any other launch intent is
		// passed on.
		if (WGPlatform.wakeUpFromHall(getIntent())) {
			Log.e("info", "微信登录回调--->拉起平台为大厅");
			Logger.d("LoginPlatform is Hall");
		} else {
			Log.e("info", "微信登录回调--->拉起平台不是大厅");
			Logger.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(getIntent());
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d("onNewIntent in loginActivity");
		super.onNewIntent(intent);
		// Unlike onCreate, both branches pass the new intent to handleCallback, so the hall check
		// only changes what is logged.
		if (WGPlatform.wakeUpFromHall(intent)) {
			Log.e("info", "微信登录回调--->拉起平台为大厅");
			Logger.d("LoginPlatform is Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		} else {
			Log.e("info", "微信登录回调--->拉起平台不是大厅");
			Logger.d("LoginPlatform is not Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		}
	}

	/**
	 * Each lifecycle hook calls super first and then the WGPlatform hook of the same name.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		WGPlatform.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WGPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WGPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WGPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WGPlatform.onDestory(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Every activity result is forwarded to WGPlatform without filtering by request code.
		WGPlatform.onActivityResult(requestCode, responseCode, data);
	}

}
