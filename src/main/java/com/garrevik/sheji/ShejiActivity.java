package com.garrevik.sheji;

import android.app.Activity;

import com.garrevik.utils.LuaFuncReg;

/**
 * The launcher. A back press finishes it, then tells the listener set through
 * LuaFuncReg.setBackFinishListener, if any.
 */
public class ShejiActivity extends Activity {

    @Override
    public void onBackPressed() {
        // The listener runs after the platform's back handling, and only when one is set.
        super.onBackPressed();
        if (LuaFuncReg.onBackPressFinishListener != null) {
            LuaFuncReg.onBackPressFinishListener.onBackPressFinish();
        }
    }
}
