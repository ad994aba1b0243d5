// Stand-in for the engine's native half of GameHelper.nativeCallLuaFunc: instead of handing the call
// to the Lua code, it logs it under the tag "lua" as "function,int,string".
package com.game.core;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameHelper.class)
public class ShadowGameHelper
{
	@Implementation
	protected static void nativeCallLuaFunc(String function, int status, String data)
	{
		Log.i("lua", function + "," + status + "," + data);
	}
}
