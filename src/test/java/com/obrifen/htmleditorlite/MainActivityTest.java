/*
 * Exercises the start screen's New dialog, the About screen and the options menu. A new file is
 * named in a dialog that offers extensions. A name not yet on disk opens the editor as a new file;
 * an existing name brings up an error dialog instead.
 */
package com.obrifen.htmleditorlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The extension item is clicked before the name is typed, because picking an extension sets
	 * the input text. The main looper is idled so work posted by the OK button runs before
	 * returning.
	 */
	private AlertDialog newFile(MainActivity main, int extension, String name) {
		main.findViewById(R.id.nou).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, extension, extension);
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void newPicksAnExtensionAndOpensTheEditorUnlessTheFileExists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.nou).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 2 fills the name box with ".js".
		dialog.getListView().performItemClick(null, 2, 2);
		assertEquals(".js", ((EditText) shadowOf(dialog).getView()).getText().toString());
		dialog.dismiss();

		AlertDialog first = newFile(main, 0, "page.html");
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals("com.obrifen.htmleditorlite.EDITOR", editor.getAction());
		assertEquals("page.html", editor.getStringExtra("url"));
		// "unu" tells Editor to start empty rather than read the file.
		assertEquals("unu", editor.getStringExtra("nr"));
		assertTrue(App.start(editor) instanceof Editor);

		assertTrue(new File(Environment.getExternalStorageDirectory() + "/ObrifenHtmlEditor/old.css").createNewFile());
		newFile(main, 4, "old.css");
		// An existing name starts no screen. An error dialog titled Error shows instead, distinct
		// from the first dialog.
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(error != first && error.isShowing());
		assertEquals("Error", shadowOf(error).getTitle());
	}

	@Test
	public void aboutShowsItsTextAndTheMenuHelpsAndExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.about).performClick();
		About about = App.start(shadowOf(main).getNextStartedActivity());
		assertTrue(((TextView) about.findViewById(R.id.about)).getText().toString().startsWith("About"));

		shadowOf(main).clickMenuItem(R.id.menuHelp);
		// The help item starts MainActivity again.
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menuExit);
		assertTrue(main.isFinishing());
	}
}
