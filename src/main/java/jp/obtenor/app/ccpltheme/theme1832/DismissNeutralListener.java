/*
 * Click listener that dismisses the given MessageDialog; MessageDialog attaches it to its center
 * button.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.view.View;

class DismissNeutralListener implements View.OnClickListener {
	final MessageDialog dialog;

	DismissNeutralListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
