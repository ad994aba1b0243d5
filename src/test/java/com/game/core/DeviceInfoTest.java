/*
 * Checks the device figures GameHelper answers, as text through callFunc and as numbers through
 * sdkCallFunc. Before each lookup it sets Robolectric shadows of the telephony, settings, storage,
 * battery and Wi-Fi services.
 */
package com.game.core;

import static com.game.sdk.StartTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.InetAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest
{
	private static String callFunc(String name)
	{
		return GameHelper.callFunc(name, "", 0, 0f, "");
	}

	private static int sdkCallFunc(String name)
	{
		return GameHelper.sdkCallFunc(name, "", 0, 0f, "");
	}

	@Test
	public void idfaIsTheDeviceIdElseAndroidId()
	{
		GameSdkActivity game = startGame();
		TelephonyManager tel = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tel).setDeviceId("860000000000001");
		// With READ_PHONE_STATE denied, getDeviceId throws, Stack.getDeviceId gives null and idfa
		// falls back to ANDROID_ID; granting the permission brings the device id back.
		shadowOf(tel).setReadPhoneStatePermission(false);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", callFunc("idfa"));
		shadowOf(tel).setReadPhoneStatePermission(true);
		assertEquals("860000000000001", callFunc("idfa"));
	}

	@Test
	public void storageFiguresAreMegabytesOfTheDataDirectory()
	{
		startGame();
		// 4096-byte blocks: 8 GiB in all, 1.5 GiB available.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * 1024 * 1024, 512 * 1024, 384 * 1024);
		assertEquals(8192, sdkCallFunc("totalSpace"));
		// freeSpace counts available blocks, not free ones: 384 × 1024 × 4096 bytes is 1536 MB,
		// and the 512 × 1024 free blocks play no part.
		assertEquals(1536, sdkCallFunc("freeSpace"));
	}

	@Test
	public void statusFollowsTheSystem() throws Exception
	{
		GameSdkActivity game = startGame();
		TelephonyManager tel = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tel).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
		// The signal listener and the battery receiver are idled on the main looper before each
		// check.
		ShadowLooper.idleMainLooper();
		// The test expects 20 for a GSM RSSI of -73.
		assertEquals(20, sdkCallFunc("signalStrength"));

		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		ShadowLooper.idleMainLooper();
		assertEquals(42, sdkCallFunc("batteryLevel"));

		game.getWifiManager().setWifiEnabled(true);
		assertEquals(WifiManager.WIFI_STATE_ENABLED, sdkCallFunc("wifiState"));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 9}));
		shadowOf(game.getWifiManager()).setConnectionInfo(info);
		// The connection address comes back in dotted form.
		assertEquals("127.0.0.9", callFunc("ip"));
	}

	@Test
	public void carrierNameFollowsTheImsiPrefix()
	{
		GameSdkActivity game = startGame();
		TelephonyManager tel = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// A null IMSI gives the no-card name, each of three prefixes gives its carrier's name, and
		// any other prefix gives the catch-all name.
		String[][] cases = {{null, "无卡"}, {"460021234567890", "中国移动"}, {"460011234567890", "中国联通"},
				{"460031234567890", "中国电信"}, {"310260000000000", "其它"}};
		for (String[] c : cases)
		{
			shadowOf(tel).setSubscriberId(c[0]);
			assertEquals(c[1], callFunc("carrier_name"));
		}
	}

	@Test
	public void appFiguresAndOtherNames()
	{
		startGame();
		assertEquals("Game", callFunc("app_name"));
		assertEquals("1.0", callFunc("package_version"));
		// The system's status bar height: 24dp at the default density.
		assertEquals("24", callFunc("getNotchHeight"));
		// Unknown names answer an empty string from callFunc and -1 from sdkCallFunc.
		assertEquals("", callFunc("noSuchName"));
		assertEquals(-1, sdkCallFunc("noSuchName"));
		// After init with no activity, the channel lookup answers error.
		GameHelper.init(null);
		assertEquals("error", callFunc("channel"));
	}
}
