/*
 * On a storage mount broadcast, closes any open message dialog, starts a new CopyAssetsTask and
 * tells the user to try again.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountedReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MediaMountedReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.logDebug(MainActivity.TAG, "HEAR YE! HEAR YE! THE MEDIA HAS BEEN MOUNTED!");
		if(activity.messageDialog != null){
			activity.messageDialog.dismiss();
		}
		// If the earlier run already set the copied flag, this run returns 0 at once and only
		// rebuilds the pager.
		new CopyAssetsTask(activity).execute();
		activity.showMessageDialog(activity.getString(R.string.try_again));
	}
}
