/*
 * Shows a fullscreen splash screen and, on first run, fills the suggestion database from XML
 * resources before opening MainActivity. onCreate opens Suggestions briefly on the UI thread to
 * see whether the tags table holds rows. If it holds none, a background thread reopens the
 * database and feeds each resource through loadArray into insertTable. That same thread then waits
 * three seconds, starts MainActivity, and finishes the splash even when interrupted.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The title feature has to be requested before setContentView, which is why these window
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		final ProgressBar loading = findViewById(R.id.loading);
		final TextView loadingText = findViewById(R.id.loadingtext);

		final Suggestions suggestions = new Suggestions(this);
		suggestions.open();
		final boolean checkDb = suggestions.checkDbData();
		suggestions.close();

		// The progress widgets appear only when seeding will happen; otherwise the splash shows
		// just its layout for the fixed delay.
		if (!checkDb) {
			loading.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
		}

		Thread logoTimer = new Thread() {
			@Override
			public void run() {

				try {
					if (!checkDb) {
						ArrayList<String> tags;
						suggestions.open();
						// Load XML Database
						tags = loadArray("tags", 2);
						suggestions.insertTable(tags, "tags");

						tags = loadArray("atribute", 2);
						suggestions.insertTable(tags, "atribute");

						tags = loadArray("php", 1);
						suggestions.insertTable(tags, "php");

						tags = loadArray("javascript", 1);
						suggestions.insertTable(tags, "javascript");

						tags = loadArray("css", 1);
						suggestions.insertTable(tags, "css");
						suggestions.close();
					}
					// The delay starts after seeding, so a first run lasts the load time plus
					// three seconds.
					sleep(3000);
					Intent i = new Intent(Splash.this, MainActivity.class);
					startActivity(i);

				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// This runs after an interrupt too, so the splash closes in every case, though
					// MainActivity is started only when sleep completes.
					Splash.this.finish();
				}

			}
		};
		logoTimer.start();
	}

	/**
	 * Resolves the XML resource named nameXML and, for every item start tag, appends its first
	 * count attributes by position, in document order. Any failure shows a toast through
	 * runOnUiThread, since the caller here is the worker thread, and the items read so far are
	 * returned.
	 */
	public ArrayList<String> loadArray(String nameXML, int count) {
		ArrayList<String> tags = new ArrayList<String>();
		try {
			XmlPullParser xpp;
			int eventType;
			try {
				xpp = getResources().getXml(
						getResources().getIdentifier(nameXML, "xml", "com.obrifen.htmleditorlite"));

				eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equals("item")) {
							for (int i = 0; i < count; i++) {

								tags.add(xpp.getAttributeValue(i));
							}
						}
					}
					xpp.next();
					eventType = xpp.getEventType();
				}
			} catch (final Throwable t) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Splash.this, "Request failed: " + t.toString(), Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Throwable t) {

		}
		return tags;
	}

}
