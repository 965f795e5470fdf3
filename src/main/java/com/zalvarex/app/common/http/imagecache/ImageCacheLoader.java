/*
 * A Volley ImageLoader that adds nothing, passing the queue and ImageCache to its superclass.
 */
package com.zalvarex.app.common.http.imagecache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class ImageCacheLoader extends ImageLoader{

	public ImageCacheLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

}
