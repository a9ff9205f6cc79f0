/*
 * Looks up a font resource by name through the shared ResourceProvider and turns it into a
 * Typeface, returning null when nothing is found or a ResourceException is thrown, which is only
 * logged.
 */
package com.lanrevan.LanrevanUtils.icon;

import android.graphics.Typeface;
import android.util.Log;

import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceException;

public class ResourceFont {
	@Deprecated
	public static Resource getFontResource(String resourceName) throws ResourceException {
		return ResourceProvider.getInstance().getResource(resourceName, Resource.ResourceType.Font);
	}

	public static Typeface getTypeface(String resourceName) {
		Typeface tFace = null;
		try {
			Resource fontResource =  getFontResource(resourceName);
			// A missing resource gives a null Typeface rather than an error.
			tFace = fontResource == null ? null : fontResource.getTypeface();
		} catch (ResourceException e) {
			Log.e("NZ.NZResourceFont", "Exception occured during NZResourceFont.getTypefaceFromResourceIfReady");
			e.printStackTrace();
		}
		return tFace;
	}
}
