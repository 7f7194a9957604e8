/*
 * Shows a static about screen without a title bar, filling one text view with HTML-formatted text
 * that Html.fromHtml turns into styled spans.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

public class About extends Activity
{
	//when creating the activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// The about layout must contain a TextView with this id.
		TextView about = findViewById(R.id.about);   
        
        //fill the text in the about text view by html tags
        about.setText(Html.fromHtml("<h3>About</h3><p>Obrifen HTML Editor is a tool designed for easy implementation of websites. We have included many features like smart and specialized suggestions, text highlights, auto-close tag button, specialized toolbars and many other, all these grouped into a design that delights the eye.</p><p>We hope you enjoy our app for wich we have made efforts and worked hard.</p><p>We will come soon with other updates.</p><h3>Developers</h3><p>Jordan Vale</p><p>Morgan Reed"));   
	}

}
