/*
 * Builds device control commands of the form Control|imei|event; or Control|imei|event|value;.
 * Each public method picks a fixed event name and goes through one of the two private kz
 * overloads, which pass the parts to buildApi. None of these methods reads Cache, so no user
 * credentials are added.
 */
package com.dorbenia.en.requset;

public class GpsKzRequest extends BaseRequest {
	/**
	 * Three-part form for events that carry a value: trackerByTime("123", "5") gives
	 * Control|123|TrackerByTime|5;.
	 */
	private static String kz(String imei, String event, String content) {
		return buildApi("Control", imei, event, content);
	}

	/**
	 * Two-part form for events with no value: tracker("123") gives Control|123|Tracker;.
	 */
	private static String kz(String imei, String event) {
		return buildApi("Control", imei, event);
	}

	public static final String tracker(String imei) {
		return kz(imei, "Tracker");
	}

	public static final String trackerByTime(String imei, String min) {
		return kz(imei, "TrackerByTime", min);
	}

	public static final String trackerByDistance(String imei, String m) {
		return kz(imei, "TrackerByDistance", m);
	}

	public static final String terminalTime(String imei, String s) {
		return kz(imei, "TerminalTime", s);
	}

	public static final String cancelTrack(String imei) {
		return kz(imei, "CancelTrack");
	}

	public static final String speed(String imei, String speed) {
		return kz(imei, "Speed", speed);
	}

	/**
	 * @param lat    区域中心点纬度
	 * @param lng    区域中心点经度
	 * @param radius 半径
	 */
	public static final String move(String imei, String lat, String lng, int radius) {
		// The centre and radius are packed into one comma-joined value, so the command keeps a
		// single value field. For example, lat 22.5, lng 114.1 and radius 500 give
		// Control|imei|Move|22.5,114.1,500;.
		return kz(imei, "Move", lat + "," + lng + "," + radius);
	}

	public static final String cancelMove(String imei) {
		return kz(imei, "CancelMove");
	}

	/**
	 * buildApi does no escaping, so a | or ; inside vehicle, or in any other argument, would be
	 * read as a separator.
	 */
	public static final String stockade(String imei, String vehicle) {
		return kz(imei, "Stockade", vehicle);
	}

	public static final String cancelStockade(String imei) {
		return kz(imei, "CancelStockade");
	}

	public static final String stopAlarm(String imei) {
		return kz(imei, "StopAlarm");
	}

	//指令控制类
	public static final String stopEngine(String imei) {
		return kz(imei, "StopEngine");
	}

	public static final String restartEngine(String imei) {
		return kz(imei, "RestartEngine");
	}

	public static final String startARM(String imei) {
		return kz(imei, "StartARM");
	}

	public static final String stopARM(String imei) {
		return kz(imei, "StopARM");
	}

	public static final String saveGPRS(String imei) {
		return kz(imei, "SaveGPRS");
	}

	public static final String closeSaveGPRS(String imei) {
		return kz(imei, "CloseSaveGPRS");
	}

	public static final String requsetImage(String imei) {
		return kz(imei, "RequestImage");
	}

	public static final String closeOBD(String imei) {
		// The three OBD methods differ only in the suffix of the event name: closeOBD sends OBD1,
		// mulOBD sends OBD2 and onceOBD sends OBD3.
		return kz(imei, "OBD1");
	}

	public static final String mulOBD(String imei) {
		return kz(imei, "OBD2");
	}

	public static final String onceOBD(String imei) {
		return kz(imei, "OBD3");
	}

	public static final String Vibration(String imei) {
		return kz(imei, "Vibration");
	}

	public static final String CancelVibration(String imei) {
		return kz(imei, "CancelVibration");
	}

	public static final String SMS(String imei) {
		return kz(imei, "SMS");
	}

	public static final String uploadData(String imei, String s) {
		// Carries a value field like the tracker interval methods, while cancelUpload takes none.
		return kz(imei, "UploadData", s);
	}

	public static final String cancelUpload(String imei) {
		return kz(imei, "CancelUpload");
	}

	/**
	 * 远程启动
	 */
	public static final String remoteStart(String imei) {
		return kz(imei, "RemoteStart");
	}

	/**
	 * 查询开关状态
	 */
	public static final String checkSwitchs(String imei) {
		return kz(imei, "Switchs");
	}
}
