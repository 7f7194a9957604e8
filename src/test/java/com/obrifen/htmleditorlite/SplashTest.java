/*
 * Checks that the first launch shows the loading view, fills every suggestion table of the
 * litesuggestions2 database, then opens the start screen, and that a second launch skips seeding.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private static final String[] TABLES = { "tags", "atribute", "php", "javascript", "css" };

	private long rows(String table) {
		Context app = RuntimeEnvironment.getApplication();
		// The database file is opened read-only and directly, so counting rows does not go through
		// the app's own helper.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("litesuggestions2").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	@Test
	public void firstStartSeedsEveryTableThenTheStartScreenOpens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = App.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.loading).getVisibility());
		MainActivity main = App.start(App.next(splash));

		for (String table : TABLES) {
			// The number of items Splash loads for a table must match its stored rows, so no item
			// is lost or stored twice.
			int items = ((Splash) splash).loadArray(table, 1).size();
			assertTrue(table, items > 0);
			assertEquals(table, items, rows(table));
		}
		StringBuilder shown = new StringBuilder("Start screen:");
		for (int id : new int[] { R.id.nou, R.id.load, R.id.tutorials, R.id.about })
			shown.append(" [").append(((Button) main.findViewById(id)).getText()).append(']');
		System.out.println(shown);
		assertEquals("Start screen: [New] [Load] [Tutorials] [About]", shown.toString());

		Activity again = App.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The data is already present, so the loading view is hidden and the tags table keeps the
		// same row count.
		assertEquals(View.GONE, again.findViewById(R.id.loading).getVisibility());
		App.next(again);
		assertEquals(((Splash) splash).loadArray("tags", 1).size(), rows("tags"));
	}
}
