/*
 * The static Lua function registry must keep the last id registered under a name and return null
 * for a name never registered.
 */
package com.garrevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LuaFuncRegTest {

    @Test
    public void lastRegistrationWinsAndUnknownNameGivesNull() {
        LuaFuncReg.registerLuaFunc("onTouch", 1);
        LuaFuncReg.registerLuaFunc("onScore", 2);
        LuaFuncReg.registerLuaFunc("onTouch", 3);
        assertEquals(3, LuaFuncReg.getFuncId("onTouch"));
        assertEquals(2, LuaFuncReg.getFuncId("onScore"));
        assertNull(LuaFuncReg.getFuncId("neverRegistered"));
    }
}
