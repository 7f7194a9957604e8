/*
 * Follows the path from the main screen's Load button through the file list into the editor, using
 * two files written into the app folder.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
	@Test
	public void loadListsTheAppFolderAndOpensTheTappedFile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File folder = new File(Environment.getExternalStorageDirectory() + "/ObrifenHtmlEditor");
		Files.write(new File(folder, "a.html").toPath(), "<p>a</p>".getBytes());
		Files.write(new File(folder, "b.css").toPath(), "p { color: red; }".getBytes());

		main.findViewById(R.id.load).performClick();
		Explorer explorer = App.start(shadowOf(main).getNextStartedActivity());
		ListView list = explorer.getListView();
		// The list holds exactly the two written files, in name order.
		assertEquals(2, list.getCount());
		assertEquals("a.html", list.getItemAtPosition(0));
		assertEquals("b.css", list.getItemAtPosition(1));

		// Item 1 is b.css. Explorer sends nr "doi", so the editor opens with the file's text.
		shadowOf(list).performItemClick(1);
		Editor editor = App.start(shadowOf(explorer).getNextStartedActivity());
		assertEquals("p { color: red; }", ((EditText) editor.findViewById(R.id.editort1)).getText().toString());
	}
}
