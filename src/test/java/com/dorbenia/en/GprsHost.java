package com.dorbenia.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.GpsInfoActivity;
import com.dorbenia.en.activity.SelectServerActivity;
import com.dorbenia.en.net.TCPSocketConnect;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.util.JsonValidator;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import trackingserver.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A GPRS session against the stand-in tracking server (stubs/trackingserver), reached as a user
 * reaches a server: through the server list, which the app GETs through the JVM's proxy settings.
 */
public class GprsHost {
	/** The server list entry the stand-in serves for itself. */
	public static final String SERVER_NAME = "Local stand-in";
	public static TrackingServer server;
	public static int port;

	/** The stand-in around each test of a class: {@code @Rule public final TestRule server = GprsHost.rule();} */
	public static TestRule rule() {
		return (test, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				start();
				try {
					test.evaluate();
				} finally {
					stop();
				}
			}
		};
	}

	/** Starts the stand-in with the sample data on a free loopback port and points HTTP at it. */
	public static TrackingServer start() throws IOException {
		server = new TrackingServer("stubs/trackingserver/tracking-data.txt");
		port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return server;
	}

	/** Launcher, then the GPRS button: the login screen. */
	public static LoginActivity openLogin() {
		AppHost.launch().findViewById(R.id.beforelogin_activity_gprs_submit).performClick();
		return AppHost.next(LoginActivity.class);
	}

	/** Taps the server row and the stand-in's entry of the list; back on the login screen. */
	public static LoginActivity pickServer(LoginActivity login) {
		login.findViewById(R.id.login_activity_select_server).performClick();
		SelectServerActivity select = AppHost.next(SelectServerActivity.class);
		ListView list = select.findViewById(R.id.select_server_activity_listview);
		AppHost.waitFor("server list", () -> list.getAdapter() != null);
		for (int i = 0; i < list.getCount(); i++)
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).equals(SERVER_NAME + "\n"))
				shadowOf(list).performItemClick(i);
		AppHost.idle();
		return login;
	}

	/** Types name and password, taps Login and returns the screen the reply opens (console or alert). */
	public static Activity submit(LoginActivity login, String user, String pwd) {
		((EditText) login.findViewById(R.id.login_activity_username)).setText(user);
		((EditText) login.findViewById(R.id.login_activity_password)).setText(pwd);
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		AppHost.waitFor("login reply", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
		return AppHost.next();
	}

	/** Logs in as a user does (openLogin, pickServer, submit); returns the console once its list is filled. */
	public static ConsoleActivity login(String user, String pwd) {
		ConsoleActivity console = (ConsoleActivity) submit(pickServer(openLogin()), user, pwd);
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		AppHost.waitFor("device list", () -> list.getExpandableListAdapter() != null);
		return console;
	}

	/** login("demo", "123456"), the sample main account. */
	public static ConsoleActivity login() {
		return login("demo", "123456");
	}

	/** Taps a device's name in the console's first group ("all devices"): its map. */
	public static GpsDetailActivity openMap(ConsoleActivity console, int child) {
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		list.getExpandableListAdapter().getChildView(0, child, false, null, list)
				.findViewById(R.id.console_activity_child_titleTV).performClick();
		return AppHost.next(GpsDetailActivity.class);
	}

	/** Taps the middle of the map, where the camera has put the device's marker: its info window shows. */
	public static ViewGroup tapMarker(Activity detail) {
		ViewGroup view = detail.findViewById(R.id.gpsdetail_activity_map);
		AppHost.press(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
		return view;
	}

	/** Taps the marker and its info window: the device's card. */
	public static GpsInfoActivity openCard(Activity detail) {
		ViewGroup view = tapMarker(detail);
		view.getChildAt(view.getChildCount() - 1).performClick();
		return AppHost.next(GpsInfoActivity.class);
	}

	/**
	 * Quits as the console's back button does (stop the service, what=2 closes the socket), without its System.exit;
	 * stops the stand-in, which closes the connections the app left open, and lets the app's connection threads end.
	 */
	public static void stop() throws IOException {
		AppHost.app().stopService(new Intent(AppHost.app(), TCPSocketService.class));
		TCPSocketService.sendHandler.sendMessage(Message.obtain(null, 2));
		AppHost.idle();
		server.stop();
		// else what they still hand on (answers, the static lists) would reach the next test
		AppHost.waitFor("the app's connections to end", GprsHost::closed);
		// what a fresh process would have after the exit: no connection, no lists
		try {
			Field connect = TCPSocketService.class.getDeclaredField("connect");
			connect.setAccessible(true);
			connect.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		ConsoleActivity.mGroupList = null;
		ConsoleActivity.mGpsList = null;
		ConsoleActivity.mChildList = null;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Whether the app's connections have ended: none of their threads runs. A socket closed by another thread can
	 * still hand a read in progress what arrives before that read ends.
	 */
	public static boolean closed() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().startsWith(TCPSocketConnect.class.getName())));
	}

	/** Sends one request to the stand-in on a connection of its own and returns the answer: what the server now holds. */
	public static String ask(String request) throws IOException {
		try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
			socket.getOutputStream().write(request.getBytes("GBK"));
			java.io.InputStream in = socket.getInputStream();
			String answer = "";
			byte[] buffer = new byte[8192];
			for (int n; !new JsonValidator().validate(answer) && (n = in.read(buffer)) > 0; )
				answer += new String(buffer, 0, n, "GBK");
			return answer;
		}
	}
}
