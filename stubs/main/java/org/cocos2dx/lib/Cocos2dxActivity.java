// Stand-in for the Cocos2d-x engine's activity: the engine itself is not rebuilt here, and
// onLoadNativeLibraries loads nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		onLoadNativeLibraries();
	}

	protected void onLoadNativeLibraries()
	{
	}
}
