/*
 * Plain unit tests of Extra's cursor probes, close-tag search, undo history and word extraction,
 * with no Android runtime.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtraTest {
	private final Extra extra = new Extra();

	private String atCursor(String text) {
		// '|' marks the cursor; it is removed from the text and its index becomes the cursor.
		int cursor = text.indexOf('|');
		String plain = text.replace("|", "");
		return extra.checkForTagTime(plain, cursor) + "," + extra.checkTag(plain, cursor) + ","
				+ extra.checkAtrib(plain, cursor);
	}

	@Test
	public void theCursorIsPlacedInATagNameAnAttributeOrAValue() {
		assertEquals("null,,", atCursor("plain|"));
		// Right after "<" the tag-name probe returns an empty prefix. Outside any tag name it
		// returns the string "null".
		assertEquals(",,", atCursor("<p><|"));
		assertEquals("di,,", atCursor("<p><di|"));
		assertEquals("null,a,", atCursor("<a hr|"));
		assertEquals("null,a,href", atCursor("<a href=\"x|\">"));
		assertEquals("null,a,target", atCursor("<a href=\"x\" target='_b|'>"));
		// After a closed value the cursor is still in tag a, but not in any attribute value.
		assertEquals("null,a,", atCursor("<a href=\"x\" |>"));
		assertEquals("null,,", atCursor("<a href=\"x\">te xt|"));
	}

	@Test
	public void phpBlocksAndCssBracesEncloseOnlyWhatIsStrictlyInside() {
		String php = "<p><? echo ?></p><?  ?>";
		// In "<p><? echo ?></p><?  ?>", index 6 is the e of echo, inside a block. Index 4 sits
		// between < and ?, 12 between ? and >, and 15 in </p>. Index 20 is between the two spaces
		// of the last block.
		assertTrue(extra.checkPhp(php, 6, 6));
		assertFalse(extra.checkPhp(php, 4, 4));
		assertFalse(extra.checkPhp(php, 12, 12));
		assertFalse(extra.checkPhp(php, 15, 15));
		assertTrue(extra.checkPhp(php, 20, 20));

		String css = "p { color: red; } a";
		assertTrue(extra.checkInsideBraces(css, 5));
		assertFalse(extra.checkInsideBraces(css, 19));
		// A brace with no closing brace does not count as enclosing.
		assertFalse(extra.checkInsideBraces("p { color", 5));
	}

	@Test
	public void closeTagNamesTheInnermostTagLeftOpen() {
		assertEquals("div", extra.closeTag("<div><p></p>"));
		assertEquals("p", extra.closeTag("<div class='x'><p>"));
		// meta and link are not counted as open, so head is the innermost open tag; img is skipped
		// the same way in the next case.
		assertEquals("head", extra.closeTag("<html><head><meta charset='utf-8'><link rel='x'>"));
		assertEquals("html", extra.closeTag("<html><body><img src='a'></body>"));
		assertEquals("", extra.closeTag("<div><p></p></div>"));
		// When the text ends in an unfinished "<p", the result is empty, not div.
		assertEquals("", extra.closeTag("<div><p"));
		assertEquals("", extra.closeTag("text"));
	}

	@Test
	public void undoHistoryDropsRedoneEntriesAndKeepsTwenty() {
		extra.addUndoRedo("a", "", 0);
		extra.addUndoRedo("b", "", 1);
		extra.addUndoRedo("c", "", 2);
		extra.urcursor = 0;
		// With the cursor moved back to entry 0, adding an entry drops b and c, and the new entry
		// becomes current.
		extra.addUndoRedo("d", "x", 1);
		assertEquals("[a, d]", extra.urAfter.toString());
		assertEquals("[, x]", extra.urBefore.toString());
		assertEquals(1, extra.urcursor);

		// -1 means all entries are undone, so the next entry replaces the whole history.
		extra.urcursor = -1;
		extra.addUndoRedo("e", "", 0);
		assertEquals("[e]", extra.urAfter.toString());

		for (int i = 0; i < 25; i++)
			extra.addUndoRedo("" + i, "", i);
		// Only the newest 20 of the 26 entries are kept. e and 0 to 4 are dropped, and the cursor
		// points at "24", at index 19.
		assertEquals(20, extra.urpos.size());
		assertEquals("24", extra.urAfter.get(19));
		assertEquals(19, extra.urcursor);
	}

	@Test
	public void theWordBeforeTheCursorEndsAtItsSeparator() {
		assertEquals("hr", extra.lastWord("<a hr", 5));
		assertEquals("<di", extra.lastWord("<di", 3));
		assertEquals("wri", extra.lastWordJs("x = document.wri", 16));
		assertEquals("doc", extra.lastWordJs("x.y doc", 7));
		// Values stop at either kind of quote.
		assertEquals("_bl", extra.lastWordValue("<a href='x' target=\"_bl", 23));
		assertEquals("ri", extra.lastWordValue("<p align='ri", 12));
		// Deleting at 0 here leaves just "a".
		assertArrayEquals(new String[] { "a" }, extra.deleteItem(new String[] { "/p", "p", "a" }, 0));
	}
}
