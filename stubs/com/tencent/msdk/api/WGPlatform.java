// Stand-in for Tencent MSDK (sign-in service). No QQ or WeChat client is on this machine, so
// WGLogin answers with that platform's not-installed flag. A client's answer arrives as an intent
// with the extras "platform" (int, EPlatform.val()), "flag" (int), "desc", "open_id", "pf",
// "pf_key" and one "token_<type>" (String) a token; handleCallback hands it to the observer.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	private static Activity activity;
	private static WGPlatformObserver observer;

	public static void Initialized(Activity act, MsdkBaseInfo info) {
		activity = act;
	}

	public static void WGSetPermission(int permission) {
	}

	public static void WGSetObserver(WGPlatformObserver obs) {
		observer = obs;
	}

	public static boolean IsDifferentActivity(Activity act) {
		return act != activity;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return intent != null && intent.getIntExtra("platform", 0) == EPlatform.ePlatform_QQHall.val();
	}

	public static void handleCallback(Intent intent) {
		if (intent == null || !intent.hasExtra("flag")) {
			return;
		}
		LoginRet ret = new LoginRet();
		ret.platform = intent.getIntExtra("platform", 0);
		ret.flag = intent.getIntExtra("flag", -1);
		ret.desc = intent.getStringExtra("desc");
		ret.open_id = intent.getStringExtra("open_id");
		ret.pf = intent.getStringExtra("pf");
		ret.pf_key = intent.getStringExtra("pf_key");
		for (String key : intent.getExtras().keySet()) {
			if (key.startsWith("token_")) {
				ret.token.add(new TokenRet(Integer.parseInt(key.substring(6)), intent.getStringExtra(key)));
			}
		}
		observer.OnLoginNotify(ret);
	}

	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.platform = platform.val();
		ret.flag = platform == EPlatform.ePlatform_Weixin ? 2000 : 1001;
		ret.desc = "client not installed";
		observer.OnLoginNotify(ret);
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestory(Activity act) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
