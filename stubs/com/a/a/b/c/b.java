// Stand-in: the fade-in displayer under a shortened name: Universal Image Loader's
// FadeInBitmapDisplayer, fading in over the given milliseconds.
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b extends FadeInBitmapDisplayer {
	public b(int durationMillis) {
		super(durationMillis);
	}
}
