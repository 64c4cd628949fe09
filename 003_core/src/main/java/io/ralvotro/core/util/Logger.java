/*
 * Wraps Android logging behind two gates: a global PRINT_LOG switch and the per-category flags in
 * LogOption. Overloads without a Type fall back to ALL and delegate to the typed variants. Every
 * message goes out under one fixed tag, with the caller's tag put in brackets before the text.
 */
package io.ralvotro.core.util;

import android.util.Log;

import io.ralvotro.core.CoreContext;

public class Logger {

    /**
     * Off by default, so nothing prints until setPrintLog(true). It is tested first, and &&
     * short-circuits, so checkLog and its CoreContext lookup are skipped while logging is off.
     */
    private static boolean PRINT_LOG = false;

    private static final String IMQA_TAG = "IMQAMpmAgent";

    public static void setPrintLog(boolean mode) {
        PRINT_LOG = mode;
    }

    public static void d(String msg) {
        // An empty tag yields output like "[] msg".
        d("", msg);
    }

    public static void d(String tag, String msg) {
        // Untyped calls use ALL, so they print only while every flag in the ALL check is true.
        d(LogOption.Type.ALL, tag, msg);
    }

    public static void d(LogOption.Type type, String tag, String msg) {
        if (PRINT_LOG && checkLog(type)) {
            Log.d(IMQA_TAG, "[" + tag + "] " + msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        d(LogOption.Type.ALL, tag, msg, tr);
    }

    public static void d(LogOption.Type type, String tag, String msg, Throwable tr) {
        if (PRINT_LOG && checkLog(type)) {
            Log.d(IMQA_TAG, "[" + tag + "] " + msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        i(LogOption.Type.ALL, tag, msg);
    }

    public static void i(LogOption.Type type, String tag, String msg) {
        if (PRINT_LOG && checkLog(type)) {
            Log.i(IMQA_TAG, "[" + tag + "] " + msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        i(LogOption.Type.ALL, tag, msg, tr);
    }

    public static void i(LogOption.Type type, String tag, String msg, Throwable tr) {
        if (PRINT_LOG && checkLog(type)) {
            Log.i(IMQA_TAG, "[" + tag + "] " + msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        e(LogOption.Type.ALL, tag, msg);
    }

    public static void e(LogOption.Type type, String tag, String msg) {
        if (PRINT_LOG && checkLog(type)) {
            Log.e(IMQA_TAG, "[" + tag + "] " + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(LogOption.Type.ALL, tag, msg, tr);
    }

    public static void e(LogOption.Type type, String tag, String msg, Throwable tr) {
        if (PRINT_LOG && checkLog(type)) {
            Log.e(IMQA_TAG, "[" + tag + "] " + msg, tr);
        }
    }

    private static boolean checkLog(LogOption.Type tag) {
        // Goes through CoreContext each time, so once PRINT_LOG is on, that context and its option
        // objects must already be set up.
        return CoreContext.getInstance().getOption().getLogOption().isSetLog(tag);
    }

}
