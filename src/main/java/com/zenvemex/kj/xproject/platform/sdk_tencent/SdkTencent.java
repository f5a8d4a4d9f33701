/*
 * Connects a Tencent payment plugin to the game's common SDK interface, so Unity can open a login
 * screen and start a purchase. Pay stores the activity and order parameters in static fields. It
 * then builds a UnipayGameRequest on the UI thread from the login results held in MsdkCallback and
 * launches the payment with mUnipayStubCallBack. When the plugin calls back, the stub reads the
 * same static payRequest and mParams and posts the order to a charge server, but only when
 * resultCode is 0. Pay must therefore run before any callback, and a later Pay replaces the
 * request the callback reads.
 */
package com.zenvemex.kj.xproject.platform.sdk_tencent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.RemoteException;
import android.util.Log;

import com.zenvemex.common.SDK;
import com.zenvemex.common.UnityMessage;
import com.tencent.msdk.tools.Logger;
import com.tencent.tmgp.jzxytx.tencent.LoginActivity;
import com.tencent.tmgp.jzxytx.tencent.MsdkCallback;
import com.tencent.tmgp.sctl.batu.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayPlugTools;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkTencent extends SDK {
	UnipayGameRequest request = new UnipayGameRequest();
	String appid = "YOUR_TENCENT_APP_ID";
	String userId = "";
	String userkey = "";
	String paytoken = "";
	String openkey = "";
	String sessionId = "";
	String sessionType = "";
	String zoneId = "1";
	String pf = "";
	String pfKey = "";
	String saveValue = "";
	/**
	 * Fixed to "release", so the setUrlForTest branch in Pay is never taken.
	 */
	public static final String env = "release";
	/**
	 * Static and shared: startWaiting calls methods on it, so it must have been assigned before
	 * that call.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
	String orderId = "";
	private static Activity activity;
	/**
	 * These statics link Pay to the asynchronous plugin callback; retCode stays -100 until the
	 * first callback arrives.
	 */
	private static JSONObject mParams;
	private static UnipayGameRequest payRequest;
	private static int retCode = -100;
	private static String retMessage = "";

	private UnipayPlugAPI unipayAPI = null;
	private int resId = 0;

	/**
	 * Binder stub that the plugin calls with the payment outcome; it may run on a thread other
	 * than the UI thread.
	 */
	IUnipayServiceCallBackPro.Stub mUnipayStubCallBack = new IUnipayServiceCallBackPro.Stub() {

		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		@Override
		public void UnipayCallBack(UnipayResponse response)
				throws RemoteException {
			Log.i("UnipayPlugAPI", "================UnipayCallBack \n\n"
					+ "resultCode = " + response.resultCode + "\n" + "payChannel = "
					+ response.payChannel + "\n" + "payState = " + response.payState
					+ "\n" + "providerState = " + response.provideState + "\n" + "savetype = " + response.extendInfo);
			// Keeps the latest result in statics, overwriting any earlier purchase's values.
			retCode = response.resultCode;
			retMessage = response.resultMsg;
			Log.i("info", "=========================" + retCode + " retMessage=" + retMessage);
			// Form fields come from the payRequest built by the most recent Pay, not from the
			// response object.
			List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
			queryParams.add(new BasicNameValuePair("openid", payRequest.openId));
			queryParams.add(new BasicNameValuePair("openkey", payRequest.openKey));
			queryParams.add(new BasicNameValuePair("pay_token", payRequest.openKey));
			queryParams.add(new BasicNameValuePair("appid", payRequest.offerId));
			queryParams.add(new BasicNameValuePair("pf", payRequest.pf));
			queryParams.add(new BasicNameValuePair("pfkey", payRequest.pfKey));
			queryParams.add(new BasicNameValuePair("zoneid", payRequest.zoneId));
			queryParams.add(new BasicNameValuePair("session_id", payRequest
					.getSessionId()));
			queryParams.add(new BasicNameValuePair("session_type", payRequest
					.getSessionType()));
			queryParams.add(new BasicNameValuePair("amt", payRequest.saveValue));

			// If the order parameters have no OrderID, the exception is printed and the post still
			// goes out, without an orderId field.
			try {
				queryParams.add(new BasicNameValuePair("orderId", mParams.getString("OrderID")));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

	        // A new client is made on every callback and closed after the branch, whether or not a
	        // post was sent.
	        AndroidHttpClient client = AndroidHttpClient.newInstance("");
			// Report a successful payment to the charge server
			if (response.resultCode == 0) {

	          // The charge endpoint can be overridden with the charge.url system property.
	          HttpPost chargeRequest = new HttpPost(System.getProperty("charge.url", "https://pay.charge-server.example/web/tencent/charge"));
	          try {
	        	chargeRequest.setEntity(new UrlEncodedFormEntity(queryParams, "UTF-8"));
	      		HttpResponse resp = client.execute(chargeRequest);

	      		int statusCode = resp.getStatusLine().getStatusCode();
	      		
	      		// Only status 200 is logged; other statuses and I/O errors are just printed, with
	      		// no retry and no report back to Unity.
	      		if(statusCode == 200){
	      			Log.e("支付成功", "支付成功");
	      		}
	          } catch (UnsupportedEncodingException e) {
	      		e.printStackTrace();
	      	} catch (IOException e) {
	      		e.printStackTrace();
	      	}
			}
			client.close();
		}
	};

	@Override
	public void Init(JSONObject params) throws JSONException {

	}

	@Override
	public void Login(JSONObject params, Activity _activity) throws JSONException {
		// Login only opens LoginActivity; the open id, tokens and pf that Pay later reads from
		// MsdkCallback are expected to be filled in by that flow.
		Intent i = new Intent(_activity, LoginActivity.class);
		_activity.startActivity(i);
	}

	void startWaiting() {
		Logger.d("startWaiting");
		mAutoLoginWaitingDlg.setTitle("自动登录中...");
		mAutoLoginWaitingDlg.show();
	}

	@Override
	public void Pay(int limitRmb, int serverNo, String platForm, long playerID, final JSONObject params,
			final Activity _activity) throws JSONException {
		// Stored before the runnable is queued so the callback can reach them later.
		activity = _activity;
		mParams = params;
		unipayAPI = new UnipayPlugAPI(_activity);
		resId = R.drawable.sample_yuanbao;
		// Any exception inside, such as a bad Amount or missing login data, is caught and printed,
		// so Pay itself returns normally.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					unipayAPI.setEnv("release");
					unipayAPI.setLogEnable(true);
					UnipayPlugTools unipayPlugTools =  new UnipayPlugTools(_activity);
					if (!"release".equals(env)) {
						unipayPlugTools.setUrlForTest();
					}
					
					// The icon resource is re-encoded as PNG bytes and sent to the plugin with its
					// resource id.
					Bitmap bmp = BitmapFactory.decodeResource(_activity.getResources(), resId);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] appResData = baos.toByteArray();
					
					payRequest = new UnipayGameRequest();
					payRequest.offerId = "YOUR_TENCENT_APP_ID";
					
					payRequest.openId = MsdkCallback.ret.open_id;

					// TYPE_LOGIN "0" and "1" choose which token and session fields to send; any
					// other value leaves openKey, sessionId and sessionType unset by this code.
					if ("0".equals(MsdkCallback.TYPE_LOGIN)) {
						payRequest.openKey = MsdkCallback.qqPayTokenExpire;
						payRequest.sessionId = "openid";
						payRequest.sessionType = "kp_actoken";
					} else if ("1".equals(MsdkCallback.TYPE_LOGIN)) {
						payRequest.openKey = MsdkCallback.ret.getAccessToken();
						payRequest.sessionId = "hy_gameid";
						payRequest.sessionType = "wc_actoken";
					}

					payRequest.zoneId = "1";
					payRequest.pf = MsdkCallback.ret.pf;

					payRequest.pfKey = MsdkCallback.ret.pf_key;


					payRequest.acctType = "common";
					payRequest.resData = appResData;
					payRequest.resId = resId;
					payRequest.isCanChange = false;
					// Yearly and monthly cards have fixed prices; otherwise the amount is scaled down by 10
					int money = 0;
					if("年卡".equals(params.get("RechargeName"))){
						money = 1980;
					}else if("月卡".equals(params.get("RechargeName"))){
						money = 300;
					}else{
						// Amount "600" gives money 60; integer division truncates, so "65" gives
						// 6. A non-numeric Amount throws NumberFormatException and no payment is
						// launched.
						String amount = params.getString("Amount");
						money = Integer.parseInt(amount) / 10;
					}
					
					payRequest.saveValue = String.valueOf(money);
					payRequest.extendInfo.unit = "码";
					Log.i("info", "======================================" +
                        " offerId = " + payRequest.offerId +
                        ", openId = " + payRequest.openId +
                        ", sessionId = " + payRequest.sessionId +
                        ", sessionType = " + sessionType +
                        ", zoneId = " + payRequest.zoneId +
                        ", pf = " + payRequest.pf +
                        ", acctType = " + payRequest.acctType +
                        ", resId = " + payRequest.resId +
                        ", isCanChange = " + payRequest.isCanChange +
                        ", saveValue = " + payRequest.saveValue +
                        ", "
                );
					// Results come back asynchronously through mUnipayStubCallBack, which depends
					// on the statics set above.
					unipayAPI.LaunchPay(payRequest, mUnipayStubCallBack);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null for every activity result; the payment outcome is delivered through
	 * mUnipayStubCallBack rather than here.
	 */
	@Override
	public UnityMessage OnResult(int requestCode, int resultCode, Intent data) {
		return null;
	}

	@Override
	public String GetSDKAgentID() {
		return null;
	}

	@Override
	public void OnExit() {

	}

	@Override
	public void OpenFloatWindow(JSONObject params) throws JSONException {

	}

	@Override
	public void CloseFloatWindow() {

	}

	@Override
	public void ResumeFlostWindow() {

	}


}
