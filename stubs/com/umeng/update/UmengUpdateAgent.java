// Stand-in for Umeng's update service (not rebuilt): offers no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
