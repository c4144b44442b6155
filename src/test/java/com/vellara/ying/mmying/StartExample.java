package com.vellara.ying.mmying;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellara.ying.mmying.ui.PageLoadingActivity;
import com.vellara.ying.mmying.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.StubServer;

/**
 * The start example (README): the host's part and no more. Starts the stub server on
 * 127.0.0.1:8080, launches the launcher activity, lets the splash run, prints the screen that
 * shows and saves a screenshot of it to target/start.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(8080);
		System.setProperty("zpol.server", server.base());
		try {
			Intent splash = AppTest.nextStarted(AppTest.launch(WelcomeActivity.class));
			Intent next = AppTest.nextStarted(AppTest.launch(PageLoadingActivity.class, splash));
			Activity shown = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().visible().get();
			System.out.println("Screen shown: " + shown.getClass().getSimpleName());
			View root = shown.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}
}
