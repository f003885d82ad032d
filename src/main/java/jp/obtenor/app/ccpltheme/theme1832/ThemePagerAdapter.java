/*
 * Supplies two pager pages; each inflates page_theme_image and loads a preview JPEG from the
 * extracted theme cache into its image view through the shared ImageLoader. instantiateItem adds
 * the page to the container and destroyItem removes it, and the inflated layout itself is the key
 * that identifies the page.
 */
package jp.obtenor.app.ccpltheme.theme1832;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ThemePagerAdapter extends PagerAdapter {
	private static final String TAG = ThemePagerAdapter.class.getSimpleName();
	private LayoutInflater inflater = null;
	/**
	 * Static, so it is fetched once and shared by every adapter; MainActivity must initialise the
	 * loader before the first display call.
	 */
	static ImageLoader imageLoader = null;
	SharedPreferences prefs;
    
    public ThemePagerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (imageLoader == null) {
        	imageLoader = ImageLoader.getInstance();
        }
        prefs = context.getSharedPreferences("jp.obtenor.app.ccpltheme.theme1832.prefs", Context.MODE_MULTI_PROCESS);
    }
	@Override
	public int getCount() {
        // Fixed at two, matching preview0 and preview1.
        return 2;
    }
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent because container.addView attaches it below.
		LinearLayout pagerLayout = (LinearLayout) inflater.inflate(R.layout.page_theme_image, null);
		

		ImageView iv = pagerLayout.findViewById(R.id.img);

		// For example, position 0 loads ".../ThemeCache/1832/previews/theme/preview0.jpg"; every
		// other position loads preview1.jpg.
		String baseUri = "file://" + StorageHelper.getThemeCacheDir() + "/" + 1832 + "/previews/theme/";
		if (position == 0) {
			try {
				imageLoader.displayImage(baseUri + "preview0.jpg", iv);
			} catch (Exception e) {
				// An exception is only logged, and the page stays without an image.
				DebugLog.logDebug(TAG, e.getMessage());
			}
		} else {
			try {
				imageLoader.displayImage(baseUri + "preview1.jpg", iv);
			} catch (Exception e) {
				DebugLog.logDebug(TAG, e.getMessage());
			}
		}
		container.addView(pagerLayout);
		return pagerLayout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check: instantiateItem returns the very view it added.
		return view.equals(object);
		
	}
}
