package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity lookups for GameHelper.callFunc("idfa").
 */
public class Stack
{
	/** The device id, or null where the system refuses it. */
	public static String getDeviceId(TelephonyManager telephonyManager)
	{
		try
		{
			return telephonyManager.getDeviceId();
		} catch (SecurityException ex)
		{
			return null;
		}
	}

	public static String secureGetString(ContentResolver resolver, String name)
	{
		return Settings.Secure.getString(resolver, name);
	}
}
