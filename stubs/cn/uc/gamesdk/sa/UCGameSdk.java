// Stand-in for the UC game SDK (sign-in service, not rebuilt): init succeeds, exit is confirmed (10).
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
	private static UCGameSdk sdk = new UCGameSdk();
	private SDKCallbackListener payInitListener;
	private UCCallbackListener<String> initListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void setCallback(int type, SDKCallbackListener listener) {
		payInitListener = listener;
	}

	public void setCallback(int type, UCCallbackListener<String> listener) {
		initListener = listener;
	}

	public void init(Activity activity, Bundle data) {
		initListener.callback(0, "success");
		payInitListener.onSuccessful(0, new Response(0, null));
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(10, "exit");
	}
}
