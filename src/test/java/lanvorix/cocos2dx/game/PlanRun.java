/*
 * Drives one Plan activity through a comma-separated script taken from the play system property
 * and prints what each step caused. Each step's first word picks an action; unknown words,
 * including start, do nothing. After every step it drains the main looper, then prints the new
 * toasts, the started intents, the loading dialog state and whether the activity is finishing.
 */
package lanvorix.cocos2dx.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.jni.GameJni;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// The start: Plan under Robolectric (the Android host here), playing the steps of -Dplay.
@RunWith(RobolectricTestRunner.class)
public class PlanRun {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Plan plan = Robolectric.buildActivity(Plan.class).setup().get();
		// Counts the toasts already printed, so each step reports only the new ones.
		int toasts = 0;
		// For example, -Dplay="sim 46003,pay 3" runs start, sim 46003, pay 3; with no property,
		// split drops the trailing empty string of "start," and only start runs.
		for (String step : ("start," + System.getProperty("play", "")).split(",")) {
			System.out.println("== " + step);
			String[] w = step.trim().split(" ");
			switch (w[0]) {
			case "sim":
				shadowOf(plan.getSystemService(TelephonyManager.class)).setSimOperator(w[1]);
				break;
			case "pay":
				GameJni.pay(Integer.parseInt(w[1]));
				break;
			case "payfor":
				Plan.payFor(new Intent().putExtra("pay_code", w[1]));
				break;
			case "web":
				GameJni.openWeb();
				break;
			case "exit":
				GameJni.exitGame();
				break;
			case "loaded":
				GameJni.loadingDone();
				break;
			case "back":
				plan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
			List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			for (; toasts < shown.size(); toasts++)
				System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
			for (Intent i; (i = shadowOf(plan).getNextStartedActivity()) != null;)
				System.out.println("started: " + i.toUri(0));
			System.out.println("loading bar showing: " + ShadowDialog.getLatestDialog().isShowing()
					+ ", finishing: " + plan.isFinishing());
		}
	}
}
