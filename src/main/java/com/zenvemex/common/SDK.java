/*
 * Bridges a Unity game and a platform SDK. The concrete subclass is chosen by name through
 * SetClassName and created lazily by reflection in Instance(), so SetClassName must run before the
 * first successful Instance() call; after that the cached instance is kept. The static entry
 * points parse the JSON text from Unity and forward it to that instance, doing nothing when none
 * exists. Replies go back through UnitySendMessage to the callback object and method stored by
 * OpenLoginWindow.
 */
package com.zenvemex.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valdetor.view.ImageUploadActivity;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDK {

	private static final String TAG = "Unity";
	/**
	 * Stays null while creation fails, so every Instance() call retries CreateSDK until a subclass
	 * is built.
	 */
	private static SDK _instance = null;
	/**
	 * Empty until OpenLoginWindow stores CallbackObject; SendToUnity sends to this object and
	 * _callBackMethod.
	 */
	private static String _callBackObject = "";
	private static String _callBackMethod = "";
	private static String CLASS_NAME = "";

	public class ExInfo {
	}

	public abstract void Init(JSONObject jobj) throws JSONException;

	public abstract void OpenFloatWindow(JSONObject jobj) throws JSONException;

	public abstract void Login(JSONObject jobj, Activity act)
			throws JSONException;

	public abstract void Pay(int amount, int serverId, String platform,
			long playerId, JSONObject jobj, Activity act) throws JSONException;

	public abstract UnityMessage OnResult(int requestCode, int resultCode,
			Intent data);

	public abstract void OnExit();

	public abstract void CloseFloatWindow();

	/**
	 * 重写后，通知unity重新显示浮标
	 */
	public abstract void ResumeFlostWindow();

	/**
	 * 重写后，返回SDK的AgentID
	 */
	public abstract String GetSDKAgentID();

	/**
	 * 打开SDK的用户中心界面
	 * @throws org.json.JSONException
	 */
	public void onOpenUserCenter() throws JSONException {

	}

	private boolean hasLogin = false;
	private boolean isLoginning = false;


	public void Loginning() {
		isLoginning = true;
	}

	public boolean IsLoginning() {
		return isLoginning;
	}

	/**
	 * Sends message 1000 on the first resume after Login was started, then clears the flag so
	 * later resumes send nothing.
	 */
	public void OnResume() {
		if (isLoginning) {
			UnityMessage msg = UnityMessage.Create(1000);
			SendToUnity(msg);
			isLoginning = false;
		}
	}

	public static SDK Instance() {
		if (_instance == null) {
			_instance = CreateSDK();
		}
		return _instance;
	}

	/**
	 * Forwards to the singleton's OnResult, not this object's, and ignores results whose Intent is
	 * null.
	 */
	public void Result(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}

		if (Instance() == null) {
			return;
		}

		UnityMessage result = Instance().OnResult(requestCode, resultCode, data);

		if (result != null) {
			SendToUnity(result);
		}
	}

	protected void SendToUnity(UnityMessage msg) {
		UnityPlayer.UnitySendMessage(_callBackObject, _callBackMethod,
				msg.toString());
	}


	/**
	 * 按CLASS_NAME反射创建SDK实例，失败时返回null
	 */
	private static SDK CreateSDK() {

		Log.i(TAG, "CreateSDK:" + CLASS_NAME);
		SDK sdk = null;
		// With no class name set, null is returned and nothing is cached, so a later call can
		// still create the instance.
		if (CLASS_NAME.length() == 0) {
			return sdk;
		}

		Class c;
		try {
			Log.i(TAG, "CreateSDK1:" + CLASS_NAME);
			c = Class.forName(CLASS_NAME);
		} catch (Exception e) {
			Log.i(TAG, "CreateSDK2");
			Log.w(TAG, e.getMessage());
			e.printStackTrace();
			Log.i(TAG, "CreateSDK3");
			return sdk;
		}
		Log.i(TAG, "CreateSDK4");
		if (c == null) {
			Log.i(TAG, "CreateSDK5");
			return sdk;
		}

		Log.i(TAG, "CreateSDK6");
		try {
			Log.i(TAG, "CreateSDK7");
			// newInstance needs an accessible no-argument constructor; a class that is not an SDK
			// subclass makes the cast throw ClassCastException, which these catches do not handle.
			sdk = (SDK) c.newInstance();
		} catch (InstantiationException ex) {
			Log.i(TAG, "CreateSDK8");
			Log.w(TAG, ex.getMessage());
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			Log.i(TAG, "CreateSDK9");
			Log.w(TAG, ex.getMessage());
			ex.printStackTrace();
		}

		if (sdk == null) {
			Log.i(TAG, "CreateSDK10");
		}
		Log.i(TAG, "CreateSDK11");
		return sdk;
	}

	public static void SetClassName(String cln) {
		// An empty name is ignored and the previous one kept.
		if (cln.length() == 0)
			return;

		Log.i(TAG, "SetClassName:" + cln);
		CLASS_NAME = cln;
	}

	public static void SDKInit(String msg) throws JSONException {
		JSONObject jobj = new JSONObject(msg);
		if (Instance() != null) {
			Instance().Init(jobj);
		}
	}

    public static void OpenFloatWindow(String msg) throws JSONException {
        JSONObject jobj = new JSONObject(msg);
        if (Instance() != null) {
            Instance().OpenFloatWindow(jobj);
        }
    }

	public static void OpenLoginWindow(String msg) throws JSONException {
		JSONObject jobj = new JSONObject(msg);
		// getString throws JSONException if either key is missing, before any login starts.
		_callBackObject = jobj.getString("CallbackObject");
		_callBackMethod = jobj.getString("CallbackMethod");
		if (Instance() != null) {
			Instance().Login(jobj, UnityPlayer.currentActivity);
			// Marked after Login returns, so the next OnResume sends message 1000.
			Instance().Loginning();
		}
	}

	public static void startImageUpload() throws JSONException{
		// No extras are added, so ImageUploadActivity reads null for reciveObj and reciveFunc.
		Intent mIntent = new Intent(UnityPlayer.currentActivity, ImageUploadActivity.class);
		UnityPlayer.currentActivity.startActivity(mIntent);
	}
	
	public static void OpenPay(String msg) throws JSONException {
		JSONObject jobj = new JSONObject(msg);
		if (Instance() != null) {
			// PlayerID is read with getInt and widened to the long parameter.
			Instance().Pay(jobj.getInt("Amount"), jobj.getInt("ServerID"),
					jobj.getString("Platform"), jobj.getInt("PlayerID"), jobj,
					UnityPlayer.currentActivity);
		}
	}

	public static String GetAgentID() {
		// Returns an empty string when no subclass could be created.
		return Instance() == null ? "" : Instance().GetSDKAgentID();
	}

	public static void Exit() {
		if (Instance() != null) {
			Instance().OnExit();
		}
	}

	public static void openUserCenter() {
		try {
			if (SDK.Instance() != null) {
				SDK.Instance().onOpenUserCenter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把支付参数整理成JSON，Base64后再URL编码，作为扩展信息
	 */
	protected String GetExInfo(JSONObject jobj) throws JSONException,
			UnsupportedEncodingException {
		// Copies ten input fields under short keys; any missing field makes getString throw
		// JSONException.
		JSONObject resultObj = new JSONObject();
		resultObj.put("game", jobj.getString("Game"));
		resultObj.put("plat", jobj.getString("Platform"));
		resultObj.put("server", jobj.getString("ServerID"));
		resultObj.put("goodsType", jobj.getString("RechargeType"));
		resultObj.put("order", jobj.getString("OrderID"));
		resultObj.put("un", jobj.getString("AccountName"));
		resultObj.put("roleId", jobj.getString("PlayerID"));
		resultObj.put("roleName", jobj.getString("PlayerName"));
		resultObj.put("amount", jobj.getString("Amount"));
		resultObj.put("amountType", jobj.getString("AmountType"));
		// URL encoding turns characters such as '+', '/' and '=' into %2B, %2F and %3D.
		return URLEncoder.encode(
				Base64Util.getBASE64(resultObj.toString()), "utf8");
	}

	public void LoginComplete() {
		hasLogin = true;
	}

	public boolean HasLogin() {
		return hasLogin;
	}

	/**
	 * 分转成元。
	 * 
	 * @param money
	 */
	protected int FenToYuan(int money) {
		// Divides in float and truncates toward zero: 199 fen gives 1.99 and then 1, and -150
		// gives -1.
		return (int ) (money * 1.00f / 100f);
	}

	/**
	 * 分转成元。
	 * 
	 * @param money
	 */
	protected double FenToDoubleYuan(int money) {
		return money * 1.00d / 100d;
	}
	
	/**
	 * 分转成元。
	 * 
	 * @param money
	 */
	protected int FenToYuan(String money) {
		// The text is parsed as a float and truncated to whole fen first, so "250.7" becomes 250
		// and then 2; non-numeric text throws NumberFormatException.
		return FenToYuan((int) Float.parseFloat(money));
	}
}
