/*
 * Builds the theme screen: action bar, image loader, preferences and download button, then starts
 * CopyAssetsTask to unpack preview images onto external storage. It registers MediaMountedReceiver
 * so a storage mount reruns the copy, and unregisters it in onDestroy. The task and the receiver
 * work directly on its package-private fields and call showMessageDialog and getCcplPackageInfo.
 * setupDownloadButton must run before the task starts, since onCopyFinished enables or disables
 * downloadButton.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Screen for theme 1832. It shows preview pages and a button that either gets jp.obtenor.app.ccpl
 * or opens this theme in it.
 */
public class MainActivity extends Activity {

	
	/**
	 * Assigned in setupDownloadButton; CopyAssetsTask.onCopyFinished later enables or disables it.
	 */
	Button downloadButton;
	
	static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	BroadcastReceiver mediaReceiver = new MediaMountedReceiver(this);
	ThemePagerAdapter pagerAdapter;
	
	/**
	 * Holds the last dialog shown; it stays null until the first showMessageDialog call, and
	 * MediaMountedReceiver dismisses it before showing another.
	 */
	MessageDialog messageDialog;
	/**
	 * Holds the alreayCopied flag; it must be assigned before CopyAssetsTask starts, because the
	 * task reads it in the background.
	 */
	SharedPreferences prefs; 
	
	/**
	 * メッセージダイアログを表示
	 * 
	 * @param text
	 */
	final void showMessageDialog(String text) {
		// Any exception from building or showing the dialog is printed and swallowed, so a dialog
		// that cannot appear never ends the caller.
		try {
			messageDialog = MessageDialog.newInstance(text, getString(R.string.ok), false);
			messageDialog.show(getFragmentManager(), "dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Picks the button label and click action from the installed jp.obtenor.app.ccpl. If it is
	 * absent or its versionCode is 208 or lower, the button downloads. A newer version opens the
	 * theme detail instead.
	 */
	private void setupDownloadButton() {
        downloadButton = findViewById(R.id.dl);
        
        boolean shouldDownload = false;
		PackageInfo pinfo = getCcplPackageInfo();
		if (pinfo == null) {
			shouldDownload = true;
			downloadButton.setText(getString(R.string.dl_theme));
		} else {
			DebugLog.logDebug(TAG, "version=" + pinfo.versionCode);
			// For example, versionCode 208 gets the update label and the download listener, while
			// 209 gets the use label and opens the theme detail.
			if (pinfo.versionCode <= 208) {
				shouldDownload = true;
				downloadButton.setText(getString(R.string.update_ccpl));
			} else {
				downloadButton.setText(getString(R.string.use_theme));
			}
		}
		
		if (shouldDownload) {
			// ダウンロードボタンの設定
			 downloadButton.setOnClickListener(new DownloadClickListener(this));
		} else {
		     downloadButton.setOnClickListener(new OpenThemeDetailListener(this));
		}
	 }
	
	/**
	 * Returns null when jp.obtenor.app.ccpl is not installed. Callers treat null as needing a
	 * download.
	 */
	final PackageInfo getCcplPackageInfo() {
		PackageInfo pinfo = null;
		try {
			// Flags 0 asks for the basic package fields only; NameNotFoundException leaves pinfo
			// null.
			pinfo = getPackageManager().getPackageInfo("jp.obtenor.app.ccpl", 0);
		} catch (PackageManager.NameNotFoundException e) {
		} 
		return pinfo;
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// アクションバーを設定
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar ab = getActionBar();
        if(ab != null) {
            ab.setLogo(R.drawable.actionbar_icon);
            ab.setTitle(R.string.app_name_ccpl);
        }
		// Comes after requestFeature, as window features must be requested before content is set.
		setContentView(R.layout.activity_main);
	
		// 画像ローダーの初期化
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new FadeInBitmapDisplayer(200))
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.build();
		// Three loader threads with LIFO order, so the most recently requested preview loads
		// first; only one decoded size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.threadPoolSize(3)
			.threadPriority(8)
			.denyCacheImageMultipleSizesInMemory()
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
			.defaultDisplayImageOptions(defaultOptions)
			.build();
			
		// Must run before any ThemePagerAdapter exists, because the adapter calls displayImage on
		// the same singleton.
		ImageLoader.getInstance().init(config);
	
		// Same file name and mode as in ThemePagerAdapter, so both see the same values.
		prefs = this.getSharedPreferences("jp.obtenor.app.ccpltheme.theme1832.prefs", Context.MODE_MULTI_PROCESS);
		
		// ダウンロードボタンの設定
		setupDownloadButton();
		
        // アセットのコピーは非同期で
		new CopyAssetsTask(this).execute();
		
		// SDカードがマウントされるのを待つ
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Mount broadcasts carry a file: URI, so without this data scheme the filter would not
		// match them.
		mediaFilter.addDataScheme("file");
		mediaFilter.setPriority(999);
		registerReceiver(mediaReceiver, mediaFilter);		
	}

	@Override
	public void onDestroy() {
		// Matches the single registerReceiver in onCreate.
		unregisterReceiver(mediaReceiver);
		super.onDestroy();
	}
			
}
