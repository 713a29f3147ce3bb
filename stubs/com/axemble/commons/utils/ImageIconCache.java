// Stand-in for the host platform's icon cache: gives the icon's path.
package com.axemble.commons.utils;

public final class ImageIconCache {

	private ImageIconCache() {
	}

	public static String getIconUri(String name, String size) {
		return "icons/" + size + "/" + name + ".png";
	}
}
