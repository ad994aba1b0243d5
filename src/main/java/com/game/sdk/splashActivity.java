/*
 * Shows the SDK's splash screen on a white background, then opens GameSdkActivity once the splash
 * stops.
 */
package com.game.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class splashActivity extends QuickSdkSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("quicktxbb===", "splashActivity begin");
        super.onCreate(savedInstanceState);
        Log.d("quicktxbb==", "splashActivity end");
    }

    @Override
    public void onSplashStop() {
        Log.d("quicktxbb==", "onSplashStop begin");
        // 跳转游戏界面
        Intent intent = new Intent(this, GameSdkActivity.class);
        startActivity(intent);
        Log.d("quicktxbb==", "onSplashStop end");
        // Finishing removes the splash from the back stack, so Back from the game cannot return to
        // it.
        this.finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
