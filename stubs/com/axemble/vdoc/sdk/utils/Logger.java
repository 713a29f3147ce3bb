// Stand-in for the host platform's logger: prints errors on the standard error.
package com.axemble.vdoc.sdk.utils;

public final class Logger {

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(type.getSimpleName());
	}

	public void error(Object message) {
		System.err.println("ERROR " + name + ": " + message);
	}
}
