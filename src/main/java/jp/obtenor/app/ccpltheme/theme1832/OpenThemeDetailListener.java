/*
 * Opens the theme detail link for this theme as a browsable VIEW intent, then finishes the
 * activity so it does not stay behind.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenThemeDetailListener implements View.OnClickListener {
	final MainActivity activity;

	OpenThemeDetailListener(MainActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		final String uri = "ccpl://ccpl/theme_detail?id=1832";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(i);
        activity.finish();
	}
}
