/*
 * Plain stand-in for Umeng's analytics agent: the served jars (com.umeng.sdk:analytics 7.5.3 with
 * common 1.5.3) fail bytecode verification under Robolectric (VerifyError in UMConfigure), and the
 * app only reports screen visits to it. It records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
