/*
 * Displays a web page in an in-app WebView. onCreate reads the URL and title from the starting
 * intent, finishes at once when no URL came, and otherwise loads the URL with JavaScript enabled.
 * The static showPdf instead hands a document URL to an external web viewer through an ACTION_VIEW
 * intent.
 */
package com.britedor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import icepick.Icicle;

public class ActivityPdfViewer extends BaseActivityTranslucent {
	public static final String TAG = ActivityPdfViewer.class.getSimpleName();

	public static final boolean LOAD_IN_APP = false;

	/**
	 * Intent extra keys for the address to load and the toolbar title.
	 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";

	@InjectView(R.id.toolbar) Toolbar mViewToolbar;
	@InjectView(R.id.webview) WebView mViewWebView;

	@Icicle String mUrl = null;


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pdf_viewer);
		ButterKnife.inject(this);
		setSupportActionBar(mViewToolbar);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			// This overwrites any restored mUrl. An intent without the extra sets it to null,
			// which ends the activity below.
			this.mUrl = startingIntent.getStringExtra(EXTRA_URL);
			this.setTitle(startingIntent.getStringExtra(EXTRA_TITLE));
		}

		if (mUrl == null) {
			Log.e(TAG, "No URL to load.");
			finish();
			return;
		}

		Log.d(TAG, "Will load URL: "+ mUrl);

		WebSettings webSettings = mViewWebView.getSettings();
		// JavaScript is switched on before loadUrl so the page can run scripts from its first
		// load.
		if (webSettings != null) webSettings.setJavaScriptEnabled(true);

		mViewWebView.loadUrl(mUrl);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does not start this activity. The given URL is encoded into the query of a web viewer
	 * address, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the history stack once the
	 * user leaves it.
	 */
	public static void showPdf(Context context, String title, String url) {
		Uri uri = Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(url));
		Intent viewerIntent = new Intent(Intent.ACTION_VIEW);
		viewerIntent.setData(uri);
		viewerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		context.startActivity(viewerIntent);
	}

}
