/*
 * Calls the parsers' static methods on literal server answers. It checks the objects and fields
 * the screens use, and what comes back for empty, mismatched or malformed input.
 */
package com.dorbenia.en.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbenia.en.vo.Oil;
import com.dorbenia.en.vo.ReportHistory;
import com.dorbenia.en.vo.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The server's answers, read as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Test
	public void chartReports_cutHourAndValue() {
		// Each Data item is an object with one hour key, and its value is a string.
		List<Oil> oils = GpsTjParser.getOilList("{\"Report\":\"Oil\",\"Data\":[{\"08:00\":\"45\"},{\"09:00\":\"44.5\"}]}");
		assertEquals(2, oils.size());
		assertEquals("08:00", oils.get(0).getHour());
		assertEquals("45", oils.get(0).getPercentage());
		assertEquals("44.5", oils.get(1).getPercentage());
		// An answer whose Report is not Oil gives null, not an empty list.
		assertNull(GpsTjParser.getOilList("{\"Report\":\"Distance\",\"Data\":[]}"));
	}

	@Test
	public void replayAndHistory_readData() {
		assertEquals("90", GpsTjParser.getReplayList("{\"Report\":\"Replay\",\"Data\":[{\"AlarmTime\":\"2024-05-01 10:00:00\",\"Lat\":\"22.5\",\"Lng\":\"114.0\",\"Direction\":\"90\"}]}").get(0).getDirection());
		List<ReportHistory> history = GpsTjParser.getReportHistory("{\"Report\":\"History\",\"Data\":[{\"AlarmTime\":\"2024-05-01 08:00:00\",\"AlarmCode\":\"SPEED\",\"Tempereture\":\"25\"}]}");
		assertEquals("SPEED", history.get(0).getAlarmCode());
		assertEquals("25", history.get(0).getTempereture());
		// An empty History Data gives an empty list, unlike the null that getOilList returns for
		// another report kind.
		assertTrue(GpsTjParser.getReportHistory("{\"Report\":\"History\",\"Data\":[]}").isEmpty());
	}

	@Test
	public void serverList_readsServersOrNullWhenMalformed() {
		Server server = GetServerParser.getServerList("{\"servers\":[{\"servername\":\"Local\",\"serverip\":\"127.0.0.1\",\"port\":\"9002\"}]}").get(0);
		assertEquals("Local|127.0.0.1|9002", server.getServername() + "|" + server.getServerip() + "|" + server.getPort());
		// A cut-off answer gives null rather than throwing.
		assertNull(GetServerParser.getServerList("{\"servers\":[{\"servername\":"));
	}
}
