// Stand-in for the host platform's thread-local store.
package com.axemble.vdocportal.util;

import java.util.HashMap;
import java.util.Map;

public final class ThreadLocalHelper {

	private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

	private ThreadLocalHelper() {
	}

	public static Object getObject(String key) {
		return VALUES.get().get(key);
	}

	public static void setObject(String key, Object value) {
		VALUES.get().put(key, value);
	}

	public static void removeObject(String key) {
		VALUES.get().remove(key);
	}
}
