/*
 * Gathers fixed values shared across the app: handler message codes and flag strings, an exit
 * broadcast action, the default server host and port, server method names, and the
 * SharedPreferences file name and keys.
 */
package com.dorbenia.en.util;

public class Constants
{
	/**
	 * 基本信息
	 * 
	 */
	public static class BaseInfo
	{
		/**
		 * BACK_MSG and SEND_MSG share the value 1, so a receiver cannot tell them apart by the
		 * number alone.
		 */
		public static final int BACK_MSG = 1;
		public static final int SEND_MSG = 1;
		public static final int SEND_CLOSE = 2;

		public static final String BACK_MSG_FLAG = "TCPSocketHandlerBackFlag";
		public static final String SEND_MSG_FLAG = "TCPSocketHandlerSendFlag";
		public static final String APP_NAME = "Tracker Home";

		public static final String BROADCASE_RECEIVER_EXIT = "com.dorbenia.en.exitapp";
	}

	/**
	 * 网络
	 * 
	 */
	public static class Api
	{
		/**
		 * Default server endpoint; Commons separately defines REM_IP and REM_IP_PORT keys for a
		 * saved address and port.
		 */
		public static final String IP_ADDRESS = "203.0.113.75";

		public static final int IP_PORT = 9002;

		public static final String METHOD_LOGIN = "Login";// 登陆
		public static final String METHOD_ONLINE = "Online";// 在线
		public static final String METHOD_GROUP_LIST = "GroupList";// 分组列表
		public static final String METHOD_ADD_GROUP = "AddGroup";// 增加分组
		public static final String METHOD_EDIT_GROUP = "EditGroup";// 编辑分组
		public static final String METHOD_DEL_GROUP = "DelGroup";// 删除分组

		public static final String METHOD_ADD_IMEI = "AddIMEI";// 增加IMEI
		public static final String METHOD_DEL_IMEI = "DelIMEI";// 删除IMEI
		public static final String METHOD_EDIT_IMEI = "EditIMEI";// 编辑IMEI
		public static final String METHOD_GPS_LIST = "GPSList";// IMEI列表

		public static final String METHOD_SUB_ACCOUNT_LIST = "SubAccountList";// 子账号列表
		public static final String METHOD_ADD_SUB_ACCOUNT = "AddSubAccount";// 增加子账号
		public static final String METHOD_EDIT_SUB_ACCOUNT = "EditSubAccount";// 编辑子账号
		public static final String METHOD_DEL_SUB_ACCOUNT = "DelSubAccount";// 删除子账号
		public static final String METHOD_CHANGE_PASSWORD = "ChangePassword";// 修改密码
		public static final String METHOD_SUB_ACCOUNT_PERMISSION = "SubAccountPermission";// 子帐号权限
		public static final String METHOD_EDIT_SUB_ACCOUNT_PERMISSION = "EditSubAccountPermission";// 编辑子帐号权限

		/**
		 * Report methods join two names with a vertical bar, for example Report and History.
		 */
		public static final String METHOD_REPORT_HISTORY = "Report|History";// 历史轨迹简报
		public static final String METHOD_REPORT_REPLAY = "Report|Replay";// 历史轨迹回放
		public static final String METHOD_REPORT_DISTANCE = "Report|Distance";// 某天的行驶里程
		public static final String METHOD_REPORT_OIL = "Report|Oil";// 某天油耗
		public static final String METHOD_REPORT_WORKING_HOURS = "Report|WorkingHours";// 工时

		public static final String METHOD_CONTROL = "Control";// 控制断油电

	}

	/**
	 * Common Strings
	 * 
	 */
	public static class Commons
	{
		public static final String SHARED_PREFERENCES_NAME = "kebang_shared_preferences";
		public static final String REMNAME_PWD = "remname_pwd"; // 保存用户选择
		/**
		 * Cache.getUserID and Cache.getUserPwd read the stored login from these two keys.
		 */
		public static final String LOGIN_NAME = "login_name"; // 保存用户名
		public static final String LOGIN_PWD = "login_pwd"; // 保存用户密码
		public static final String SMS_LOGIN_NAME = "sms_login_name"; // 保存短信用户名
		public static final String SMS_LOGIN_PWD = "sms_login_pwd"; // 保存短信密码

		public static final String REM_SERVER_NAME = "rem_server_name"; // 保存服务器名称
		public static final String REM_PORT = "rem_port"; // 保存服务器端口

		public static final String REM_IP = "rem_ip";// 保存IP地址
		/**
		 * The key text is ip_port, without the rem_ prefix of the other saved-server keys, so
		 * stored data must use this exact text.
		 */
		public static final String REM_IP_PORT = "ip_port";// 保存IP地址端口
	}

}
