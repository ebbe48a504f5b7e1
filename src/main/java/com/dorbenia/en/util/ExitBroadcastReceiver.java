/*
 * Finishes the activity this receiver was registered from, then ends the process; the cast
 * requires registration with an Activity context.
 */
package com.dorbenia.en.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Activity a = (Activity) context;
		a.finish();
		System.exit(0);
	}

}
