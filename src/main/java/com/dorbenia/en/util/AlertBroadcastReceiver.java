/*
 * Relays every broadcast it receives, extras kept, to AlertActivity; the new-task flag lets a
 * non-activity context start it.
 */
package com.dorbenia.en.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbenia.en.custom.AlertActivity;

public class AlertBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, AlertActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}

}
