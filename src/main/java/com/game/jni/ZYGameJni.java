/*
 * Declares native callbacks into the game for purchase success, purchase failure and exit.
 */
package com.game.jni;

public class ZYGameJni {
	public static native void nativeBuySuccess(int index);

	public static native void nativeBuyFail();

	public static native void nativeExitGame();
}
