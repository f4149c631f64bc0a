/*
 * Checks Plan under Robolectric, building a fresh activity before each test. Tests drive Plan
 * through GameJni's static entry points and Plan.payFor, then check toasts, dialogs, started
 * intents and finishing state. SDKCore.pay, as shown, answers every order with an unpaid error, so
 * most pay paths end in the FAILED toast; one test swaps in a success answer through a static
 * mock.
 */
package lanvorix.cocos2dx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import com.game.jni.GameJni;

import java.nio.file.Files;
import java.nio.file.Path;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {
	/**
	 * The PayListener failure prefix joined with the SDKError message that SDKCore.pay returns.
	 */
	private static final String FAILED = "opps! 支付失败了!未付款";
	private Plan plan;

	@Before
	public void launch() {
		// Without this reset, getInstance would return the previous test's helper, bound to that
		// test's Context, and its existing thread would make start return early.
		LogcatHelper.instance = null;
		plan = Robolectric.buildActivity(Plan.class).setup().get();
	}

	private void sim(String mccmnc) {
		shadowOf(plan.getSystemService(TelephonyManager.class)).setSimOperator(mccmnc);
	}

	/**
	 * GameJni's entry points and PayListener's toasts only post work, so a test must call this
	 * before its asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheGameAndStartsTheServices() throws Exception {
		// Cocos2dxActivity sets the GL view itself as the content view, so it is the content
		// frame's first child.
		assertTrue(((ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(ShadowToast.showedToast("支付初始化成功啦!"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Path log = plan.getFilesDir().toPath().resolve("logcat.log");
		String text = "";
		// Polls up to 100 times at 50 ms, about 5 seconds, because the dump thread writes to the
		// file asynchronously.
		for (int i = 0; i < 100 && !text.contains("logcat -v time"); i++) {
			Thread.sleep(50);
			text = Files.exists(log) ? Files.readString(log) : "";
		}
		assertTrue(text.contains("logcat -v time"));
	}

	@Test
	public void buyingAPropPaysForItsOrder() {
		sim("46003");
		ArgumentCaptor<Intent> order = ArgumentCaptor.forClass(Intent.class);
		// CALLS_REAL_METHODS keeps the unpaid answer for the first pay while still recording the
		// call, so the order Intent can be verified.
		try (MockedStatic<SDKCore> sdk = mockStatic(SDKCore.class, CALLS_REAL_METHODS)) {
			GameJni.pay(3);
			idle();
			sdk.verify(() -> SDKCore.pay(eq(plan), order.capture(), any()));
			assertEquals("钻石×160", order.getValue().getStringExtra("product_name"));
			assertEquals("8.0", order.getValue().getStringExtra("order_amount"));
			assertEquals("TOOL3", order.getValue().getStringExtra("pay_code"));
			assertTrue(ShadowToast.showedToast(FAILED));
			// From here on, SDKCore.pay calls onSuccessful with a type-101 Response, which
			// PayListener treats as success.
			sdk.when(() -> SDKCore.pay(any(), any(), any())).thenAnswer(call -> {
				call.<SDKCallbackListener>getArgument(2).onSuccessful(0, new Response(101, null));
				return null;
			});
			GameJni.pay(3);
			idle();
			assertTrue(ShadowToast.showedToast("支付成功啦!"));
		}
	}

	@Test
	public void payingForAnOrderToastsTheAnswer() throws Exception {
		// No SIM is set here, yet the order is still expected to reach SDKCore and toast its
		// unpaid error.
		Plan.payFor(new Intent().putExtra("pay_code", "001"));
		idle();
		assertTrue(ShadowToast.showedToast(FAILED));
	}

	@Test
	public void webRequestOpensThePage() {
		GameJni.openWeb();
		idle();
		Intent web = shadowOf(plan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://g.10086.cn", web.getDataString());
	}

	@Test
	public void backKeyAndExitRequestFinish() {
		plan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key finishes the activity without idling; exitGame below posts a message and so
		// needs idle.
		assertTrue(plan.isFinishing());
		// A new activity is needed because the first one is already finishing.
		plan = Robolectric.buildActivity(Plan.class).setup().get();
		GameJni.exitGame();
		idle();
		assertTrue(plan.isFinishing());
	}

	@Test
	public void loadingDoneDismissesTheBar() {
		GameJni.loadingDone();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void operatorByMnc() {
		// An unrecognised code such as 4600x falls back to 0, the same value as 46007.
		assertEquals(0, Plan.getOperatorByMnc("46007"));
		assertEquals(1, Plan.getOperatorByMnc("46006"));
		assertEquals(2, Plan.getOperatorByMnc("46011"));
		assertEquals(0, Plan.getOperatorByMnc("4600x"));
	}

	@Test
	public void paycodePerOperator() {
		// The pay code is expected to come from the last prop index paid for, combined with
		// whichever SIM operator is current when getPaycode runs.
		GameJni.pay(2);
		idle();
		sim("46000");
		assertEquals("002", Plan.getPaycode());
		sim("46001");
		assertEquals("002", Plan.getPaycode());
		sim("46003");
		assertEquals("TOOL2", Plan.getPaycode());
		// With 46003 still set, pay(0) is expected to end in the unrecognised-SIM toast.
		GameJni.pay(0);
		idle();
		assertTrue(ShadowToast.showedToast("无法识别SIM卡!不支持使用短信支付!"));
	}
}
