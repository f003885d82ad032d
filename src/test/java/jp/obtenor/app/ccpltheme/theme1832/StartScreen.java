package jp.obtenor.app.ccpltheme.theme1832;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: opens MainActivity under Robolectric as the launcher would, with external storage
 * mounted, and prints what the screen shows. Run it with: mvn -q test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	/** Starts MainActivity from the launcher's intent and waits until the theme copy has finished. */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idleUntil(() -> activity.pagerAdapter != null);
		return activity;
	}

	/** Runs the main looper until done holds: the copy and the image loader work on other threads. */
	static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static ImageView page(MainActivity activity, int position) {
		ViewPager pager = activity.findViewById(R.id.pager_theme);
		return pager.getChildAt(position).findViewById(R.id.img);
	}

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = launch();
		idleUntil(() -> page(activity, 0).getDrawable() != null && page(activity, 1).getDrawable() != null);
		ImageView logo = activity.getWindow().getDecorView().findViewById(android.R.id.home);
		String logoName = activity.getResources().getResourceEntryName(shadowOf(logo.getDrawable()).getCreatedFromResId());
		System.out.println("Action bar: logo " + logoName + ", title " + activity.getActionBar().getTitle());
		System.out.println("Theme installed in " + StorageHelper.getThemeCacheDir() + "/1832");
		ViewPager pager = activity.findViewById(R.id.pager_theme);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			Bitmap preview = ((BitmapDrawable) page(activity, i).getDrawable()).getBitmap();
			System.out.printf("Page %d of %d: %dx%d preview, colour #%06X%n", i + 1, pager.getAdapter().getCount(),
					preview.getWidth(), preview.getHeight(), preview.getPixel(0, 0) & 0xFFFFFF);
		}
		Button button = activity.findViewById(R.id.dl);
		System.out.println("Button: " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
	}
}
