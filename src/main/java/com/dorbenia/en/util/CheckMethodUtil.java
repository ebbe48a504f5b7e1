/*
 * Tells whether a response string names an expected method by comparing a substring starting at
 * index 2 with the method text. Any exception, such as from a too-short or null response, is
 * printed and reported as false.
 */
package com.dorbenia.en.util;

import android.util.Log;

public class CheckMethodUtil
{

	public static boolean getResult(String method,
			String respMsg)
	{
		String tempMethod;
		try
		{
			tempMethod = respMsg.substring(2,
					6);
			Log.i("mc12", "tempMethod:" + tempMethod);
			if (tempMethod.equals(method))
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static boolean getResultForReport(String method,
			String respMsg)
	{
		try
		{
			String temp_method = "Report\":\"" + method;
			// The 13 characters at indexes 2 to 14 must equal the nine-character prefix Report":"
			// plus method, so only a four-character method can match.
			if ((respMsg.substring(2, 15)).equals(temp_method))
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static boolean getResultForLength(String method,
			String respMsg, int startIndex)
	{

		try
		{
			String tempMethod = respMsg.substring(2,
					(2 + startIndex));
			if (tempMethod.equals(method))
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	public static boolean getResultForMethod(String method,String respMsg){
		try
		{
			// Example: method Login against {"Login":... takes indexes 2 to 6, giving Login, so
			// the result is true.
			String tempMethod = respMsg.substring(2,(2+method.length()));
			if (tempMethod.equals(method))
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
