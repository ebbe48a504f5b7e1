/*
 * Builds report queries whose first two fields are Report and a report kind. The kind is passed
 * already joined with |, so oil("s","1","a","b") gives Report|Oil|s|1|a|b;.
 */
package com.dorbenia.en.requset;

public class GpsTjRequest extends BaseRequest {
	public static String oil(String session, String imei, String dateFrom, String dateTo) {
		return buildApi("Report|Oil", session, imei, dateFrom, dateTo);
	}

	public static String distance(String session, String imei, String dateFrom, String dateTo) {
		return buildApi("Report|Distance", session, imei, dateFrom, dateTo);
	}

	public static String workingHours(String session, String imei, String dateFrom, String dateTo) {
		return buildApi("Report|WorkingHours", session, imei, dateFrom, dateTo);
	}

	public static String replay(String session, String imei, String dateFrom, String dateTo) {
		return buildApi("Report|Replay", session, imei, dateFrom, dateTo);
	}

	public static String history(String session, String imei, String currentdate, String timeFrom, String timeTo, String dateTo) {
		// History sends a date, a time range and a further dateTo, which makes six values after
		// the kind.
		return buildApi("Report|History", session, imei, currentdate, timeFrom, timeTo, dateTo);
	}
}
