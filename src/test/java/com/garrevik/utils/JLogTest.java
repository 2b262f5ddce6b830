/*
 * Each JLog level must write under JLog.TAG_LOG at the matching Android priority, prefixed with
 * the calling class, method and source line, and the two-argument forms must pass the throwable
 * through. printStackTrace must write the trace to standard error.
 */
package com.garrevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JLogTest {

    @Test
    public void eachLevelLogsUnderTagWithCallerLocation() {
        Throwable boom = new RuntimeException("boom");
        // Records the source line of the next statement, so the ten JLog calls must stay on
        // consecutive lines right after it; call k is expected at line + k.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        JLog.d("d");
        JLog.e("e");
        JLog.i("i");
        JLog.v("v");
        JLog.w("w");
        JLog.d("d", boom);
        JLog.e("e", boom);
        JLog.i("i", boom);
        JLog.v("v", boom);
        JLog.w("w", boom);

        List<LogItem> logs = ShadowLog.getLogsForTag(JLog.TAG_LOG);
        int[] levels = {Log.DEBUG, Log.ERROR, Log.INFO, Log.VERBOSE, Log.WARN};
        String[] names = {"d", "e", "i", "v", "w"};
        assertEquals(10, logs.size());
        for (int k = 0; k < 10; k++) {
            LogItem item = logs.get(k);
            assertEquals(levels[k % 5], item.type);
            // For k = 6 the item comes from JLog.e("e", boom): 6 % 5 = 1 selects ERROR and the
            // name "e", and k >= 5 expects the throwable.
            assertEquals("[JLogTest eachLevelLogsUnderTagWithCallerLocation(line:" + (line + k) + ")]"
                    + names[k % 5], item.msg);
            if (k < 5) {
                assertNull(item.throwable);
            } else {
                assertSame(boom, item.throwable);
            }
        }
    }

    @Test
    public void printStackTraceWritesTheTrace() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard error is swapped for an in-memory stream and restored in finally, so later
        // tests still print to the real stream.
        System.setErr(new PrintStream(out, true));
        try {
            JLog.printStackTrace(new IllegalStateException("lost save"));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("IllegalStateException: lost save"));
    }
}
