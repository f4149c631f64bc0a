// Stand-in for the UC pay SDK (billing, not rebuilt): logs the order and answers unpaid.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		Log.d("SDKCore", "pay " + intent.getExtras());
		listener.onErrorResponse(new SDKError("未付款"));
	}
}
