/*
 * Routes app logging through android.util.Log under one fixed tag, adding the calling file, method
 * and line to each message. Each public level method checks its compile-time flag and hands the
 * message to myLog with a fixed stack depth of 2. myLog reads the caller from a fresh stack trace,
 * builds the prefix and picks the Log call that matches the level, passing along a Throwable when
 * one is given. printStackTrace stands apart and writes straight to standard error.
 */
package com.garrevik.utils;

import android.util.Log;

public class JLog {

    private static final String FILE_TYPE = ".java";
    public static final String TAG_LOG = "juhuiwan";

    /**
     * Master switch that every per-level flag below follows. Because all of them are compile-time
     * constants, setting this to false lets every level check drop out.
     */
    public static final boolean IS_OPEN = true;// 是否开启Log开关

    public static final boolean VERBOSE_OPEN = IS_OPEN ? true : false;// 是否开启详细log
    public static final boolean DEBUG_OPEN = IS_OPEN ? true : false;// 是否开启调试log
    public static final boolean INFO_OPEN = IS_OPEN ? true : false;// 是否开启普通log
    public static final boolean WARN_OPEN = IS_OPEN ? true : false;// 是否开启警告log
    public static final boolean ERROR_OPEN = IS_OPEN ? true : false;// 是否开启错误log
    public static final boolean EXCEPT_OPEN = IS_OPEN ? true : false;// 是否开启异常log


    /**
     * Only decides which android.util.Log method myLog calls.
     */
    private enum LogLevel {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN,
    }

    /**
     * Each public method passes depth 2 so the prefix names its own caller. Calling these through
     * another helper would report that helper instead.
     */
    public static void d(String aMessage) {
        if (DEBUG_OPEN) {
            myLog(LogLevel.DEBUG, aMessage, 2, null);
        }
    }

    public static void d(String aMessage, Throwable aThrow) {
        if (DEBUG_OPEN) {
            myLog(LogLevel.DEBUG, aMessage, 2, aThrow);
        }
    }

    public static void e(String aMessage) {
        if (ERROR_OPEN) {
            myLog(LogLevel.ERROR, aMessage, 2, null);
        }
    }

    public static void e(String aMessage, Throwable aThrow) {
        if (ERROR_OPEN) {
            myLog(LogLevel.ERROR, aMessage, 2, aThrow);
        }
    }

    public static void i(String aMessage) {
        if (INFO_OPEN) {
            myLog(LogLevel.INFO, aMessage, 2, null);
        }
    }

    public static void i(String aMessage, Throwable aThrow) {
        if (INFO_OPEN) {
            myLog(LogLevel.INFO, aMessage, 2, aThrow);
        }
    }

    public static void v(String aMessage) {
        if (VERBOSE_OPEN) {
            myLog(LogLevel.VERBOSE, aMessage, 2, null);
        }
    }

    public static void v(String aMessage, Throwable aThrow) {
        if (VERBOSE_OPEN) {
            myLog(LogLevel.VERBOSE, aMessage, 2, aThrow);
        }
    }

    public static void w(String aMessage) {
        if (WARN_OPEN) {
            myLog(LogLevel.WARN, aMessage, 2, null);
        }
    }

    public static void w(String aMessage, Throwable aThrow) {
        if (WARN_OPEN) {
            myLog(LogLevel.WARN, aMessage, 2, aThrow);
        }
    }

    /**
     * Bypasses Log and the caller prefix: the trace goes to standard error through
     * Throwable.printStackTrace, gated only by EXCEPT_OPEN.
     */
    public static void printStackTrace(Exception e) {
        if (EXCEPT_OPEN) {
            e.printStackTrace();
        }
    }

    private static void myLog(LogLevel aLevel, String aMessage, int aStackTraceLevel, Throwable aThrow) {
        if (!IS_OPEN) {
            return;
        }
        // Index 0 is myLog itself, where the Throwable is created, 1 is the public level method,
        // and 2 is the code that called it. A different call depth needs a different index.
        StackTraceElement stackTrace = new Throwable().getStackTrace()[aStackTraceLevel];
        String filename = stackTrace.getFileName();
        String methodname = stackTrace.getMethodName();
        int linenumber = stackTrace.getLineNumber();

        // getFileName can return null when no source info is kept, so the suffix strip is guarded.
        // A null name still prints as "null" in the prefix.
        if (filename != null && filename.contains(FILE_TYPE)) {
            filename = filename.replace(FILE_TYPE, "");
        }

        String output = String.format("[%s %s(line:%d)]%s", filename, methodname, linenumber, aMessage);
        switch (aLevel) {
            case DEBUG:
                // Without a Throwable the plain form is used. The three-argument form appends the
                // throwable's stack trace to the entry.
                if (null == aThrow) {
                    Log.d(TAG_LOG, output);
                } else {
                    Log.d(TAG_LOG, output, aThrow);
                }
                break;
            case ERROR:
                if (null == aThrow) {
                    Log.e(TAG_LOG, output);
                } else {
                    Log.e(TAG_LOG, output, aThrow);
                }
                break;
            case INFO:
                if (null == aThrow) {
                    Log.i(TAG_LOG, output);
                } else {
                    Log.i(TAG_LOG, output, aThrow);
                }
                break;
            case VERBOSE:
                if (null == aThrow) {
                    Log.v(TAG_LOG, output);
                } else {
                    Log.v(TAG_LOG, output, aThrow);
                }
                break;
            case WARN:
                if (null == aThrow) {
                    Log.w(TAG_LOG, output);
                } else {
                    Log.w(TAG_LOG, output, aThrow);
                }
                break;
        }
    }

}
