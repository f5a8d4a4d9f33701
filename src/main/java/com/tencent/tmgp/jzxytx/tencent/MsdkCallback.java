/*
 * Receives WGPlatform login results and turns a successful QQ or WeChat authorization into a
 * type-1 UnityMessage sent to Unity through SendToUnity. OnLoginNotify stores the result in the
 * static ret and logs it through toastCallbackInfo. It then picks tokens out of the result by type
 * and records the platform in the static TYPE_LOGIN, "0" for QQ and "1" for WeChat. Known failure
 * flags show a toast on the activity given to setLoginActivity. That call must come first, because
 * every result ends by finishing that activity. The other observer and SDK methods have empty
 * bodies or return null.
 */
package com.tencent.tmgp.jzxytx.tencent;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenvemex.common.SDK;
import com.zenvemex.common.UnityMessage;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkCallback extends SDK implements WGPlatformObserver {
	/**
	 * Null until the first successful login; failures leave it unchanged.
	 */
	public static String TYPE_LOGIN;
	/**
	 * Static, so the last QQ login's type-2 token value stays for pay across activities.
	 */
	public static String qqPayTokenExpire = "";
	private LoginActivity loginActivity;
	/**
	 * Holds the last login result of any platform or flag and is replaced on each OnLoginNotify.
	 */
	public static LoginRet ret;

	/**
	 * 设置
	 */
	public void setLoginActivity(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void OnRelationNotify(RelationRet relationRet) {

	}

	/**
	 * 
	 * 登录结果回调
	 * 
	 */
	@Override
	public void OnLoginNotify(LoginRet loginRet) {
		String qqAccessToken;
		String wxAccessToken;
		String wxRefresh;
		ret = loginRet;

		toastCallbackInfo(loginRet.platform, "登录", loginRet.flag, loginRet.desc);
		// Results from any other platform value skip both branches but still finish the activity
		// below.
		EPlatform curPlatform = EPlatform.getEnum(loginRet.platform);
		if (curPlatform == EPlatform.ePlatform_QQ) {
			switch (loginRet.flag) {
			case 0: // 授权成功
				Log.e("登录授权", "QQ成功授权");
				qqAccessToken = "";
				// qqPayTokenExpire is static, so clearing it here keeps a pay token from an
				// earlier login from being sent when this result has no type 2 token. If a type
				// appears twice, the last value wins.
				qqPayTokenExpire = "";
				for (TokenRet tr : loginRet.token) {
					// 1: access token, 2: pay token
					switch (tr.type) {
					case 1:
						qqAccessToken = tr.value;
						break;
					case 2:
						qqPayTokenExpire = tr.value;
						break;
					default:
						break;
					}
				}
				// Example: open_id "A" with one token of type 1 valued "T" and no type 2 token
				// sends user_id "A", access_token "T", pay_token "", wx_refresh "" and type "0".
				UnityMessage msg = UnityMessage.Create(1);
				msg.put("user_id", loginRet.open_id);
				msg.put("pf", loginRet.pf);
				msg.put("pf_key", loginRet.pf_key);
				msg.put("pay_token", qqPayTokenExpire);
				msg.put("wx_refresh", "");
				msg.put("access_token", qqAccessToken);
				msg.put("type", "0");
				SendToUnity(msg);
				TYPE_LOGIN = "0";
				break;
			
			// 1001 and 1004 share the install-QQ toast, and unlisted flags show no toast.
			case 1001:
			case 1004:
				Toast.makeText(loginActivity, "请先安装QQ客户端后重新登录游戏", Toast.LENGTH_LONG).show();
				break;
			case 1002:
				Toast.makeText(loginActivity, "登录失败", Toast.LENGTH_LONG).show();
				break;
			case 1005:
				Toast.makeText(loginActivity, "QQ版本太低", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		} else if (curPlatform == EPlatform.ePlatform_Weixin) {
			switch (loginRet.flag) {
			case 0: // 授权成功
				Log.e("登录授权", "微信成功授权");
				// WeChat tokens are locals, so each login starts empty. Types 3 and 5 fill
				// access_token and wx_refresh, and pay_token is always sent empty for WeChat.
				wxAccessToken = "";
				wxRefresh = "";
				for (TokenRet tr : loginRet.token) {
					// 3: access token, 5: refresh token
					switch (tr.type) {
					case 3:
						wxAccessToken = tr.value;
						break;
					case 5:
						wxRefresh = tr.value;
						break;
					default:
						break;
					}
				}
				UnityMessage msg = UnityMessage.Create(1);
				msg.put("user_id", loginRet.open_id);
				msg.put("pf", loginRet.pf);
				msg.put("pf_key", loginRet.pf_key);
				msg.put("pay_token", "");
				msg.put("wx_refresh", wxRefresh);
				msg.put("access_token", wxAccessToken);
				msg.put("type", "1");
				SendToUnity(msg);
				TYPE_LOGIN = "1";

				break;
			// 2000 and 2002 share the install-WeChat toast, and unlisted flags only reach the log.
			case 2000:
			case 2002:
				Toast.makeText(loginActivity, "请先安装微信客户端后重新登录游戏", Toast.LENGTH_LONG).show();
				break;
			case 2001:
				Toast.makeText(loginActivity, "微信版本太低", Toast.LENGTH_LONG).show();
				break;
			case 2004:
				Toast.makeText(loginActivity, "登录失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		// Runs for every platform and flag, success or failure, so the login screen closes after
		// the first result.
		loginActivity.finish();
	}

	@Override
	public UnityMessage OnResult(int requestCode, int resultCode, Intent data){

		return null;
	}
	
	/**
	 * Only writes to the log and shows no toast. platStr stays empty for platforms other than QQ,
	 * WeChat and the hall. Example: QQ with flag 1002 logs "收到QQ游戏中心登录回调 ", then "flag :1002" and
	 * the desc on separate lines.
	 */
	private void toastCallbackInfo(int platform, String callbackType, int flag,
			String desc) {
		String msg = "";
		String platStr = "";
		if (platform == EPlatform.ePlatform_QQ.val()) {
			platStr = "QQ游戏中心";
		} else if (platform == EPlatform.ePlatform_Weixin.val()) {
			platStr = "微信";
		} else if (platform == EPlatform.ePlatform_QQHall.val()) {
			platStr = "游戏大厅";
		}

		msg += "收到" + platStr + callbackType + "回调 ";
		msg += "\nflag :" + flag;
		msg += "\ndesc :" + desc;

		Log.e("授权", msg);
	}


	/**
	 * Init, Login, Pay and both float-window methods are empty, so calls made through SDK do
	 * nothing here.
	 */
	@Override
	public void Init(JSONObject args) throws JSONException {
		
		
	}


	@Override
	public void Login(JSONObject args, Activity context) throws JSONException {
		
		
	}





	@Override
	public void Pay(int limitRmb, int serverNo, String platForm, long playerID,
			JSONObject args, Activity context) throws JSONException {
		
		
	}


	@Override
	public void OpenFloatWindow(JSONObject args) throws JSONException {
		
		
	}


	@Override
	public void CloseFloatWindow() {
		
		
	}


	/**
	 * Wakeup results are dropped; the LoginActivity intent handling is the only wakeup path shown.
	 */
	@Override
	public void OnWakeupNotify(WakeupRet wakeupRet) {
		
		
	}


	@Override
	public void OnExit() {
		
		
	}


	@Override
	public void ResumeFlostWindow() {
		
		
	}


	/**
	 * Returns null, so no extra crash message is supplied.
	 */
	@Override
	public String OnCrashExtMessageNotify() {
		
		return null;
	}


	@Override
	public String GetSDKAgentID() {
		
		return null;
	}


}
