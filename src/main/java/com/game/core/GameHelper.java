/*
 * Dispatches requests named by a string to the activity and helper classes. sdkCallFunc returns an
 * int and callFunc returns a string, and callLuaFunction sends data the other way through a native
 * method. init must first be given the running GameActivity, since most branches cast sActivity to
 * it or use it as a Context. Both dispatchers catch every exception, log the name and return a
 * fixed failure value.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.Stack;

public class GameHelper
{

	// ===========================================================
	// Fields
	// ===========================================================
	private static String TAG = "cocos2dx";
	private static GameHelper instance;
	/**
	 * This stays null until init runs. Any branch that uses it before then throws and ends in the
	 * failure value.
	 */
	private static Activity sActivity;

	public static GameHelper getInstance()
	{
		if (instance == null)
			instance = new GameHelper();
		return instance;
	}

	public static void init(Activity activity)
	{
		sActivity = activity;
	}

	/**
	 * Bound to a native library. callLuaFunction forwards its three arguments unchanged.
	 */
	private static native void nativeCallLuaFunc(String function, int status, String data);

	public static void callLuaFunction(String function, int status, String data)
	{
		nativeCallLuaFunc(function, status, data);
	}

	/**
	 * Returns -1 for void operations, for unknown names and after any exception; boolean results
	 * come back as 1 or 0. Each branch that calls the activity casts sActivity to GameActivity, so
	 * init must have run with one first.
	 */
	public static int sdkCallFunc(String name, String s1, int i1, float f1, String s2)
	{
		Log.d(TAG, "== sdkCallFunc ==" + name + ",arg1:" + s1 + ",arg2:" + String.valueOf(i1) + ",arg3:" + String.valueOf(f1) + ",arg4:" + s2);
		try
		{
	        // Names are matched with equals, so matching is case-sensitive ("TrackingIO_event"
	        // keeps its capitals). A null name throws, which the catch turns into -1.
	        if(name.equals("login"))
	        {
	            ((GameActivity)sActivity).login();
	        }
	        else if(name.equals("logout"))
	        {
	            ((GameActivity)sActivity).logout();
	        }
	        else if(name.equals("sdkInitPermissions"))
	        {
	            ((GameActivity)sActivity).sdkInitPermissions(true);
	        }
	        else if(name.equals("sdkInit"))
	        {
	            ((GameActivity)sActivity).sdkInit();
	        }
	        else if(name.equals("switchAccount"))
	        {
	            ((GameActivity)sActivity).switchAccount();
	        }
	        else if(name.equals("isSwitchAccount"))
	        {
				return ((GameActivity)sActivity).isSwitchAccount()?1:0;
	        }
	        else if(name.equals("isShowAccountCenter"))
	        {
				return ((GameActivity)sActivity).isShowAccountCenter()?1:0;
	        }
	        else if(name.equals("showAccountCenter"))
	        {
                ((GameActivity)sActivity).showAccountCenter();
	        }
	        else if(name.equals("exit"))
	        {
	            ((GameActivity)sActivity).exit();
	        }
	        else if(name.equals("sdkexit"))
	        {
	            ((GameActivity)sActivity).sdkexit();
	        }
	        else if(name.equals("submitExtraData"))
	        {
	            ((GameActivity)sActivity).submitExtraData(s1);
	        }
	        else if(name.equals("pay"))
	        {
	            ((GameActivity)sActivity).pay(s1);
	        }
	        else if(name.equals("TrackingIO_event"))
	        {
	        	((GameActivity)sActivity).trackingIOEvent(s1,s2);
	        }
	        // 获取存储空间剩余容量
	        else if(name.equals("freeSpace"))
	        {
	            return (int)ApiForCocos2d.freeSpace();
	        }
	        // 获取存储空间总容量
	        else if (name.equals("totalSpace"))
	        {
	            return (int) ApiForCocos2d.totalSpace();
	        }
			else if (name.equals("wifiState"))
			{
				// The WifiManager state constants are non-negative, so they cannot collide with
				// the -1 failure result.
				return ((GameActivity)sActivity).getWifiManager().getWifiState();
			}
			else if (name.equals("signalStrength"))
			{
				// Reads the statics filled by GameActivity's callbacks. These are 0 until the
				// first event, and the branch needs no sActivity.
				return GameActivity.getSignalStrength();
			}
			else if (name.equals("batteryLevel"))
			{
				return GameActivity.getBatteryLevel();
			}
			// 初始化语音引擎
			else if(name.equals("speechInit"))
			{
				Speech.getInstance().init(sActivity);
			}
			// 语音识别
			else if (name.equals("speechRecognize"))
			{
				// The arguments are passed as s2 then s1, the reverse of their order here.
				Speech.getInstance().speechRecognizeFile(s2,s1);
			}
			// 初始化语音录音引擎
			else if(name.equals("audioInit"))
			{
				return AudioRecorder.getInstance().init(i1,s1)?1:0;
			}
			// 录音存档
			else if(name.equals("audioStart"))
			{
				return AudioRecorder.getInstance().start()?1:0;
			}
			else if (name.equals("audioStop"))
			{
				AudioRecorder.getInstance().stop();
			}
			// 设置输入音量
			else if (name.equals("audioSetVolume"))
			{
				AudioRecorder.getInstance().setVolume(i1);
			}
			// 获取输入音量
			else if(name.equals("audioGetVolume"))
			{
				return AudioRecorder.getInstance().getVolume();
			}
			else if(name.equals("audioIsRecording"))
			{
				return AudioRecorder.getInstance().isRecording()?1:0;
			}
			else if ((i1 == 1) && (name.equals("webcam")))
			{
				// i1 selects the webcam mode. 1 takes a png photo, 2 opens the gallery for png, 3
				// takes a jpg photo and 4 opens the gallery for jpg. Any other i1 falls to the
				// final else and returns -1.
				WebcamActivity.startService(sActivity, "TakePhoto", s1, s2,"png");
			}
			else if ((i1 == 2) && (name.equals("webcam")))
			{
				WebcamActivity.startService(sActivity, "OpenPhotoGallery", s1,s2,"png");
			}
			else if ((i1 == 3) && (name.equals("webcam")))
			{
				WebcamActivity.startService(sActivity, "TakePhoto", s1, s2,"jpg");
			}
			else if ((i1 == 4) && (name.equals("webcam")))
			{
				WebcamActivity.startService(sActivity, "OpenPhotoGallery", s1,s2,"jpg");
			}
			else if(name.equals("openUrl"))
			{
				// Unlike GameActivity.openUrl, this hands the URL to whichever app handles
				// ACTION_VIEW. If none does, startActivity throws and the result is -1.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(s1));
				sActivity.startActivity(intent);
			}
			else
			{
				Log.i(TAG, "sdkCallFunc_todo==" + name);
			}
		} catch (Exception ex)
		{
			Log.i(TAG, "Exception===" + name);
		}
		return -1;
	}
	public static String callFunc(String name, String s1, int i1, float f1, String s2)
	{
		Log.d("gamecore", "== callFunc ==" + name + ",arg1:" + s1 + ",arg2:" + String.valueOf(i1) + ",arg3:" + String.valueOf(f1) + ",arg4:" + s2);
		try
		{
			if(name.equals("idfa")){
				TelephonyManager phoneMgr =
						(TelephonyManager)GameHelper.sActivity.getSystemService(Context.TELEPHONY_SERVICE);
				// Falls back to the ANDROID_ID secure setting when the first lookup gives null or
				// empty. The fallback's result is returned even if it is null.
				String ret = Stack.getDeviceId(phoneMgr);
				if(ret == null || ret.equals(""))
				{
					ret = Stack.secureGetString(GameHelper.sActivity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
				}
				return ret;
			}else if(name.equals("getuiId")){
				return "";
			}else if(name.equals("getDeviceName")){
				// For example, brand "brandA", device "dev1" and model "Model 1" give
				// "brandA_dev1(Model 1)".
				return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
			}else if(name.equals("ip")){
				WifiInfo wifiInfo = ((GameActivity)sActivity).getWifiManager().getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				return Formatter.formatIpAddress(ipAddress);
			}
			else if (name.equals("app_name"))
			{
				return ((GameActivity)sActivity).getApplicationName();
			}
			else if(name.equals("package_name")){
				return sActivity.getPackageName();
			}else if(name.equals("package_version")){
				return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
			}else if(name.equals("system_version")){
				return "android_" + Build.VERSION.RELEASE;
			}else if(name.equals("carrier_name")){
			    TelephonyManager telephonyManager = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
			    // If this call is refused it throws, and the result is "error". A null or empty ID
			    // gives the no-card label. Otherwise fixed five-digit prefixes pick a label, and
			    // any other prefix gets the catch-all label.
			    String IMSI = telephonyManager.getSubscriberId();
			    if (IMSI == null || IMSI.equals("") )
			        return "无卡";
			    else if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			    	return "中国移动";
				else if (IMSI.startsWith("46001"))
					return "中国联通";			
				else if (IMSI.startsWith("46003"))
					return "中国电信";
				else
					return "其它";
			}
			else if( name.equals("channel") )
			{
				return ((GameActivity) sActivity).getChannel();
			}
			else if ( name.equals("bindPhone") )
			{
				((GameActivity) sActivity).bindPhone(s1, s2);
				return "";
			}
			else if ( name.equals("getBindPhone") )
			{
				return ((GameActivity) sActivity).getBindPhone();
			}
			else if ( name.equals("getNotchHeight") )
			{
				return ((GameActivity) sActivity).getNotchHeight();
			}
			// Every name not matched above goes, with all arguments, to GameActivity.callFunc, so
			// new string queries can be added there.
			return ((GameActivity)sActivity).callFunc(name, s1, i1, f1, s2);
		}catch(Exception ex){
			Log.i(TAG, "Exception===" + name);
		}
		return "error";
	}

	public static void speechRecognize(String name, byte[] audio, int flag)
	{
		// audio.length is read before anything else, so a null buffer throws here, and nothing in
		// this method catches it.
		Log.v(TAG, name + "==" + audio.length + "===" + flag);
		Speech.getInstance().speechRecognize(name, audio);
	}
}
