// Stand-in for the host platform's labels: reads the plug-in's labels file.
package com.axemble.vdp.localization.structures;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class LocalizationMap {

	/** The plug-in's labels file, in src/main/resources. */
	public static final String LABELS = "wellavan-document-labels";

	private LocalizationMap() {
	}

	/** Returns the label of the key in the locale, or the key itself when it has none. */
	public static String getString(String key, String locale) {
		try {
			return ResourceBundle.getBundle(LABELS, new Locale(locale)).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
