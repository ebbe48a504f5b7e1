/*
 * Pairs an alert key with a string resource id; AlertIntentUtils keeps a list of these and
 * searches it by key to choose the text.
 */
package com.dorbenia.en.util;

/**
 * 信息提示vo
 * 
 */
class AlertRes
{
	private String alertType;
	private int alertResId;

	public AlertRes(String alertType, int alertMsgResId)
	{
		super();
		this.alertType = alertType;
		this.alertResId = alertMsgResId;
	}

	public String getAlertType()
	{
		return alertType;
	}

	public void setAlertType(String alertType)
	{
		this.alertType = alertType;
	}

	public int getAlertResId()
	{
		return alertResId;
	}

	public void setAlertResId(int alertResId)
	{
		this.alertResId = alertResId;
	}
}
