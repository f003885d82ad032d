/*
 * Click listener that dismisses the given MessageDialog; MessageDialog attaches it to its right
 * button.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.view.View;

class DismissPositiveListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissPositiveListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
