/*
 * Reports the data partition's available and total size in whole megabytes. Each call reads fresh
 * StatFs figures and divides the bytes by 1048576, rounding down.
 */
package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage figures of the data directory, in megabytes.
 */
public class ApiForCocos2d
{
	public static long freeSpace()
	{
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / (1024 * 1024);
	}

	public static long totalSpace()
	{
		return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / (1024 * 1024);
	}
}
