/*
 * Wraps android.util.Log so every log call is controlled by the constant DEBUG; while it is false
 * none of them writes anything, but toast always shows.
 */
package com.dorbenia.en.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugUtil
{
	public static final boolean DEBUG = false;

	public static void v(String tag, String msg)
	{
		// Prefixing an empty string turns a null message into the text null.
		if (DEBUG)
			Log.v(tag, "" + msg);
	}

	public static void d(String tag, String msg)
	{
		if (DEBUG)
			Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg)
	{
		if (DEBUG)
			Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg)
	{
		if (DEBUG)
			Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg)
	{
		if (DEBUG)
			Log.e(tag, "" + msg);
	}

	public static void toast(Context context, String content)
	{
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void i(String tag, String msg, Exception e)
	{
		if (DEBUG)
			Log.i(tag, "" + msg + e.getMessage());
	}
}
