/*
 * Drives Editor through real intents and typing. Files are written into the app folder first, then
 * the tests check loading, colouring, saving, suggestions, closing tags and the undo history.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private File file(String name) {
		File folder = new File(Environment.getExternalStorageDirectory() + "/ObrifenHtmlEditor");
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * No text means a new file with nr "unu", which is not written to disk. Otherwise the text is
	 * written and nr "doi" makes Editor load it.
	 */
	private Editor open(String name, String text) throws Exception {
		Intent intent = new Intent("com.obrifen.htmleditorlite.EDITOR").putExtra("url", name);
		if (text == null)
			intent.putExtra("nr", "unu");
		else {
			Files.write(file(name).toPath(), text.getBytes());
			intent.putExtra("nr", "doi");
		}
		return App.start(intent);
	}

	private EditText text(Editor editor) {
		return (EditText) editor.findViewById(R.id.editort1);
	}

	/** types at the cursor, as the keyboard does */
	private void type(Editor editor, String typed) {
		EditText text = text(editor);
		// Inserting into the Editable fires the TextWatcher as typing does, so colouring,
		// suggestions and undo recording all run.
		text.getText().insert(text.getSelectionStart(), typed);
	}

	private int colorAt(Editable text, int at) {
		ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
		return spans[spans.length - 1].getForegroundColor();
	}

	private String[] suggested(Editor editor) {
		ListAdapter shown = ((ListView) editor.findViewById(R.id.tags)).getAdapter();
		String[] words = new String[shown.getCount()];
		for (int i = 0; i < words.length; i++)
			words[i] = (String) shown.getItem(i);
		return words;
	}

	@Test
	public void anExistingFileOpensColouredAndSavesItsEdits() throws Exception {
		Editor editor = open("index.html", "<p>hi</p>");
		EditText text = text(editor);
		assertEquals("<p>hi</p>", text.getText().toString());
		assertEquals(Color.BLUE, colorAt(text.getText(), 0));

		text.setSelection(text.length());
		type(editor, "<a href='x'>");
		// Index 9 is the "<" of the typed anchor, which takes the anchor colour.
		assertEquals(Color.rgb(11, 137, 2), colorAt(text.getText(), 9));
		editor.findViewById(R.id.save).performClick();
		// Save writes the edited text over the original content.
		assertEquals("<p>hi</p><a href='x'>", new String(Files.readAllBytes(file("index.html").toPath())));
		assertEquals("Saved index.html", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewFileStartsEmptyAndScriptKeywordsGetTheirColour() throws Exception {
		Editor editor = open("app.js", null);
		EditText text = text(editor);
		assertEquals("", text.getText().toString());
		type(editor, "if (a) { continue; } else { b = \"s\"; }");
		String typed = text.getText().toString();
		assertEquals(Color.rgb(27, 1, 162), colorAt(text.getText(), typed.indexOf("else")));
		assertEquals(Color.rgb(27, 1, 162), colorAt(text.getText(), typed.indexOf("continue") + 7));
		assertEquals(Color.BLUE, colorAt(text.getText(), typed.indexOf("\"s\"")));
	}

	@Test
	public void suggestionsFollowTheCursorAndCompleteTheWord() throws Exception {
		// Launching runs Splash, which seeds the suggestion database that the lookups below need.
		App.launch();
		// .php is neither .js nor .css, so this file gets html suggestions, including PHP ones
		// inside <? ?>.
		Editor editor = open("page.php", null);
		EditText text = text(editor);
		type(editor, "<di");
		assertArrayEquals(new String[] { "div" }, suggested(editor));
		((ListView) editor.findViewById(R.id.tags)).performItemClick(null, 0, 0);
		assertEquals("<div", text.getText().toString());

		type(editor, "><a ");
		// After "<a " the cursor is inside the tag, so attribute names for a are offered.
		assertEquals("id", suggested(editor)[0]);
		type(editor, "hr");
		assertArrayEquals(new String[] { "href" }, suggested(editor));
		type(editor, "ef target=\"\"");
		// This puts the cursor between the empty quotes, where target's values are offered.
		text.setSelection(text.length() - 1);
		type(editor, "_s");
		assertArrayEquals(new String[] { "_self" }, suggested(editor));

		text.setSelection(text.length());
		type(editor, "><?  ?>");
		// Three back from the end puts the cursor between the two spaces of "<?  ?>", inside the
		// PHP block.
		text.setSelection(text.length() - 3);
		type(editor, "ech");
		assertArrayEquals(new String[] { "echo" }, suggested(editor));

		Editor script = open("app.js", null);
		type(script, "document.wri");
		assertArrayEquals(new String[] { "write" }, suggested(script));

		// In "p {  }", index 4 lies between the braces, so property names are suggested; index 2
		// is the opening brace, which is blue.
		Editor sheet = open("style.css", "p {  }");
		text(sheet).setSelection(4);
		type(sheet, "col");
		assertArrayEquals(new String[] { "color" }, suggested(sheet));
		assertEquals(Color.BLUE, colorAt(text(sheet).getText(), 2));
	}

	@Test
	public void closeTagClosesTheLastOpenTag() throws Exception {
		Editor editor = open("close.html", "<div><p></p>");
		EditText text = text(editor);
		text.setSelection(text.length());
		editor.findViewById(R.id.closetag).performClick();
		assertEquals("<div><p></p></div>", text.getText().toString());
		// Every tag is now closed, so a second tap adds nothing.
		editor.findViewById(R.id.closetag).performClick();
		assertEquals("<div><p></p></div>", text.getText().toString());
	}

	@Test
	public void undoAndRedoStepThroughTheEdits() throws Exception {
		Editor editor = open("undo.html", "<b>");
		EditText text = text(editor);
		text.setSelection(3);
		type(editor, "x");
		type(editor, "y");
		// A replacement is recorded as one entry holding both the new and the old text.
		text.getText().replace(0, 3, "<i>");
		assertEquals("<i>xy", text.getText().toString());

		editor.findViewById(R.id.undo).performClick();
		assertEquals("<b>xy", text.getText().toString());
		editor.findViewById(R.id.undo).performClick();
		// Each undo steps back one entry: first y, then x.
		editor.findViewById(R.id.undo).performClick();
		assertEquals("<b>", text.getText().toString());
		// All entries are undone, so a further undo changes nothing.
		editor.findViewById(R.id.undo).performClick();
		assertEquals("<b>", text.getText().toString());
		editor.findViewById(R.id.redo).performClick();
		assertEquals("<b>x", text.getText().toString());

		type(editor, "z");
		// Typing after a redo drops the later entries y and "<i>", so nothing is left to redo.
		editor.findViewById(R.id.redo).performClick();
		assertEquals("<b>xz", text.getText().toString());
	}
}
