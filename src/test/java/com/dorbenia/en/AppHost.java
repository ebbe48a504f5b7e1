package com.dorbenia.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbenia.en.custom.AlertActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android's system would play: it runs the services and activities the app
 * starts, and lets the main looper catch up with the app's own threads.
 */
public class AppHost {
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity the manifest names, as a user's tap on the app does. */
	public static Activity launch() {
		// services left from an earlier test belong to that test's application
		services.values().removeIf(controller -> controller.get().getApplication() != app());
		// MediaPlayer.create(context, R.raw.bj) under Robolectric plays this Uri, known only by its media info
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.bj),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(launcher);
	}

	/** Runs what the app asked the system for since the last call, and returns the newest activity started. */
	public static Activity next() {
		idle();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null)
			return null;
		return start(intent);
	}

	/** Like next(), but skips activities of other classes, and lets the app's threads run until one of the class is started. */
	public static <T extends Activity> T next(Class<T> type) {
		List<T> started = new ArrayList<>();
		waitFor("a " + type.getSimpleName(), () -> {
			for (Activity activity; started.isEmpty() && (activity = next()) != null; )
				if (type.isInstance(activity))
					started.add(type.cast(activity));
			return !started.isEmpty();
		});
		return started.get(0);
	}

	/** Waits for the alert the app shows (AlertActivity) and returns its text. */
	public static String alert() {
		return ((TextView) next(AlertActivity.class).findViewById(R.id.alert_dialog_content)).getText().toString();
	}

	/** The map of the screen's MapFragment with this id: what the app put on it. */
	public static GoogleMap map(Activity screen, int id) {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(id)).getMap();
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Creates and starts the services the app started, and stops those it stopped. */
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
			if (stopped != null)
				stopped.destroy();
		}
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				try {
					controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Whether the app has sent a broadcast with this action. */
	public static boolean broadcastSent(String action) {
		return shadowOf(app()).getBroadcastIntents().stream().anyMatch(intent -> action.equals(intent.getAction()));
	}

	public static boolean isRunning(Class<? extends Service> type) {
		runServices();
		return services.containsKey(type.getName());
	}

	public static void idle() {
		runServices();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's threads and the main looper run until the condition holds, for 10 seconds at most. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every text the view tree shows, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** A finger put on the view at (x, y) and lifted after holdMillis of the main looper's clock: 0 taps, 1000 long-presses. */
	public static void press(View view, float x, float y, long holdMillis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
