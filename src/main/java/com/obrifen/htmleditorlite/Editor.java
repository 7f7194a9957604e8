/*
 * Opens one file of the app folder into a text box and, after every change, recolours the whole
 * text, rebuilds the suggestion list and records the edit. One TextWatcher drives this.
 * beforeTextChanged saves the text being replaced, onTextChanged stores it with the inserted text
 * in Extra's undo history, and afterTextChanged calls color() and suggest(). Suggestion taps,
 * close-tag, undo and redo all edit the same Editable, so they are recoloured too. The Suggestions
 * database is opened in onCreate and closed in onDestroy.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Editor for one file of the app's folder: highlights the code, suggests from the database that
 * Splash seeded, closes tags, undoes and redoes edits and saves.
 */
public class Editor extends Activity {
	/**
	 * Holds the undo history (urpos, urBefore, urAfter, urcursor) and the text probes used for
	 * suggestions and closing tags.
	 */
	Extra extra = new Extra();
	ColorUpdate colorUpdate = new ColorUpdate();
	Suggestions suggestions;
	EditText editor;
	ListView tags;
	File file;
	String codeType; //html, js or css, from the file extension
	String typed = ""; //the part of the word that the shown suggestions start with
	String replaced; //text that the edit under way replaces
	boolean undoing = false; //edits made by undo and redo are not recorded

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editor);
		// url is the file name relative to the app folder; nr "unu" is a new, empty file
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		file = new File(Environment.getExternalStorageDirectory() + "/ObrifenHtmlEditor/" + url);
		// Any name not ending in .js or .css is handled as html; page.php, for example, gets html
		// colouring and the tag, attribute and PHP suggestions.
		codeType = url.endsWith(".js") ? "js" : url.endsWith(".css") ? "css" : "html";
		suggestions = new Suggestions(this);
		suggestions.open();

		editor = findViewById(R.id.editort1);
		tags = findViewById(R.id.tags);
		// The constant comes first, so a missing nr extra gives null here and the file is loaded
		// as well.
		if (!"unu".equals(extras.getString("nr"))) {
			try {
				// The file is read in the platform default charset. If reading fails, the text
				// stays empty and a later save writes to the same path.
				editor.setText(new String(Files.readAllBytes(file.toPath())));
			} catch (Exception e) {
				Toast.makeText(this, "Could not open " + url, Toast.LENGTH_LONG).show();
			}
		}
		// setText above ran before any watcher existed, so the first colouring has to be started
		// here.
		color();
		// the watcher is added after loading, so the loaded text is not an edit
		editor.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// This runs before onTextChanged, which reads this value. For a pure insertion
				// count is 0 and replaced is empty.
				replaced = s.subSequence(start, start + count).toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing "x" at 3 records inserted "x", replaced "" at 3. Replacing "<b>" with
				// "<i>" records "<i>" and "<b>" at 0.
				if (!undoing)
					extra.addUndoRedo(s.subSequence(start, start + count), replaced, start);
			}

			public void afterTextChanged(Editable s) {
				color();
				suggest();
			}
		});

		//tapping a suggestion puts the rest of the word at the cursor
		tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String word = (String) parent.getItemAtPosition(position);
				// typed is the prefix already in the text, so only the rest is inserted: with
				// typed "di" and word "div" the insertion is "v". It goes through the watcher, so
				// it is recorded for undo and new suggestions follow.
				if (word.length() > typed.length())
					editor.getText().insert(editor.getSelectionStart(), word.substring(typed.length()));
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// FileWriter creates or truncates the file and writes the whole text in the
					// default charset, matching how it was read.
					FileWriter writer = new FileWriter(file);
					writer.write(editor.getText().toString());
					writer.close();
					Toast.makeText(Editor.this, "Saved " + file.getName(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(Editor.this, "Could not save " + file.getName(), Toast.LENGTH_LONG).show();
				}
			}
		});

		findViewById(R.id.closetag).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int cursor = editor.getSelectionStart();
				// closeTag looks only at the text before the cursor and returns the innermost open
				// tag or an empty string. For "<div><p></p>" it returns "div", and "</div>" goes
				// in at the cursor.
				String tag = extra.closeTag(editor.getText().toString().substring(0, cursor));
				if (tag.length() > 0)
					editor.getText().insert(cursor, "</" + tag + ">");
			}
		});

		findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// urcursor indexes the newest entry still applied, and -1 means all are undone.
				// Undo removes the entry's after text and puts back its before text. With history
				// x@3, y@4, "<i>"/"<b>"@0 on "<i>xy", successive undos give "<b>xy", "<b>x", then
				// "<b>".
				if (extra.urcursor >= 0 && extra.urcursor < extra.urpos.size()) {
					int pos = extra.urpos.get(extra.urcursor);
					replace(pos, pos + extra.urAfter.get(extra.urcursor).length(), extra.urBefore.get(extra.urcursor));
					extra.urcursor--;
				}
			}
		});

		findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Redo moves to the next entry and swaps its before text back for its after text.
				// A fresh edit drops the history beyond the cursor, so this condition is then
				// false and redo does nothing.
				if (extra.urcursor < extra.urpos.size() - 1) {
					extra.urcursor++;
					int pos = extra.urpos.get(extra.urcursor);
					replace(pos, pos + extra.urBefore.get(extra.urcursor).length(), extra.urAfter.get(extra.urcursor));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		suggestions.close();
		super.onDestroy();
	}

	/** replaces start..end with text, not recorded for undo */
	void replace(int start, int end, String text) {
		// The flag only stops onTextChanged from recording; afterTextChanged still recolours and
		// resuggests.
		undoing = true;
		editor.getText().replace(start, end, text);
		undoing = false;
	}

	/** colors the whole text anew, by the kind of code */
	void color() {
		Editable span = editor.getText();
		String text = span.toString();
		// All old colour spans are dropped first, because edits shift text under them.
		for (ForegroundColorSpan old : span.getSpans(0, span.length(), ForegroundColorSpan.class))
			span.removeSpan(old);
		if (codeType.equals("html")) {
			colorUpdate.colorHtml(text, span, 0, text.length(), true);
			colorUpdate.colorQuotes(text, span, 0, text.length(), "html");
			// (?s) lets a block span lines, and the lazy group stops at the first ?>. Each <? ...
			// ?> block is therefore coloured on its own from its start offset.
			Matcher php = Pattern.compile("(?s)<\\?(.*?)\\?>").matcher(text);
			while (php.find())
				colorUpdate.colorPhp(span, php.start(), php.group());
			// start(1) is the offset of the script body, so colorJavascript places its spans from
			// the body and not from the tag.
			Matcher script = Pattern.compile("(?s)<script[^>]*>(.*?)</script>").matcher(text);
			while (script.find())
				colorUpdate.colorJavascript(span, script.start(1), script.group(1));
		} else if (codeType.equals("js")) {
			colorUpdate.colorJavascript(span, 0, text);
			colorUpdate.colorQuotes(text, span, 0, text.length(), "js");
		} else
			colorUpdate.colorCSS(text, span);
	}

	/** shows the suggestions for the word at the cursor */
	void suggest() {
		String text = editor.getText().toString();
		int cursor = editor.getSelectionStart();
		String[] list = new String[0];
		String found;
		// typed is reset first, so it is empty whenever no branch matches and the list stays
		// empty.
		typed = "";
		if (codeType.equals("html")) {
			// The branch order decides the context: inside a PHP block first, then a tag name
			// right after "<", then an attribute value, then elsewhere inside a tag.
			// checkForTagTime gives the string "null" when the cursor is not in a tag name. Each
			// branch stores in typed the prefix its lookup used.
			if (extra.checkPhp(text, cursor, cursor))
				list = suggestions.phpSuggest(typed = extra.lastWord(text, cursor));
			else if (!(found = extra.checkForTagTime(text, cursor)).equals("null"))
				list = suggestions.tagSuggest(typed = found);
			else if (!(found = extra.checkAtrib(text, cursor)).equals(""))
				list = suggestions.valuesSuggest(typed = extra.lastWordValue(text, cursor), found);
			else if (!(found = extra.checkTag(text, cursor)).equals(""))
				list = suggestions.atributSuggest(typed = extra.lastWord(text, cursor), found);
		} else if (codeType.equals("js"))
			list = suggestions.jsSuggest(typed = extra.lastWordJs(text, cursor));
		else if (extra.checkInsideBraces(text, cursor))
			list = suggestions.cssSuggest(typed = extra.lastWord(text, cursor));
		tags.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
	}
}
