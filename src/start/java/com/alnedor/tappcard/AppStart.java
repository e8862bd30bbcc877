package com.alnedor.tappcard;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNfcAdapter;

import server.AttendanceServer;

/**
 * Starts the app the way a device would, with Robolectric as the host: the stub attendance server
 * on 127.0.0.1, the app pointed at it, an NFC adapter present, the main looper running and the
 * sounds reported loaded as the device's decoder would. It prints the texts on the first screen,
 * saves target/main-screen.png and stops the server. Run it with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AttendanceServer server = new AttendanceServer(0);
		server.start();
		System.setProperty("tappcard.server", server.getUrl());
		System.out.println("Stub attendance server at " + server.getUrl());
		try {
			ShadowNfcAdapter.setNfcHardwareExists(true);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			reportSoundsLoaded();
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View screen = activity.getWindow().getDecorView().getRootView();
			System.out.println("NFC adapter present: " + (activity.getNfcAdapter() != null));
			System.out.println("Texts on the first screen:");
			printTexts(screen);
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			File file = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved as " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** What the device's decoder does once each sound is ready. */
	private static void reportSoundsLoaded() throws Exception {
		Field field = SoundManager.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(SoundManager.getInstance());
		for (int sound : SoundManager.getInstance().soundResIds) {
			shadowOf(pool).notifyResourceLoaded(sound, true);
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
