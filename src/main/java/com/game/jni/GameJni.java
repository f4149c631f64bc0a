/*
 * Relays native game calls to a Handler: init stores it and shows a loading dialog, then each
 * static entry point posts a Message with a fixed what code (1 exit, 2 web, 3 pay, 4 loading
 * done). init must run before anything else, because the other methods read the fields it sets.
 */
package com.game.jni;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class GameJni {
	private static GameJni instance = new GameJni();

	private Handler handler;
	private ProgressDialog progressBar;

	public static GameJni getInstance() {
		return instance;
	}

	public void init(Context context, Handler handler) {
		this.handler = handler;
		progressBar = ProgressDialog.show(context, null, "正在加载...");
	}

	public void cancelProgressBar() {
		progressBar.dismiss();
	}

	private static void send(int what, int arg1) {
		// Only pay sets arg1, to the prop index; arg2 is always 0.
		Message.obtain(instance.handler, what, arg1, 0).sendToTarget();
	}

	// 以下由游戏的native代码调用
	public static void exitGame() {
		send(1, 0);
	}

	public static void openWeb() {
		send(2, 0);
	}

	public static void pay(int propIndex) {
		send(3, propIndex);
	}

	public static void loadingDone() {
		send(4, 0);
	}
}
