/*
 * Robolectric boots ShejiApplication from the manifest and launches the launcher activity. The
 * tests check that start-up wired the utils, and that a back press finishes the activity and then
 * calls the static back-finish listener, whether or not one is set.
 */
package com.garrevik.sheji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.garrevik.utils.LuaFuncReg;
import com.garrevik.utils.TCFileUtils;
import com.garrevik.utils.WifiAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShejiApplicationTest {

    /**
     * The package's launcher intent is resolved first, so the test fails if the manifest's
     * launcher is not ShejiActivity; setup then drives the activity through create, start and
     * resume.
     */
    private ShejiActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ShejiActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ShejiActivity.class, launcher).setup().get();
    }

    @Test
    public void startSetsUpUtilsAndBackPressCallsListener() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShejiApplication);
        assertSame(app, ShejiApplication.getAppContext());
        assertSame(app, TCFileUtils.mContext);
        assertEquals("JHW_" + Build.MODEL, WifiAdmin.getHotName());

        // A one-element array lets the lambda count its calls; the listener is set before launch,
        // which shows that launching alone does not fire it.
        int[] calls = {0};
        new LuaFuncReg().setBackFinishListener(() -> calls[0]++);
        ShejiActivity activity = launch();
        assertEquals(0, calls[0]);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, calls[0]);
    }

    @Test
    public void backPressWithoutListenerStillFinishes() {
        // The listener is static, so it is cleared here rather than inherited from the other test.
        new LuaFuncReg().setBackFinishListener(null);
        ShejiActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
