/*
 * Runs the game as a Cocos2d-x activity and serves device state and platform hooks to GameHelper,
 * which casts it back and calls these methods by name. onCreate hands itself to GameHelper, then
 * registers a battery receiver and a signal-strength listener whose callbacks write static fields.
 * onDestroy detaches both. The values are static so GameHelper can read them through static
 * getters without an instance.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 平台类，每个平台都要新建一个
 */
public class GameActivity extends Cocos2dxActivity
{
	private static final String TAG = "GameActivity";
	private WifiManager m_wifiManager;
	private TelephonyManager m_tel_mgr;
	private MyPhoneStateListener m_myListener;
	private BatteryBroadcastReceiver m_batteryReceiver;
	
	/**
	 * These are written only by the callbacks registered in onCreate, so a read before the first
	 * event returns 0.
	 */
	private static int m_signal_strength = 0;
	private static int m_battery_level = 0;
	
	class BatteryBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(android.content.Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
			{
				// Stores the raw "level" extra, or 0 if it is missing. The scale extra is not
				// read, so the value is not normalised here.
				m_battery_level = intent.getIntExtra("level", 0);
			}
		}
	}
	
	private class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
			super.onSignalStrengthsChanged(signalStrength);
			// getGsmSignalStrength gives the GSM ASU value, 0 to 31 or 99 when unknown, and it is
			// stored as is.
			m_signal_strength = signalStrength.getGsmSignalStrength();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
        Log.d(TAG,"===================onCreate()=======start====");		
		// This runs before super.onCreate so that GameHelper already holds this activity while the
		// base class sets itself up.
		GameHelper.init(this);
		
		super.onCreate(savedInstanceState);
		
		//===AudioRecorder===Begin==
		AudioRecorder.getInstance().setCurrentActivity(this);
		//===AudioRecorder===End==
		
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		m_batteryReceiver = new BatteryBroadcastReceiver();
		registerReceiver(m_batteryReceiver,batteryFilter);
		
		m_myListener = new MyPhoneStateListener();
		m_tel_mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		// Kept for getWifiManager, which GameHelper uses for the wifi state and the IP address.
		m_wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		Log.d(TAG,"===================onCreate()=======end====");
	}
	
	protected void onDestroy()
	{
		// Undoes both registrations from onCreate, so the callbacks stop writing the static fields
		// once this activity is gone.
		unregisterReceiver(m_batteryReceiver);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	public void openUrl(String url)
	{
		// Each call builds a new WebView and replaces the previous reference. Returning true from
		// the override keeps followed links loading in the same view.
		m_appWebView = new WebView(this);
		m_appWebView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG,"===================shouldOverrideUrlLoading()=======end===="+url);            
	             //当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器 
	             view.loadUrl(url);
	             return true;
		     }
		});
		m_appWebView.loadUrl(url);
	}
	protected void onLoadNativeLibraries() {
		super.onLoadNativeLibraries();
	}
	public Bundle getBundle()
	{
		try
		{
			// GET_META_DATA is needed for metaData to be filled in. Any failure is swallowed and
			// null is returned.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);   
	        return appInfo.metaData;
		}catch(Exception ex){
		}
		return null;
	}
	public static int getSignalStrength()
	{
		return m_signal_strength;
	}
	public WifiManager getWifiManager()
	{
		return m_wifiManager;
	}
	public static int getBatteryLevel()
	{
		return m_battery_level;
	}
	public String getApplicationName()
	{
	    String applicationName = "";
		try {
	    	PackageManager packageManager = getApplicationContext().getPackageManager();
	        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
	            this.getPackageName(), 0
	        );
	        applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		}
	    catch (Exception e) {
	    }
	    return applicationName;
	}
	private WebView m_appWebView;
	
	public void exit()
	{
	}
	public void sdkexit()
	{
	}
	public String getNotchHeight()
	{
		Context context = getApplicationContext();
		// getIdentifier returns 0 when the system has no such dimen, so "0" comes back. Otherwise
		// the pixel height is returned as a decimal string to suit GameHelper.callFunc.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height=0;
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return Integer.toString(height);
	}
	
	/*----------sdk----------------*/
	public void sdkInit()
	{
	}
	public void sdkInitPermissions(boolean ret)
	{
	}
	public void login()
	{
	}
	public void switchAccount()
	{
	}
	public boolean isSwitchAccount()
	{
		return false;
	}
	public boolean isShowAccountCenter()
	{
		return false;
	}
	public void showAccountCenter()
	{
	}
	public void logout()
	{
	}
	public void pay(String payInfo)
	{
	}
	public String getChannel()
	{
		return "";
	}
	
	public void submitExtraData(String extraData)
	{
	}
	
	public void bindPhone(String phone, String verificationCode)
	{
	}
	
	public String getBindPhone()
	{
		return "";
	}
	
	public void trackingIOEvent(String account, String type)
	{
	}

	/**
	 * GameHelper.callFunc falls back to this for every name it does not handle itself.
	 */
	public String callFunc(String name, String s1, int i1, float f1, String s2)
	{
		return "";
	}
}
