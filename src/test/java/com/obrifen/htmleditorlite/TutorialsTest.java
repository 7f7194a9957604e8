/*
 * Robolectric test that goes from the main activity to the tutorials screen, clicks each topic
 * button, and checks that the opened page loads that topic's bundled list.html.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
	@Test
	public void eachTopicOpensItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tutorials).performClick();
		Tutorials tutorials = App.start(shadowOf(main).getNextStartedActivity());
		// Parallel arrays: buttons[i] must open the page for topics[i], so both must keep the same
		// order.
		int[] buttons = { R.id.html, R.id.javascript, R.id.php };
		String[] topics = { "html", "javascript", "php" };
		for (int i = 0; i < topics.length; i++) {
			tutorials.findViewById(buttons[i]).performClick();
			TutorialsWebview page = App.start(shadowOf(tutorials).getNextStartedActivity());
			WebView view = (WebView) page.findViewById(R.id.webview);
			assertEquals("file:///android_asset/" + topics[i] + "/list.html", shadowOf(view).getLastLoadedUrl());
			InputStream asset = page.getAssets().open(topics[i] + "/list.html");
			// read() gives -1 at end of stream, so this fails on an empty file; open throws if the
			// asset is missing.
			assertTrue(asset.read() > 0);
			asset.close();
		}
	}
}
