/*
 * Drives MainActivity under Robolectric through StartScreen.launch, which waits until the copy
 * task has set pagerAdapter. The tests check the start screen, the one-time theme copy into
 * external storage, the download button's states and the message dialog. Tests that never set
 * MEDIA_MOUNTED run with storage not ready. installCcpl decides whether the button takes the
 * store, update or use-theme path.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import static jp.obtenor.app.ccpltheme.theme1832.StartScreen.idleUntil;
import static jp.obtenor.app.ccpltheme.theme1832.StartScreen.launch;
import static jp.obtenor.app.ccpltheme.theme1832.StartScreen.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Robolectric's application, whose shadow package manager installCcpl registers packages with
	 * and where receivers are looked up.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static File themeCache(String path) {
		return new File(StorageHelper.getThemeCacheDir(), path);
	}

	/**
	 * A fake install of ccpl at the given versionCode. The tests show that 208 still gives the
	 * update prompt, while 209 gives the use-theme button.
	 */
	private void installCcpl(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "jp.obtenor.app.ccpl";
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static String dialogText(MainActivity activity, int id) {
		return ((TextView) activity.messageDialog.getDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent the click started, or null if it started none.
	 */
	private static Intent click(MainActivity activity) {
		activity.findViewById(R.id.dl).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensScreenWithActionBarButtonCopyAndReceiver() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = launch();

		assertEquals(app.getString(R.string.app_name_ccpl), activity.getActionBar().getTitle());
		ImageView logo = activity.getWindow().getDecorView().findViewById(android.R.id.home);
		assertEquals(R.drawable.actionbar_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(app.getString(R.string.dl_theme), ((Button) activity.findViewById(R.id.dl)).getText());
		// The activity writes this key once the theme copy has succeeded.
		assertTrue(activity.prefs.contains("alreayCopied"));
		// The receiver has to react to media being mounted, so that a copy that failed for lack of
		// storage can run again.
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"))));
	}

	@Test
	public void firstStartInstallsThemeAndLaterStartCopiesNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		themeCache("1832").mkdirs();
		// A stale file in the theme folder checks that the first install clears the folder before
		// extracting.
		assertTrue(themeCache("1832/leftover").createNewFile());
		launch();

		assertTrue(themeCache("1832/previews/theme/preview0.jpg").isFile());
		assertTrue(themeCache("1832/previews/theme/preview1.jpg").isFile());
		assertFalse(themeCache("1832/leftover").exists());
		assertFalse(themeCache("1832.zip").exists());
		// Marker files: one named after the package and theme id, and one named after the theme id
		// alone.
		assertTrue(new File(StorageHelper.getIndividualThemeDir(), "jp.obtenor.app.ccpltheme.theme1832_1832").isFile());
		assertTrue(new File(StorageHelper.getNewDownloadThemeDir(), "1832").isFile());

		assertTrue(themeCache("1832/previews/theme/preview0.jpg").delete());
		launch();
		// The preference flag keeps the second launch from copying again, so the deleted preview
		// stays gone.
		assertFalse(themeCache("1832/previews/theme/preview0.jpg").exists());
	}

	@Test
	public void pagerShowsBothPreviewsWithIndicatorAndEnablesButton() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = launch();
		// Previews load on other threads, so the test waits until both pages hold a drawable.
		idleUntil(() -> page(activity, 0).getDrawable() != null && page(activity, 1).getDrawable() != null);

		ViewPager pager = activity.findViewById(R.id.pager_theme);
		assertEquals(2, pager.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// Matching the top-left pixel of each file against its page shows that each page holds
			// its own preview, in order.
			int expected = BitmapFactory.decodeFile(themeCache("1832/previews/theme/preview" + i + ".jpg").getPath()).getPixel(0, 0);
			assertEquals(expected, ((BitmapDrawable) page(activity, i).getDrawable()).getBitmap().getPixel(0, 0));
		}
		((CirclePageIndicator) activity.findViewById(R.id.pager_circle)).setCurrentItem(1);
		// The indicator is bound to the pager, so moving the indicator moves the page.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.dl).isEnabled());
	}

	@Test
	public void downloadButtonOpensStorePageWhenCcplMissingOrOld() {
		MainActivity activity = launch();
		assertEquals(app.getString(R.string.dl_theme), ((Button) activity.findViewById(R.id.dl)).getText());
		Intent intent = click(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=jp.obtenor.app.ccpl", intent.getDataString());

		// Version 208 counts as too old, while 209 in the next test counts as new enough.
		installCcpl(208);
		// A new activity is launched so that it picks up the install.
		activity = launch();
		assertEquals(app.getString(R.string.update_ccpl), ((Button) activity.findViewById(R.id.dl)).getText());
		assertEquals("market://details?id=jp.obtenor.app.ccpl", click(activity).getDataString());
	}

	@Test
	public void useThemeOpensThemeDetailInCcplAndFinishes() {
		installCcpl(209);
		MainActivity activity = launch();
		assertEquals(app.getString(R.string.use_theme), ((Button) activity.findViewById(R.id.dl)).getText());

		Intent intent = click(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A deep link into ccpl that names theme 1832 and is marked browsable.
		assertEquals("ccpl://ccpl/theme_detail?id=1832", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		// The screen closes once it has handed the user over to ccpl.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storageErrorsShowMessageAndDisableButtonOnlyWithCcpl() {
		MainActivity activity = launch();
		// Without mounting, the launch reports that storage is not ready.
		assertEquals(app.getString(R.string.error_sdcard_is_not_ready), dialogText(activity, R.id.tv_message));
		// Without ccpl the button only opens the store, so it stays usable without storage.
		assertTrue(activity.findViewById(R.id.dl).isEnabled());

		installCcpl(209);
		// With ccpl present the button relies on the copied theme, so it is disabled when no copy
		// could be made.
		assertFalse(launch().findViewById(R.id.dl).isEnabled());

		// /proc takes no files and reports no free space, like a full card.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted directory that is unwritable and has no space yields the full-storage message
		// instead.
		assertEquals(app.getString(R.string.error_strage_is_full), dialogText(launch(), R.id.tv_message));
	}

	@Test
	public void copyFailingWithSpaceLeftGivesMinusOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(StorageHelper.getBaseDir()).mkdirs();
		// A plain file where the cache folder belongs makes the copy fail while space is still
		// left.
		assertTrue(new File(StorageHelper.getThemeCacheDir()).createNewFile());
		MainActivity activity = launch();

		// Called directly on the test thread to read its result; -1 marks a failure other than
		// lack of space.
		assertEquals(-1, (int) new CopyAssetsTask(activity).runInBackground());
		// The flag stays unset, so a later start tries the copy again.
		assertFalse(activity.prefs.contains("alreayCopied"));
	}

	@Test
	public void messageDialogShowsMessageAndOkOnly() {
		MainActivity activity = launch();
		activity.showMessageDialog("message");
		// The dialog is shown through a fragment transaction, which only runs when the main looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
		MessageDialog dialog = activity.messageDialog;

		assertEquals("message", dialogText(activity, R.id.tv_message));
		assertEquals(app.getString(R.string.ok), dialogText(activity, R.id.btn_positive));
		// Only OK is shown; the other two buttons and the separator lines are hidden.
		for (int id : new int[] {R.id.btn_neutral, R.id.btn_negative, R.id.line1, R.id.line2}) {
			assertEquals(View.GONE, dialog.getDialog().findViewById(id).getVisibility());
		}
		dialog.getDialog().findViewById(R.id.btn_positive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialog.getDialog());

		activity.showMessageDialog("");
		shadowOf(Looper.getMainLooper()).idle();
		// An empty message hides the message view instead of showing blank text.
		assertEquals(View.GONE, activity.messageDialog.getDialog().findViewById(R.id.tv_message).getVisibility());
	}

	@Test
	public void mediaMountedClosesDialogCopiesAgainAndAsksToTryAgain() {
		MainActivity activity = launch();
		// Kept so the test can check that the not-ready dialog is dismissed once storage appears.
		MessageDialog notReady = activity.messageDialog;

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		// The broadcast starts a new copy on another thread, so the test waits for the flag it
		// sets.
		idleUntil(() -> activity.prefs.contains("alreayCopied"));

		assertNull(notReady.getDialog());
		assertEquals(app.getString(R.string.try_again), dialogText(activity, R.id.tv_message));
		assertTrue(themeCache("1832/previews/theme/preview0.jpg").isFile());
	}

	@Test
	public void backClosesScreen() {
		MainActivity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the press and the release are sent, as a real back key would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
