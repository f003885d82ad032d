/*
 * Click handler that always sends the user to the store listing, starting it from the activity it
 * was given.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	/**
	 * Used only as the context to start the view intent from.
	 */
	final MainActivity activity;

	DownloadClickListener(MainActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		// Opens the store page of jp.obtenor.app.ccpl.
		final String uri = "market://details?id=jp.obtenor.app.ccpl";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
