// Stand-in: the order of the loading queue under a shortened name; j maps it to Universal Image
// Loader's QueueProcessingType of the same name.
package com.a.a.b.a;

public enum h {
	LIFO
}
