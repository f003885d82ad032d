// Stand-in: the image scale type under a shortened name; f_2 maps it to Universal Image Loader's
// ImageScaleType of the same name.
package com.a.a.b.a;

public enum e {
	NONE
}
