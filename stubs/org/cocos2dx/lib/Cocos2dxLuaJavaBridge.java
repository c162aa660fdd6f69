/* Engine stand-in: the Cocos2d-x Lua bridge of the game. It logs each text that would reach a Lua handler. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " <- " + value);
        return 0;
    }
}
