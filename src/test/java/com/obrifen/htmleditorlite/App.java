/*
 * Test helpers that drive screens the way the system does: intents are resolved through the
 * manifest, started in Robolectric, and followed from one screen to the next.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens as Android would: an intent is resolved through the manifest, not named in code. */
class App {
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity answers " + intent, info);
		// The screen class comes from the manifest entry, so an intent filter that points nowhere
		// makes the test fail here.
		Class<T> screen = (Class<T>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent that the screen started next, waiting for one started from another thread. */
	static Intent next(Activity from) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, because Splash may start the next
		// screen from another thread.
		for (int i = 0; i < 100; i++) {
			Intent started = shadowOf(from).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(100);
		}
		throw new AssertionError("no screen started");
	}

	/** Starts the app from its launcher entry and lets Splash seed the database and hand over. */
	static MainActivity launch() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The launch intent reaches Splash, and the screen it starts next is the main one.
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return start(next(splash));
	}
}
