/*
 * Receives every pay SDK answer. A success of type 101 tells native code the buy succeeded with
 * index 0, and any error reports failure; both then post a long toast through Plan.handler.
 * setContext must be called before a toast runs, because the toast uses that context.
 */
package lanvorix.cocos2dx.game;

import android.content.Context;
import android.widget.Toast;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.game.jni.ZYGameJni;

public class PayListener implements SDKCallbackListener {
	private static PayListener instance = new PayListener();

	private Context context;

	public static PayListener getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccessful(int status, Response response) {
		// Successes of any other type are ignored: there is no native call and no toast.
		if (response.getType() == 101) {
			response.setMessage("00");
			ZYGameJni.nativeBuySuccess(0);
			toast("支付成功啦!");
		}
	}

	@Override
	public void onErrorResponse(SDKError error) {
		ZYGameJni.nativeBuyFail();
		toast("opps! 支付失败了!" + error.getMessage());
	}

	private void toast(final String text) {
		Plan.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
