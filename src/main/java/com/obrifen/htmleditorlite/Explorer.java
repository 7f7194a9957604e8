/*
 * Shows the names in the app folder, sorted, and starts the editor for the tapped one through the
 * EDITOR action.
 */
package com.obrifen.htmleditorlite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the files of the app's folder; tapping one opens it in the editor.
 */
public class Explorer extends ListActivity {
	String[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		File folder = new File(Environment.getExternalStorageDirectory() + "/ObrifenHtmlEditor");
		((TextView) findViewById(R.id.path)).setText(folder.getPath());
		// list() gives bare names, which is what Editor expects as url. Arrays.sort orders them by
		// char value, so uppercase names come before lowercase ones.
		files = folder.list();
		Arrays.sort(files);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row, R.id.rowtext, files));
	}

	//open the file in the editor; an nr other than "unu" makes it load the file's text
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The implicit action is resolved through the manifest; the tests follow it to Editor.
		Intent intent = new Intent("com.obrifen.htmleditorlite.EDITOR");
		intent.putExtra("url", files[position]);
		intent.putExtra("nr", "doi");
		startActivity(intent);
	}
}
