/*
 * Keeps the signed-in user's details in static fields shared by the whole process. getUserID and
 * getUserPwd fill their field from SystemSharedPreferences under the LOGIN_NAME and LOGIN_PWD keys
 * while it is null, then return the cached value without reading preferences again.
 */
package com.dorbenia.en.util;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.util.store.SystemSharedPreferences;

public class Cache
{

	public static class User
	{
		public static String USER_ID;
		public static String USER_PWD;
		public static String address = "";
		public static long id;
		public static String latString = "";
		public static String lngString = "";
		public static String speed = "";
		public static String gprsAddress;
		public static String alarm_code = "";

		public static boolean IS_GPRS_SUBMIT = true;
		public static boolean IS_CANUSE_SIM;

		public static boolean IS_SUB_ACCOUNT;// 是否子账号
		public static String IS_SMS_ID = "";

		public static boolean IS_RENAME;// 是否重命名
	}

	public static String getUserID()
	{
		try
		{

			// A failed lookup is printed and null is returned; while the field stays null, every
			// call reads the preferences again, which needs BaseActivity.staticContext.
			if (User.USER_ID == null)
			{
				SystemSharedPreferences sp = new SystemSharedPreferences(
						BaseActivity.staticContext);
				String login_name = sp.getParams(Constants.Commons.LOGIN_NAME);
				User.USER_ID = login_name;

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return User.USER_ID;
	}

	public static String getUserPwd()
	{
		try
		{

			if (User.USER_PWD == null)
			{
				SystemSharedPreferences sp = new SystemSharedPreferences(
						BaseActivity.staticContext);
				String login_pwd = sp.getParams(Constants.Commons.LOGIN_PWD);
				User.USER_PWD = login_pwd;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return User.USER_PWD;

	}

	public static void clearUser()
	{

	}

}
