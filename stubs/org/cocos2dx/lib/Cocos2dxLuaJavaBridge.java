/* Engine stand-in: the game's Lua bridge. It logs each text for a Lua handler under its thread's name. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(Thread.currentThread().getName(), luaFunctionId + " <- " + value);
        return 0;
    }
}
