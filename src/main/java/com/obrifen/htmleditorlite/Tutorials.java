/*
 * Wires the three tutorial buttons the same way: each starts TutorialsWebview with a path extra
 * naming its folder under assets.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Offers the HTML, JavaScript and PHP tutorials, each a page under assets/ that TutorialsWebview shows.
 */
public class Tutorials extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorials);
		open(R.id.html, "html");
		open(R.id.javascript, "javascript");
		open(R.id.php, "php");
	}

	//the button opens the tutorial in assets/<path>/list.html
	private void open(int button, final String path) {
		// path is final, so each button's listener keeps its own value, and every tap starts a
		// fresh TutorialsWebview.
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Tutorials.this, TutorialsWebview.class);
				intent.putExtra("path", path);
				startActivity(intent);
			}
		});
	}
}
