package com.dorbenia.en;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, as `mvn -B test -Dtest=Start` (see README). It launches the
 * manifest's launcher activity, prints what its first screen shows and saves a picture of it as
 * target/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		SmsHost.setUp(); // the SMS inbox stand-in, where trackers' replies arrive in SMS mode
		Activity activity = AppHost.launch();
		View screen = activity.getWindow().getDecorView().getRootView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + AppHost.texts(screen));
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + file.getAbsolutePath());
	}
}
