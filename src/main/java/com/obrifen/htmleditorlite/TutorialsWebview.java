/*
 * Shows a bundled tutorial page fullscreen in a WebView with JavaScript enabled, choosing the
 * asset folder from the "path" intent extra.
 */
package com.obrifen.htmleditorlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TutorialsWebview extends Activity {
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.webview);
		WebView mWebView = findViewById(R.id.webview);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		Bundle extras = getIntent().getExtras();
		String path = extras.getString("path");
		mWebView.loadUrl("file:///android_asset/" + path + "/list.html");

	}

}
