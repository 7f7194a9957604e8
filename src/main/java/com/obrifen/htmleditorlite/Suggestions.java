/*
 * Wraps an SQLite database of five tables of editor completions: HTML tags, their attributes with
 * allowed values, and flat PHP, JavaScript and CSS word lists. Callers must call open before any
 * query or insert and call close afterwards, since every method uses the database handle that open
 * sets. Splash fills the tables through insertTable after checkDbData reports an empty tags table.
 * The suggest methods then return names starting with the typed text, and attribute lookups go
 * from a tag row's stored id list into the atribute table.
 */
package com.obrifen.htmleditorlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Suggestions {
	public static final String ID = "_id";
	/**
	 * These are the column names for each table, in the order DbHelper creates them; index 0 is
	 * the column searched by prefix.
	 */
	public static final String[] TAGS = { "tag", "atribute" };
	public static final String[] ATRIBUTE = { "atribut", "valori" };
	public static final String[] PHP = { "atribute" };
	public static final String[] JAVASCRIPT = { "atribute" };
	public static final String[] CSS = { "atribute" };
	private static final String DB_NAME = "litesuggestions2";
	private static final int DB_VERSION = 1;
	/**
	 * Queries pick a table by its index here, so the order of this array matters.
	 */
	private static final String[] DB_TABLES = { "tags", "atribute", "php", "javascript", "css" };

	/* the Activity or Application that is creating an object from this class. */
	private final Context ourContext;
	/**
	 * Both are null until open runs, and open replaces them on each call.
	 */
	private DbHelper ourHelper;
	private SQLiteDatabase ourDb;

	/* constructor */
	public Suggestions(Context c) {
		ourContext = c;
	}

	/**
	 * This is a prefix search: LIKE with msg + "%" makes "di" match "div", and SQLite compares
	 * ASCII letters case-insensitively. The array is sized from the cursor count, so it is empty
	 * when nothing matches.
	 */
	public String[] tagSuggest(String msg) {
		String query = "SELECT " + TAGS[0] + " FROM " + DB_TABLES[0] + " WHERE " + TAGS[0] + " LIKE ?";
		Cursor c = ourDb.rawQuery(query, new String[] { msg + "%" });
		String[] tags = new String[c.getCount()];
		int j = 0;
		int iTag = c.getColumnIndex(TAGS[0]);
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				tags[j] = c.getString(iTag);
				j++;
				c.moveToNext();
			}
			c.close();
			return tags;
		} else {
			c.close();
			return tags;
		}

	}

	/**
	 * Returns the attribute name of the row whose _id is x; x comes from a tag's id list in
	 * atributSuggest.
	 */
	public String selectAtrib(String x) {
		String query = "SELECT " + ATRIBUTE[0] + " FROM " + DB_TABLES[1] + " WHERE " + ID + "='" + x + "' LIMIT 1";
		Cursor c = ourDb.rawQuery(query, null);
		c.moveToNext();
		int iAtribut = c.getColumnIndex(ATRIBUTE[0]);
		String a = c.getString(iAtribut);
		c.close();
		return a;
	}

	public String[] atributSuggest(String msg, String tag) {

		// Fetches the id list of the exact tag; an unknown tag yields an empty array.
		String query = "SELECT " + TAGS[1] + " FROM " + DB_TABLES[0] + " WHERE " + TAGS[0] + "=? LIMIT 1";
		Cursor c = ourDb.rawQuery(query, new String[] { tag });
		String[] atributs;
		if (c.getCount() > 0) {
			int iAtribute = c.getColumnIndex(TAGS[1]);
			c.moveToNext();
			String temp = c.getString(iAtribute);
			c.close();
			if (msg.length() > 0) {
				// temp is the comma-separated id list stored with the tag
				query = "SELECT " + ATRIBUTE[0] + " FROM " + DB_TABLES[1] + " WHERE " + ID + " IN (" + temp + ") AND "
						+ ATRIBUTE[0] + " LIKE ?";
				// Filters those ids by name prefix in one query, so the result order is whatever
				// the database returns, not necessarily the stored list order.
				c = ourDb.rawQuery(query, new String[] { msg + "%" });
				atributs = new String[c.getCount()];
				int iAtribut = c.getColumnIndex(ATRIBUTE[0]);
				c.moveToFirst();
				for (int i = 0; !c.isAfterLast(); i++) {

					atributs[i] = c.getString(iAtribut);
					c.moveToNext();
				}
				c.close();

			} else {
				// With no text typed, every listed id is looked up one by one and the list order
				// is kept; for example, "3,7" yields the names of rows 3 and 7.
				String[] x = temp.split(",");
				atributs = new String[x.length];
				for (int i = 0; i < x.length; i++) {
					atributs[i] = selectAtrib(x[i]);
				}
			}
		} else {
			c.close();
			atributs = new String[0];
		}
		return atributs;
	}

	public String[] valuesSuggest(String msg, String atrib) {
		// Values are stored as one comma-separated string per attribute, so the prefix filter runs
		// in Java rather than in SQL.
		String query = "SELECT " + ATRIBUTE[1] + " FROM " + DB_TABLES[1] + " WHERE " + ATRIBUTE[0] + "=?";
		Cursor c = ourDb.rawQuery(query, new String[] { atrib });
		String text = "";
		if (c.getCount() > 0) {
			c.moveToNext();
			int iAtribut = c.getColumnIndex(ATRIBUTE[1]);
			// For example, the stored value "left,right,large" with msg "l" builds "left,large,";
			// split drops the trailing empty piece, giving two values. An empty msg keeps every
			// value.
			String[] chars = c.getString(iAtribut).split(",");
			for (String value : chars) {
				if (value.startsWith(msg)) {
					text += value + ",";
				}
			}

		}
		c.close();
		return (text == "") ? new String[0] : text.split(",");
	}

	public String[] phpSuggest(String msg) {
		String query = "SELECT " + PHP[0] + " FROM " + DB_TABLES[2] + " WHERE " + PHP[0] + " LIKE ?";
		Cursor c = ourDb.rawQuery(query, new String[] { msg + "%" });
		String[] php = new String[c.getCount()];
		int j = 0;
		int iTag = c.getColumnIndex(PHP[0]);
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				php[j] = c.getString(iTag);
				j++;
				c.moveToNext();
			}
			c.close();
			return php;
		} else {
			c.close();
			return php;
		}
	}

	public String[] jsSuggest(String msg) {
		String query = "SELECT " + JAVASCRIPT[0] + " FROM " + DB_TABLES[3] + " WHERE " + JAVASCRIPT[0] + " LIKE ?";
		Cursor c = ourDb.rawQuery(query, new String[] { msg + "%" });
		String[] js = new String[c.getCount()];
		int j = 0;
		int iTag = c.getColumnIndex(JAVASCRIPT[0]);
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				js[j] = c.getString(iTag);
				j++;
				c.moveToNext();
			}
			c.close();
			return js;
		} else {
			c.close();
			return js;
		}
	}

	public String[] cssSuggest(String msg) {
		String query = "SELECT " + CSS[0] + " FROM " + DB_TABLES[4] + " WHERE " + CSS[0] + " LIKE ?";
		Cursor c = ourDb.rawQuery(query, new String[] { msg + "%" });
		String[] css = new String[c.getCount()];
		int j = 0;
		int iTag = c.getColumnIndex(CSS[0]);
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				css[j] = c.getString(iTag);
				j++;
				c.moveToNext();
			}
			c.close();
			return css;
		} else {
			c.close();
			return css;
		}
	}

	/**
	 * Only the tags table is counted, so a database with tags but no other rows still reports as
	 * filled.
	 */
	public boolean checkDbData() {
		String query = "SELECT COUNT(*) FROM " + DB_TABLES[0];
		Cursor c = ourDb.rawQuery(query, null);
		c.moveToFirst();
		if (c.getInt(0) == 0) {
			c.close();
			return false;
		} else {
			c.close();
			return true;
		}
	}

	/**
	 * For tags and atribute, items alternate name and value: every second item completes a row and
	 * triggers the insert, so a trailing odd item is never written. The single-column tables
	 * insert one row per item. The one ContentValues is reused, and each put overwrites that
	 * column's previous value. A table name matching none of the branches inserts nothing.
	 */
	public void insertTable(ArrayList<String> items, String table) {
		ContentValues cv = new ContentValues();
		int step = 0;

		if (table == DB_TABLES[0]) {

			for (String tag : items) {
				if (step == 0) {
					cv.put(TAGS[0], tag);
					step = 1;
				} else {
					cv.put(TAGS[1], tag);
					step = 0;
					ourDb.insert(table, null, cv);

				}
			}
		} else if (table == DB_TABLES[1]) {
			for (String atribut : items) {
				if (step == 0) {
					cv.put(ATRIBUTE[0], atribut);
					step = 1;
				} else {
					cv.put(ATRIBUTE[1], atribut);
					step = 0;
					ourDb.insert(table, null, cv);

				}
			}

		} else if (table == DB_TABLES[2]) {
			for (String php : items) {
				cv.put(PHP[0], php);
				ourDb.insert(table, null, cv);
			}

		} else if (table == DB_TABLES[3]) {
			for (String js : items) {
				cv.put(JAVASCRIPT[0], js);
				ourDb.insert(table, null, cv);
			}

		} else if (table == DB_TABLES[4]) {
			for (String css : items) {
				cv.put(CSS[0], css);
				ourDb.insert(table, null, cv);
			}

		}

	}

	/**
	 * getWritableDatabase creates the file and runs DbHelper.onCreate on first use, or onUpgrade
	 * when DB_VERSION rises.
	 */
	public Suggestions open() {
		this.ourHelper = new DbHelper(this.ourContext);
		this.ourDb = this.ourHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closing the helper closes the database too, so ourDb must not be used until open is
		// called again.
		this.ourHelper.close();
	}

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(tableCreate(DB_TABLES[0], TAGS));
			db.execSQL(tableCreate(DB_TABLES[1], ATRIBUTE));
			db.execSQL(tableCreate(DB_TABLES[2], PHP));
			db.execSQL(tableCreate(DB_TABLES[3], JAVASCRIPT));
			db.execSQL(tableCreate(DB_TABLES[4], CSS));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards all rows; the empty tags table then makes Splash reload
			// everything from XML.
			for (int i = 0; i < DB_TABLES.length; i++) {
				db.execSQL("DROP TABLE IF EXISTS " + DB_TABLES[i]);
			}
			onCreate(db);

		}

		/**
		 * Builds the CREATE TABLE text with an autoincrement _id followed by each column as
		 * non-null text; for example, ("php", PHP) gives CREATE TABLE php (_id INTEGER PRIMARY KEY
		 * AUTOINCREMENT, atribute TEXT NOT NULL);
		 */
		public String tableCreate(String table, String[] cols) {
			String query = "";
			query += "CREATE TABLE " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
			for (int i = 0; i < cols.length; i++) {
				if (i != cols.length - 1) {
					query += cols[i] + " TEXT NOT NULL, ";
				} else {
					query += cols[i] + " TEXT NOT NULL);";
				}
			}

			return query;
		}
	}
}
