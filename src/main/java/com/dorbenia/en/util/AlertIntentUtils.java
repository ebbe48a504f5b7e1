/*
 * Builds Intents that carry an alert text: given directly, read from a string resource id, or
 * found by key in alertResList, and optionally followed by a localized success or failure word.
 * Status 0 appends comm_fail, 1 appends comm_ok and any other value appends nothing. All resource
 * lookups go through the Context passed to the constructor, which also fills the key table.
 */
package com.dorbenia.en.util;

import android.content.Context;
import android.content.Intent;

import com.dorbenia.en.R;

import java.util.ArrayList;

/**
 * 信息提示类
 * 
 */
public class AlertIntentUtils
{
	private Context mContext;

	public final static String ERROE_01 = "error_01";

	/**
	 * Key-to-resource table searched by searchAlertResId; the constructor fills it with the
	 * ERROE_01 entry alone.
	 */
	private ArrayList<AlertRes> alertResList = new ArrayList<AlertRes>();

	public AlertIntentUtils(Context mContext)
	{
		super();
		this.mContext = mContext;
		pullAlertResList();
	}

	/**
	 * Every overload sends action "com.dorbenia.en.alertmsg" with the text in the "alertMsg" extra.
	 */
	public Intent getIntent(String alertMsg)
	{
		Intent intent = new Intent();
		intent.putExtra("alertMsg", alertMsg);
		intent.setAction("com.dorbenia.en.alertmsg");
		return intent;
	}

	public Intent getIntent(int alertMsgResId, int statusMsgRessId)
	{
		Intent intent = new Intent();
		intent.putExtra("alertMsg",
				searchAlertMsg(alertMsgResId, statusMsgRessId));
		intent.setAction("com.dorbenia.en.alertmsg");
		return intent;
	}

	public Intent getIntent(int alertResId)
	{
		Intent intent = new Intent();
		intent.putExtra("alertMsg", mContext.getResources().getString(
				alertResId));
		intent.setAction("com.dorbenia.en.alertmsg");
		return intent;
	}

	public Intent getIntent(String alertMsg, int statusCode)
	{
		Intent intent = new Intent();
		intent.putExtra("alertMsg", searchAlertMsg(alertMsg, statusCode));
		intent.setAction("com.dorbenia.en.alertmsg");
		return intent;
	}

	/**
	 * 搜索提示信息
	 * 
	 * @param alertType
	 * @param statusCode
	 * @return
	 */
	private String searchAlertMsg(String alertType, int statusCode)
	{
		String alertStr = "";
		String alertStatus;
		if (statusCode == 0)
			alertStatus = mContext.getResources().getString(R.string.comm_fail);
		else if (statusCode == 1)
			alertStatus = mContext.getResources().getString(R.string.comm_ok);
		else
			alertStatus = "";
		try
		{
			// An unknown key makes searchAlertResId return 0, getString(0) throws, and the catch
			// leaves alertStr empty, so only the status word comes back. Example: error_01 with
			// status 1 gives the comm_net_error_01 text directly followed by the comm_ok text,
			// with no separator.
			alertStr = mContext.getResources()
					.getString(searchAlertResId(alertType));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return alertStr + alertStatus;
	}

	/**
	 * search the alert string
	 * 
	 * @param alertMsgResId
	 * @param statusMsgRessId
	 * @return
	 */
	private String searchAlertMsg(int alertMsgResId, int statusMsgRessId)
	{
		String alertStr = "";
		String alertStatus;
		if (statusMsgRessId == 0)
			alertStatus = mContext.getResources().getString(R.string.comm_fail);
		else if (statusMsgRessId == 1)
			alertStatus = mContext.getResources().getString(R.string.comm_ok);
		else
			alertStatus = "";
		try
		{
			alertStr = mContext.getResources().getString(alertMsgResId);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Unlike the key-based overload, this one puts two spaces between message and status, even
		// when the status is empty.
		return alertStr + "  " + alertStatus;
	}

	/**
	 * 搜索pull的 alertResId
	 * 
	 * @param alertType
	 * @return
	 */
	private int searchAlertResId(String alertType)
	{
		// The first entry whose key equals alertType exactly wins; a missing key yields 0.
		int resId = 0;
		for (AlertRes alertRes : alertResList)
		{
			if (alertRes.getAlertType().equals(alertType))
			{
				resId = alertRes.getAlertResId();
				return resId;
			}
		}
		return resId;
	}

	/**
	 * 加载Pull alertRes
	 */
	private void pullAlertResList()
	{
		alertResList.add(new AlertRes(ERROE_01, R.string.comm_net_error_01));
	}
}
