/*
 * Copies the theme zip from the app assets into the theme cache on external storage, unpacks it
 * there and creates two empty marker files, all on a background thread. It returns a result code:
 * 0 means done or already done, -1 means storage is unavailable or the copy failed, and -2 means
 * the copy failed while free space is low. It then runs onCopyFinished on the UI thread. A
 * shared-preferences flag, written only after every step, makes later runs return 0 at once. Runs
 * can start from MainActivity.onCreate and from MediaMountedReceiver.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;

class CopyAssetsTask extends AsyncTask<Void, Integer, Integer> {
	
	/**
	 * Used from both threads: prefs is read and written in the background, while the views, dialog
	 * and package lookup are used in onCopyFinished.
	 */
	final MainActivity activity;

	CopyAssetsTask(MainActivity ac){
		activity = ac;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCopyFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onProgress(values);
	}

	/**
	 * Protected, so a subclass can replace the work, provided it keeps the same 0 / -1 / -2 result
	 * codes that onCopyFinished reads.
	 */
	protected Integer runInBackground(Void... params) {
        return copyAssetsToSdcard();
	}
	
	private Integer copyAssetsToSdcard() {
		DebugLog.logDebug(MainActivity.TAG, "copyAssetstoSdcard() started"); 
		DebugLog.logDebug(MainActivity.TAG, "External storage state: " + Environment.getExternalStorageState());

		// A read-only mount passes this check, because writable is false.
		if (!StorageHelper.isExternalStorageAvailable(false)) {
			return -1;
		}

		// Checked before any file work, so once the flag is written at the end, later runs,
		// including remount reruns, skip all copying.
		if (activity.prefs.contains("alreayCopied")) {
			DebugLog.logDebug(MainActivity.TAG, "No need to copy ");
			return 0;
		}
		
		File file = new File(StorageHelper.getThemeCacheDir() + "/1832.zip");
		File dir = new File(StorageHelper.getThemeCacheDir() + "/1832");
		
		// 既存のデータがある場合は一旦削除
		if (file.exists() && file.isFile() || dir.exists() && dir.isDirectory()) {
			StorageHelper.deleteFile(StorageHelper.getThemeCacheDir() + "/1832.zip");
			StorageHelper.deletePath(StorageHelper.getThemeCacheDir() + "/1832");
		}

        // フォルダ作成
        StorageHelper.createThemeDirs();
		// ベース to ThemeCache	にコピー
		if (!StorageHelper.copyAsset(activity, "1832.zip", file)) {
			// ストレージの容量を調査し、不足している場合はエラーコードを変える
			if (StorageHelper.isStorageLow()) {
				// Reached only when the copy failed and under 5 MiB is usable; onCopyFinished
				// turns -2 into the storage-full message.
				return -2;
			} else {
				// A failed copy with enough space gets the same code as unavailable storage, so it
				// shows the not-ready message.
				return -1;
			}
		}
		
		// 解凍
		ZipHelper.extractZipFile(StorageHelper.getThemeCacheDir(), "1832.zip", StorageHelper.getThemeCacheDir());
		DebugLog.logDebug(MainActivity.TAG, "copyAssetstoSdcard() finished copy and extract 1832.zip to ThemeCache");
			
		// 展開したら zipを削除
		StorageHelper.deleteFile(StorageHelper.getThemeCacheDir() + "/1832.zip");

		// 個別テーマファイル
	    String indTheme = activity.getPackageName() + "_" + 1832;
	    // The marker name joins the package name and the theme number with an underscore. A
	    // createNewFile failure is only printed, so the task still returns 0.
	    File indFile = new File(StorageHelper.getIndividualThemeDir(), indTheme);
	    
        if (!indFile.exists()) {
        	try {
				indFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        // Second empty marker, named by the theme number alone, in the new-download directory;
        // failure is handled as above.
        File newDlFile = new File(StorageHelper.getNewDownloadThemeDir(), 1832 + "");
        if (!newDlFile.exists()) {
        	try {
        		newDlFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }		
		// Written last, so a run stopped earlier leaves no flag and the next run repeats the whole
		// copy; commit() blocks, which is acceptable off the UI thread.
		activity.prefs.edit().putBoolean("alreayCopied", true).commit();

		return 0;
	}
	
	/**
	 * No publishProgress call exists in this class, so this receives nothing.
	 */
	protected void onProgress(Integer... arg0) {
	}
	
	/**
	 * Runs on the UI thread. The pager is built whatever the result. The button is enabled only on
	 * success with storage still available. On failure it is disabled only when jp.obtenor.app.ccpl
	 * is installed.
	 */
	protected void onCopyFinished(Integer result) {
		ViewPager pager = activity.findViewById(R.id.pager_theme);
		// A new adapter replaces any earlier one on each finished run, so preview images are read
		// again from the cache, for example after a remount.
		activity.pagerAdapter = new ThemePagerAdapter(activity);
		pager.setAdapter(activity.pagerAdapter);
		
        CirclePageIndicator mIndicator = activity.findViewById(R.id.pager_circle);
        mIndicator.setViewPager(pager);
	
		// Storage is checked again, since it may have been removed between the background work and
		// this UI callback.
		if ( result == 0 && StorageHelper.isExternalStorageAvailable(false)) {
			
			activity.downloadButton.setEnabled(true);
		} else {
			String message = activity.getString(R.string.error_sdcard_is_not_ready);
			if (result == -2) {
				message = activity.getString(R.string.error_strage_is_full);
			}
			
			activity.showMessageDialog(message);
			
			if (activity.getCcplPackageInfo() != null) {
				activity.downloadButton.setEnabled(false);
			}
		}
	}
}
