/*
 * Seeds a fresh Suggestions database with a few rows per table, then checks the prefix lookups and
 * that every lookup closes its cursors.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
	private final Suggestions db = new Suggestions(RuntimeEnvironment.getApplication());

	private void insert(String table, String... items) {
		db.insertTable(new ArrayList<String>(Arrays.asList(items)), table);
	}

	@Before
	public void seed() {
		db.open();
		// Before any insert the database reports no data; after seeding the same check returns
		// true.
		assertFalse(db.checkDbData());
		// insertTable takes a flat list. In atribute each name is followed by its comma-separated
		// values; in tags by the 1-based positions of its attributes. "odd" has no pair.
		insert("atribute", "href", "", "align", "left,right,Right", "alt", "");
		insert("tags", "a", "1,2", "p", "2", "odd");
		insert("php", "echo", "explode");
		insert("javascript", "alert");
		insert("css", "color");
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void tagsAndWordsMatchByPrefix() {
		assertTrue(db.checkDbData());
		assertArrayEquals(new String[] { "a", "p" }, db.tagSuggest(""));
		// Tag lookup ignores case, so "P" finds p. A tag with no attribute list, like odd, is
		// never offered.
		assertArrayEquals(new String[] { "p" }, db.tagSuggest("P"));
		assertArrayEquals(new String[0], db.tagSuggest("odd"));
		assertArrayEquals(new String[] { "explode" }, db.phpSuggest("ex"));
		assertArrayEquals(new String[] { "alert" }, db.jsSuggest("al"));
		assertArrayEquals(new String[] { "color" }, db.cssSuggest("c"));
	}

	@Test
	public void attributesComeFromTheTagsListAndValuesFromTheAttribute() {
		assertArrayEquals(new String[] { "href", "align" }, db.atributSuggest("", "a"));
		assertArrayEquals(new String[] { "align" }, db.atributSuggest("al", "a"));
		// alt is the third attribute and not in a's list, so nothing is offered; div has no row at
		// all.
		assertArrayEquals(new String[0], db.atributSuggest("alt", "a"));
		assertArrayEquals(new String[0], db.atributSuggest("", "div"));
		// Value matching keeps case: "r" finds right but not Right. An empty prefix returns all
		// values in stored order.
		assertArrayEquals(new String[] { "right" }, db.valuesSuggest("r", "align"));
		assertArrayEquals(new String[] { "left", "right", "Right" }, db.valuesSuggest("", "align"));
		assertArrayEquals(new String[0], db.valuesSuggest("x", "align"));
		assertArrayEquals(new String[0], db.valuesSuggest("", "title"));
	}

	@Test
	public void everyLookupClosesItsCursors() {
		db.tagSuggest("");
		db.atributSuggest("", "a");
		db.atributSuggest("al", "a");
		db.atributSuggest("", "div");
		db.valuesSuggest("", "align");
		db.phpSuggest("e");
		db.jsSuggest("a");
		db.cssSuggest("c");
		// A cursor that was never closed would be reported by the close guard with a message
		// naming Cursor.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
	}
}
