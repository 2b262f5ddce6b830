/*
 * Keeps a process-wide map from function names to integer ids, plus a single back-press listener
 * slot, all in static fields shared by every caller.
 */
package com.garrevik.utils;

import java.util.HashMap;

public class LuaFuncReg {
	public static HashMap<String,Integer> funcMap = new HashMap<String, Integer>();
	public static OnBackPressFinishListener onBackPressFinishListener;

	/**
	 * Although this is an instance method, it writes the static field, so the last listener set
	 * from any instance replaces the earlier one.
	 */
	public void setBackFinishListener(OnBackPressFinishListener listener) {
        onBackPressFinishListener = listener;
    }
	
	public interface OnBackPressFinishListener {
        public void onBackPressFinish();
    }
	
	public static void registerLuaFunc(String funcName, int funcId){
		if (funcMap.get(funcName) != null) {
			funcMap.remove(funcName);
		}
		funcMap.put(funcName, funcId);
	}
	
	/**
	 * Returns the boxed Integer as Object, or null when the name was never registered.
	 */
	public static Object getFuncId(String funcName){
		return funcMap.get(funcName);
	}
}
