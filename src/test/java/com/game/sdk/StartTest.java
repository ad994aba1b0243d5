/*
 * Launches the app the way the launcher does and offers two helpers to the other tests. startGame
 * builds GameSdkActivity through setup, and lua lists the Lua calls logged so far.
 */
package com.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does; with -Drobolectric.logging=stdout it prints the log, sdkBackInit
 * among it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** GameSdkActivity, started as the splash starts it. */
    public static GameSdkActivity startGame() {
        // setup runs create, start and resume, so start-up work is done when it returns.
        return Robolectric.buildActivity(GameSdkActivity.class).setup().get();
    }

    /** What reached Lua, as "function,int,string". */
    public static List<String> lua() {
        List<String> calls = new ArrayList<>();
        // Each message logged under the lua tag stands for one call into Lua.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lua")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void launcherSplashStartsTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity comes from the manifest's launch intent, not from a named class.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Idling the main looper for the splash delay lets the splash's timed start of the game
        // run.
        ShadowLooper.idleMainLooper(QuickSdkSplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameSdkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The game is built from the very intent the splash sent.
        Activity game = Robolectric.buildActivity(GameSdkActivity.class, next).setup().get();
        assertEquals("sdkBackInit,0,SDK初始化成功", lua().get(0));
        // Start-up asks for storage, phone state and Wi-Fi state, in that order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }
}
