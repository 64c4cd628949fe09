/*
 * Writes agent log lines to Android's Log at debug, info or error level, filtered by three checks
 * in order: a global switch, the LogOption category check and a per-platform check. Each line's
 * tag is the fixed agent tag followed by the platform name. Its message is the caller's tag in
 * brackets followed by the text. Overloads without a type use ALL, and overloads without a
 * platform use the class's own default platform.
 */
package io.ralvotro.core.util;

import android.util.Log;

import io.ralvotro.core.CoreContext;

public class Logger {
	private final static String IMQA_TAG = "IMQAAgent";
	/**
	 * Off by default, so nothing is written until setPrintLog(true); while it is off, the
	 * CoreContext lookups below are skipped entirely.
	 */
	private static boolean PRINT_LOG = false;
	/**
	 * Nothing in this class reassigns it, so overloads without a platform argument always log
	 * under the Common tag, which checkPlatform always accepts.
	 */
	private static String platform = Constants.IMQA_COMMON_TAG;

	public static void setPrintLog(boolean mode) {
		PRINT_LOG = mode;
	}

	public static void d(final String tag, final String msg) {
		d(LogOption.Type.ALL, tag, msg);
	}

	public static void d(final String tag, final String msg, final Throwable tr) {
		d(LogOption.Type.ALL, tag, msg, tr);
	}

	public static void i(final String tag, final String msg) {
		i(LogOption.Type.ALL, tag, msg);
	}

	public static void i(final String tag, final String msg, final Throwable tr) {
		i(LogOption.Type.ALL, tag, msg, tr);
	}

	public static void e(final String tag, final String msg) {
		e(LogOption.Type.ALL, tag, msg);
	}

	public static void e(final String tag, final String msg, final Throwable tr) {
		e(LogOption.Type.ALL, tag, msg, tr);
	}

	/**
	 * Passes an empty tag, so the message reads "[] " followed by the text.
	 */
	public static void d(final String msg) {
		d("", msg);
	}

	public static void d(final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				// Example: tag "Net" and message "up" print as "[Net] up" under the tag built from
				// the default platform.
				Log.d(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * This platform parameter hides the static field, so both the tag and the platform check use
	 * the caller's value.
	 */
	public static void d(final String platform, final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.d(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	public static void d(final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.d(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	public static void d(final String platform, final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.d(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	public static void i(final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.i(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	public static void i(final String platform, final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.i(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	public static void i(final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.i(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	public static void i(final String platform, final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.i(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	public static void e(final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.e(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	public static void e(final String platform, final LogOption.Type type, final String tag, final String msg) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.e(IMQA_TAG + platform, "[" + tag + "] " + msg);
			}
		}
	}

	public static void e(final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.e(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	public static void e(final String platform, final LogOption.Type type, final String tag, final String msg, final Throwable tr) {
		if (PRINT_LOG) {
			if (checkLog(type) && checkPlatform(platform)) {
				Log.e(IMQA_TAG + platform, "[" + tag + "] " + msg, tr);
			}
		}
	}

	private static boolean checkLog(LogOption.Type type) {
		// Needs CoreContext to hold an option object with a LogOption; this lookup runs on every
		// message once printing is on.
		return CoreContext.getInstance().getOption().getLogOption().isSetLog(type);
	}

	private static boolean checkPlatform(String platform) {
		// Calls equals on the argument, so a null platform throws NullPointerException; any
		// unrecognised name is accepted, just like the Common tag.
		if (platform.equals(Constants.IMQA_MPM_TAG)) {
			return CoreContext.getInstance().getOption().getPrintLog();
		} else if(platform.equals(Constants.IMQA_CRASH_TAG)) {
			return CoreContext.getInstance().getOption().isSetPrintCrashLog();
		} else if(platform.equals(Constants.IMQA_COMMON_TAG)) {
			return true;
		}

		return true;
	}
}
