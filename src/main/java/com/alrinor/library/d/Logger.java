/*
 * Logging entry point; the body is empty, so messages are discarded.
 */
package com.alrinor.library.d;

public class Logger {
	public static void log(String log) {
	}
}
