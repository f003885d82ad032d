/*
 * Click listener that dismisses the given MessageDialog; MessageDialog attaches it to its left
 * button.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.view.View;

class DismissNegativeListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissNegativeListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
