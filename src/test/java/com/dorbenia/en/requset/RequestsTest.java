package com.dorbenia.en.requset;

import static org.junit.Assert.assertEquals;

import com.dorbenia.en.util.Cache;

import org.junit.Before;
import org.junit.Test;

/** The wire texts of protocol.md §2, built with the arguments the callers pass. */
public class RequestsTest {
	@Before
	public void loggedIn() {
		Cache.User.USER_ID = "U";
		Cache.User.USER_PWD = "P";
	}

	@Test
	public void accountAndConsole_carryCredentialsLast() {
		assertEquals("Login|alice|secret;", LoginRequest.login("alice", "secret"));
		assertEquals("ChangePassword|U|old|new;", LoginRequest.changePassword("old", "new"));
		assertEquals("GroupList|U|P;", ConsoleRequest.groupList());
		assertEquals("GPSList|U|P;", ConsoleRequest.gpsList());
		assertEquals("AddGroup|Cars|U|P;", ConsoleRequest.addGroup("Cars"));
		assertEquals("DelGroup|1|U|P;", ConsoleRequest.delGroup("1"));
		assertEquals("AddIMEI|356|Car 1|1|Track|2|||U|P;", ConsoleRequest.addIMEI("356", "Car 1", "1", "Track", "2", "", ""));
		assertEquals("DelIMEI|356|U|P;", ConsoleRequest.delIMEI("356"));
		assertEquals("EditIMEI|356|Car 1|null|OBDII||U|P;", ConsoleRequest.editIMEI("356", "Car 1", null, "OBDII", ""));
	}

	@Test
	public void subAccounts_carryCredentialsLast() {
		assertEquals("SubAccountList|U|P;", SubAccountRequest.subAccountList());
		assertEquals("AddSubAccount|sub|pw|U|U|P;", SubAccountRequest.addSubAccount("sub", "pw", Cache.getUserID()));
		assertEquals("DelSubAccount|sub|U|P;", SubAccountRequest.delSubAccount("sub"));
		assertEquals("SubAccountPermission|sub|356|U|P;", SubAccountRequest.subAccountPermission("sub", "356"));
		assertEquals("EditSubAccountPermission|sub|356|1|0|U|P;", SubAccountRequest.editSubAccountPermission("sub", "356", "1", "0"));
	}

	@Test
	public void control_namesTheEventAfterTheImei() {
		String[] sent = {GpsKzRequest.tracker("I"), GpsKzRequest.trackerByTime("I", "10s"), GpsKzRequest.trackerByDistance("I", "0050m"),
				GpsKzRequest.terminalTime("I", "+8"), GpsKzRequest.cancelTrack("I"), GpsKzRequest.speed("I", "080"),
				GpsKzRequest.move("I", "22.5", "114.0", 5200), GpsKzRequest.cancelMove("I"), GpsKzRequest.stockade("I", "22.6,114.1,22.5,114.0"),
				GpsKzRequest.cancelStockade("I"), GpsKzRequest.stopAlarm("I"), GpsKzRequest.stopEngine("I"), GpsKzRequest.restartEngine("I"),
				GpsKzRequest.startARM("I"), GpsKzRequest.stopARM("I"), GpsKzRequest.saveGPRS("I"), GpsKzRequest.closeSaveGPRS("I"),
				GpsKzRequest.requsetImage("I"), GpsKzRequest.closeOBD("I"), GpsKzRequest.mulOBD("I"), GpsKzRequest.onceOBD("I"),
				GpsKzRequest.Vibration("I"), GpsKzRequest.CancelVibration("I"), GpsKzRequest.uploadData("I", ""), GpsKzRequest.cancelUpload("I"),
				GpsKzRequest.remoteStart("I"), GpsKzRequest.checkSwitchs("I")};
		assertEquals("Control|I|Tracker; Control|I|TrackerByTime|10s; Control|I|TrackerByDistance|0050m; "
				+ "Control|I|TerminalTime|+8; Control|I|CancelTrack; Control|I|Speed|080; "
				+ "Control|I|Move|22.5,114.0,5200; Control|I|CancelMove; Control|I|Stockade|22.6,114.1,22.5,114.0; "
				+ "Control|I|CancelStockade; Control|I|StopAlarm; Control|I|StopEngine; Control|I|RestartEngine; "
				+ "Control|I|StartARM; Control|I|StopARM; Control|I|SaveGPRS; Control|I|CloseSaveGPRS; "
				+ "Control|I|RequestImage; Control|I|OBD1; Control|I|OBD2; Control|I|OBD3; "
				+ "Control|I|Vibration; Control|I|CancelVibration; Control|I|UploadData|; Control|I|CancelUpload; "
				+ "Control|I|RemoteStart; Control|I|Switchs;", String.join(" ", sent));
	}

	@Test
	public void reports_putImeiDateAndTimesInOrder() {
		assertEquals("Report|Oil|I|2024-5-1|00:01:00|23:59:00;", GpsTjRequest.oil("I", "2024-5-1", "00:01:00", "23:59:00"));
		assertEquals("Report|Distance|I|d|f|t;", GpsTjRequest.distance("I", "d", "f", "t"));
		assertEquals("Report|WorkingHours|I|d|f|t;", GpsTjRequest.workingHours("I", "d", "f", "t"));
		assertEquals("Report|Replay|I|d|f|t;", GpsTjRequest.replay("I", "d", "f", "t"));
		assertEquals("Report|History|I|d|f|t||U;", GpsTjRequest.history("I", "d", "f", "t", "", "U"));
	}
}
