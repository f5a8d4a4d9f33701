/*
 * Tests the SDK bridge with SdkTencent. The cases cover creating the class named by
 * SDK.SetClassName, the login window message, QQ and WeChat logins, login failures and charge
 * reports after payment. openLoginWindow starts LoginActivity from the intent SDK launched. login
 * then delivers a client answer to it through newIntent, and WGPlatform.handleCallback turns that
 * answer into a LoginRet for the observer. Unity messages are read from UnityPlayer.messages, and
 * charge posts from the charges list of the GameServer that setUp points "charge.url" at.
 */
package com.zenvemex.kj.xproject.platform.sdk_tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.jzxytx.tencent.LoginActivity;
import com.tencent.tmgp.sctl.batu.R;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.unity3d.player.UnityPlayer;
import com.zenvemex.common.SDK;
import com.zenvemex.server.GameServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the Unity bridge, QQ and WeChat login, the login return, and pay. */
@RunWith(RobolectricTestRunner.class)
public class SdkTencentTest {
	private static final String LOGIN_WINDOW = "{\"CallbackObject\":\"Game\",\"CallbackMethod\":\"OnLogin\"}";
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// SDK keeps its instance and class name in statics, which outlive a test
		for (String name : new String[] {"_instance", "CLASS_NAME"}) {
			Field field = SDK.class.getDeclaredField(name);
			field.setAccessible(true);
			// _instance is cleared to null and CLASS_NAME set to "", so each test starts with no
			// bridge class chosen, as the first test checks.
			field.set(null, name.equals("_instance") ? null : "");
		}
		UnityPlayer.messages.clear();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		server = new GameServer();
		System.setProperty("charge.url", server.url("/web/tencent/charge"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** SDK.OpenLoginWindow, then the LoginActivity it starts. */
	private ActivityController<LoginActivity> openLoginWindow() throws Exception {
		SDK.SetClassName(SdkTencent.class.getName());
		SDK.OpenLoginWindow(LOGIN_WINDOW);
		Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, started).setup();
	}

	/** The client's answer to a login, as it reaches LoginActivity. */
	private static Intent answer(EPlatform platform, int flag, String... tokens) {
		// Builds the extras handleCallback reads. Flag 0 gives the successful logins below; 1002
		// and 2001 give the toasts asserted in failedLoginsToastAndSendNothing.
		Intent intent = new Intent().putExtra("platform", platform.val()).putExtra("flag", flag)
				.putExtra("open_id", "open1").putExtra("pf", "pf1").putExtra("pf_key", "key1");
		// Tokens come as type and value pairs, so "1", "qqAccess" becomes the extra token_1 with
		// value qqAccess; the varargs must have an even length.
		for (int i = 0; i < tokens.length; i += 2) {
			intent.putExtra("token_" + tokens[i], tokens[i + 1]);
		}
		return intent;
	}

	private LoginActivity login(Intent answer) throws Exception {
		ActivityController<LoginActivity> controller = openLoginWindow();
		// newIntent hands the answer to the running LoginActivity that openLoginWindow created.
		controller.newIntent(answer);
		return controller.get();
	}

	@Test
	public void bridgeCreatesTheNamedClassAndDoesNothingWithoutOne() throws Exception {
		// Before SetClassName there is no instance, so the agent ID is empty and opening the login
		// window starts nothing.
		assertEquals("", SDK.GetAgentID());
		SDK.OpenLoginWindow(LOGIN_WINDOW);
		assertNull(shadowOf(UnityPlayer.currentActivity).getNextStartedActivity());

		SDK.SetClassName(SdkTencent.class.getName());
		// SetClassName alone is enough for Instance() to return an object of the named class.
		assertEquals(SdkTencent.class, SDK.Instance().getClass());
	}

	@Test
	public void resumeAfterLoginWindowSendsMessage1000Once() throws Exception {
		openLoginWindow();
		// Two resumes but a single 1000 message: the login-window code reaches Unity once.
		SDK.Instance().OnResume();
		SDK.Instance().OnResume();
		assertEquals(Collections.singletonList("Game.OnLogin: {\"code\":1000}"), UnityPlayer.messages);
	}

	@Test
	public void qqLoginSendsTokensToUnityAndFinishes() throws Exception {
		// QQ answer: token type 1 becomes access_token, type 2 becomes pay_token and type 3 is
		// ignored. wx_refresh stays empty and type is "0".
		LoginActivity activity = login(answer(EPlatform.ePlatform_QQ, 0, "1", "qqAccess", "2", "qqPay", "3", "other"));
		assertEquals(Collections.singletonList("Game.OnLogin: {\"code\":1,\"user_id\":\"open1\",\"pf\":\"pf1\",\"pf_key\":\"key1\","
				+ "\"pay_token\":\"qqPay\",\"wx_refresh\":\"\",\"access_token\":\"qqAccess\",\"type\":\"0\"}"), UnityPlayer.messages);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weChatLoginSendsTokensToUnityAndFinishes() throws Exception {
		// WeChat answer: type 3 becomes access_token, type 5 wx_refresh and type 1 is ignored.
		// pay_token stays empty and type is "1", matching LoginRet.getAccessToken's use of type 3
		// for WeChat.
		LoginActivity activity = login(answer(EPlatform.ePlatform_Weixin, 0, "1", "other", "3", "wxAccess", "5", "wxRefresh"));
		assertEquals(Collections.singletonList("Game.OnLogin: {\"code\":1,\"user_id\":\"open1\",\"pf\":\"pf1\",\"pf_key\":\"key1\","
				+ "\"pay_token\":\"\",\"wx_refresh\":\"wxRefresh\",\"access_token\":\"wxAccess\",\"type\":\"1\"}"), UnityPlayer.messages);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedLoginsToastAndSendNothing() throws Exception {
		LoginActivity activity = openLoginWindow().get();
		((ImageButton) activity.findViewById(R.id.qqlogin_button)).performClick();
		assertEquals("请先安装QQ客户端后重新登录游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// Answers with failure flags show their toasts and finish the activity; none of the three
		// failures sends anything to Unity.
		activity = login(answer(EPlatform.ePlatform_QQ, 1002));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		activity = login(answer(EPlatform.ePlatform_Weixin, 2001));
		assertEquals("微信版本太低", ShadowToast.getTextOfLatestToast());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	private static void pay(String rechargeName) throws Exception {
		// Amount 650, ServerID 3, player 42 and order9 are fixed; only the recharge name varies
		// between calls.
		SDK.OpenPay("{\"Amount\":\"650\",\"ServerID\":\"3\",\"Platform\":\"tencent\",\"PlayerID\":\"42\","
				+ "\"RechargeName\":\"" + rechargeName + "\",\"OrderID\":\"order9\"}");
	}

	@Test
	public void unpaidAnswerPostsNothing() throws Exception {
		login(answer(EPlatform.ePlatform_QQ, 0, "1", "qqAccess", "2", "qqPay"));
		pay("元宝");
		// Only a call to mUnipayStubCallBack reports a paid answer; without it no charge is
		// posted.
		assertEquals(Collections.emptyList(), server.charges);
	}

	@Test
	public void paidAnswerReportsTheChargeByLoginTypeAndRechargeName() throws Exception {
		UnipayResponse paid = new UnipayResponse();
		login(answer(EPlatform.ePlatform_QQ, 0, "1", "qqAccess", "2", "qqPay"));
		// Each recharge name maps to an amt: 年卡 gives 1980, 月卡 gives 300, and 元宝 gives 65, which
		// equals the Amount of 650 divided by ten.
		for (String rechargeName : Arrays.asList("年卡", "月卡", "元宝")) {
			pay(rechargeName);
			((SdkTencent) SDK.Instance()).mUnipayStubCallBack.UnipayCallBack(paid);
		}
		// Logging in again with WeChat changes the posted fields: openkey and pay_token become the
		// WeChat access token, and the session id and type become hy_gameid and wc_actoken.
		login(answer(EPlatform.ePlatform_Weixin, 0, "3", "wxAccess", "5", "wxRefresh"));
		pay("元宝");
		((SdkTencent) SDK.Instance()).mUnipayStubCallBack.UnipayCallBack(paid);

		// For QQ both openkey and pay_token carry the type 2 pay token, not the access token, and
		// zoneid is 1 while the request's ServerID is 3.
		String qq = "openid=open1&openkey=qqPay&pay_token=qqPay&appid=YOUR_TENCENT_APP_ID&pf=pf1&pfkey=key1&zoneid=1"
				+ "&session_id=openid&session_type=kp_actoken&amt=";
		assertEquals(Arrays.asList(qq + "1980&orderId=order9", qq + "300&orderId=order9", qq + "65&orderId=order9",
				"openid=open1&openkey=wxAccess&pay_token=wxAccess&appid=YOUR_TENCENT_APP_ID&pf=pf1&pfkey=key1&zoneid=1"
				+ "&session_id=hy_gameid&session_type=wc_actoken&amt=65&orderId=order9"), server.charges);
	}
}
