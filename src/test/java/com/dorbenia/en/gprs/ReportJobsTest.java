/*
 * Tests of the reports in the Statistics menu. Each test reaches Statistics from Car 1's card and
 * fills a report form's date and time pickers. It then submits and reads the screen the answer
 * opens: the history list, a history record on a map, three hourly charts, or an alert when
 * nothing matches. The static helpers open, openReport and submit are also used by
 * PlaybackJobsTest, so every form is driven through the same field ids.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsTjActivity;
import com.dorbenia.en.activity.tj.GjhfActivity;
import com.dorbenia.en.activity.tj.GzsjtjActivity;
import com.dorbenia.en.activity.tj.GzsjtjChartActivity;
import com.dorbenia.en.activity.tj.LctjActivity;
import com.dorbenia.en.activity.tj.LctjChartActivity;
import com.dorbenia.en.activity.tj.LsjlActivity;
import com.dorbenia.en.activity.tj.LsjlGpsDetailActivity;
import com.dorbenia.en.activity.tj.LsjlGpsInfoActivity;
import com.dorbenia.en.activity.tj.LsjlListActivity;
import com.dorbenia.en.activity.tj.YltjActivity;
import com.dorbenia.en.activity.tj.YltjChartActivity;
import com.dorbenia.en.custom.AlertActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The reports of a device card's Statistics menu, against the stand-in's track of Car 1 for today. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	/**
	 * Formatted once when the class loads, in the default time zone. The forms are given a date
	 * only in noData_showsAlert, so the other tests expect their records on the current day.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Rule
	public final TestRule server = GprsHost.rule();

	/** Logs in, opens Car 1's card and taps Statistics. */
	static GpsTjActivity openStats() {
		GprsHost.openCard(GprsHost.openMap(GprsHost.login(), 0)).findViewById(R.id.gpsinfo_activity_tjBtn).performClick();
		return AppHost.next(GpsTjActivity.class);
	}

	/**
	 * Taps a row of the Statistics screen and returns the screen it opened. One stats screen can
	 * serve several reports, as noData_showsAlert shows.
	 */
	static <T extends Activity> T open(GpsTjActivity stats, int row, Class<T> type) {
		stats.findViewById(row).performClick();
		return AppHost.next(type);
	}

	/**
	 * Logs in again for each call.
	 */
	static <T extends Activity> T openReport(int row, Class<T> type) {
		return open(openStats(), row, type);
	}

	/** Taps a time field of a report form and sets the picker to h:m. */
	static void pickTime(Activity form, int field, int h, int m) {
		form.findViewById(field).performClick();
		// The latest dialog must be the time picker the tap showed; any other dialog fails the
		// cast.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hours run from 0 to 23, so 23, 59 sets the end of the day.
		picker.updateTime(h, m);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Sets the hours and taps Submit; returns the screen the answer opens. */
	static <T extends Activity> T submit(Activity form, int fromH, int fromM, int toH, int toM, Class<T> type) {
		// Every report form is driven with the playback form's field ids, so each form must use
		// those ids.
		pickTime(form, R.id.gps_tj_gjhf_activity_timeFromTV, fromH, fromM);
		pickTime(form, R.id.gps_tj_gjhf_activity_timeToTV, toH, toM);
		form.findViewById(R.id.gps_tj_gjhf_activity_submitBTN).performClick();
		// When the server has no data, the next screen is an AlertActivity, which
		// noData_showsAlert passes as the type.
		return AppHost.next(type);
	}

	static String row(LsjlListActivity list, int i) {
		ListView view = list.findViewById(R.id.gps_tj_lsjl_list_activity_listview);
		// Each row is built fresh from the adapter with no recycled view, and read as its texts,
		// one per line.
		return AppHost.texts(view.getAdapter().getView(i, null, view));
	}

	static LsjlListActivity history() {
		// 08:20 to 09:10 drops the 08:15 point and keeps the records at 08:30, 08:45 and 09:00.
		return submit(openReport(R.id.gps_tj_activity_lsjlTV, LsjlActivity.class), 8, 20, 9, 10, LsjlListActivity.class);
	}

	@Test
	public void historyList() {
		LsjlListActivity list = history();
		assertEquals(3, ((ListView) list.findViewById(R.id.gps_tj_lsjl_list_activity_listview)).getCount());
		// Each row reads IMEI, record type, date and time, and the rows come in time order.
		assertEquals("356000000000001\nOver speed\n" + TODAY + "\n08:30:00\n", row(list, 0));
		assertEquals("356000000000001\nTrack\n" + TODAY + "\n08:45:00\n", row(list, 1));
		assertEquals("356000000000001\nDoor\n" + TODAY + "\n09:00:00\n", row(list, 2));
	}

	@Test
	@Config(shadows = OneStreetGeocoder.class)
	public void historyRecordOnMap() {
		LsjlListActivity list = history();
		ListView view = list.findViewById(R.id.gps_tj_lsjl_list_activity_listview);
		// Row 0's box opens the 08:30 over-speed record on a map.
		view.getAdapter().getView(0, null, view).findViewById(R.id.gps_tj_lsjl_list_activity_item_boxTL).performClick();
		LsjlGpsDetailActivity detail = AppHost.next(LsjlGpsDetailActivity.class);
		ViewGroup map = detail.findViewById(R.id.gpsdetail_activity_map);
		AppHost.waitFor("the marker", () -> AppHost.map(detail, R.id.gpsdetail_activity_map).getMarkers().size() == 1);
		// A plain tap (0 ms) at the centre opens the marker's window, whose texts are then read
		// from the map view itself.
		AppHost.press(map, map.getWidth() / 2f, map.getHeight() / 2f, 0);
		assertEquals("【Type】:Over speed\n【Name】:Car 1\n【IMEI】:356000000000001\n【Address】:1 Harbour Road\n",
				AppHost.texts(map));
		// The window is the map view's last child, and tapping it opens the record's card.
		map.getChildAt(map.getChildCount() - 1).performClick();
		String card = AppHost.texts(AppHost.next(LsjlGpsInfoActivity.class));
		// The location prints with six decimals here. It is the same 08:30 point that
		// PlaybackJobsTest writes as 22.538,114.051.
		for (String line : new String[] {"[Location]:\t\t22.538000,114.051000", "[Speed]:\t\t42", "[Oil]:\t\t50%",
				"[Updated Time]:\t\t" + TODAY + " 08:30:00", "[Address]:\t\t1 Harbour Road"})
			assertTrue(card, card.contains(line));
	}

	/** The chart's points as "HH:mm value", one a line. */
	static String chart(Activity chart) {
		// Reads the first child of the chart container as the chart view and takes its first
		// series.
		XYSeries s = ((GraphicalView) ((ViewGroup) chart.findViewById(R.id.barchart)).getChildAt(0)).getDataset().getSeriesAt(0);
		StringBuilder out = new StringBuilder();
		for (int k = 0; k < s.getItemCount(); k++)
			out.append(new SimpleDateFormat("HH:mm").format(new Date((long) s.getX(k)))).append(' ').append(s.getY(k)).append('\n');
		return out.toString();
	}

	@Test
	public void oilChart() {
		// 00:01 to 23:59 covers the whole day, giving one point per hour from 08:00 to 10:00.
		Activity chart = submit(openReport(R.id.gps_tj_activity_yltjTV, YltjActivity.class), 0, 1, 23, 59, YltjChartActivity.class);
		assertEquals("08:00 50.0\n09:00 49.0\n10:00 49.0\n", chart(chart));
	}

	@Test
	public void mileageChart() {
		Activity chart = submit(openReport(R.id.gps_tj_activity_lctjTV, LctjActivity.class), 0, 1, 23, 59, LctjChartActivity.class);
		assertEquals("08:00 1.97\n09:00 0.38\n10:00 0.0\n", chart(chart));
	}

	@Test
	public void workingHoursChart() {
		Activity chart = submit(openReport(R.id.gps_tj_activity_gzsjtjTV, GzsjtjActivity.class), 0, 1, 23, 59, GzsjtjChartActivity.class);
		assertEquals("08:00 45.0\n09:00 15.0\n10:00 0.0\n", chart(chart));
	}

	@Test
	public void noData_showsAlert() {
		GpsTjActivity stats = openStats();
		LsjlActivity history = open(stats, R.id.gps_tj_activity_lsjlTV, LsjlActivity.class);
		history.findViewById(R.id.gps_tj_gjhf_activity_dateTV).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 0 is January: this picks 1 January 2020, a day with no
		// records.
		picker.updateDate(2020, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picked date reach the form before the submit.
		AppHost.idle();
		assertEquals("No history records\nOK\n", AppHost.texts(submit(history, 0, 1, 23, 59, AlertActivity.class)));
		// hours without points; then "to" before "from", which nothing checks before the server
		GjhfActivity playback = open(stats, R.id.gps_tj_activity_gjhfTV, GjhfActivity.class);
		// 11:00 to 12:00 lies after the last track point at 08:45.
		assertEquals("No playback records\nOK\n", AppHost.texts(submit(playback, 11, 0, 12, 0, AlertActivity.class)));
		YltjActivity oil = open(stats, R.id.gps_tj_activity_yltjTV, YltjActivity.class);
		assertEquals("No fuel data\nOK\n", AppHost.texts(submit(oil, 9, 30, 8, 0, AlertActivity.class)));
	}
}
