// Stand-in for the host program's LogHelper: logs through java.util.logging.
package com.belteza.api.ui.helpers;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Logs errors for the host.
 */
public class LogHelper
{
	/**
	 * Logs an error raised in the source class, with its stack trace.
	 */
	public static void logError(Class<?> source, StackTraceElement[] trace)
	{
		Logger.getLogger(source.getName()).severe("Error at " + Arrays.toString(trace));
	}
}
