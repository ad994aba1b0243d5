/*
 * Records the microphone through one shared instance. setCurrentActivity must come before init,
 * which needs the activity for the permission check. init stops and releases any earlier recorder,
 * then opens a 16-bit mono AudioRecord. start launches a writer thread that loops while mRecording
 * is set, scales each read by mVolume percent and appends the samples to mPath. stop clears the
 * flag, waits for that thread to close the file, then stops the recorder; the volatile flag is the
 * only signal between the caller and the writer thread.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw 16-bit mono PCM into a file, scaled by the input volume.
 */
public class AudioRecorder
{
	private static final String TAG = "AudioRecorder";
	private static AudioRecorder instance;
	private Activity mActivity;
	private AudioRecord mRecord;
	private String mPath;
	private int mBufferSize;
	private int mVolume = 100;
	private volatile boolean mRecording = false;
	private Thread mThread;

	public static AudioRecorder getInstance()
	{
		if (instance == null)
			instance = new AudioRecorder();
		return instance;
	}

	public void setCurrentActivity(Activity activity)
	{
		mActivity = activity;
	}

	public boolean init(int sampleRate, String path)
	{
		// Stopping first keeps the writer thread from reading a recorder that is about to be
		// released.
		stop();
		if (mRecord != null)
		{
			mRecord.release();
			mRecord = null;
		}
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			// Without the grant, init fails at once; the caller must call init again after the
			// user has answered.
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
			return false;
		}
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// For settings the device cannot take, such as a rate of 1, getMinBufferSize answers an
		// error code rather than a size.
		if (bufferSize <= 0)
			return false;
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (record.getState() != AudioRecord.STATE_INITIALIZED)
		{
			record.release();
			return false;
		}
		mRecord = record;
		mBufferSize = bufferSize;
		mPath = path;
		return true;
	}

	public boolean start()
	{
		if (mRecord == null || mRecording)
			return false;
		mRecord.startRecording();
		mRecording = true;
		mThread = new Thread(new Runnable() {
			public void run()
			{
				write();
			}
		});
		mThread.start();
		return true;
	}

	private void write()
	{
		short[] samples = new short[mBufferSize / 2];
		byte[] bytes = new byte[mBufferSize];
		try (FileOutputStream out = new FileOutputStream(mPath))
		{
			while (mRecording)
			{
				int n = mRecord.read(samples, 0, samples.length);
				for (int i = 0; i < n; i++)
				{
					// Volume is a percent, and the result is clamped to the 16-bit range: 10000 at
					// 50 gives 5000, while 30000 at 200 gives 60000, which is clipped to 32767.
					int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples[i] * mVolume / 100));
					// Low byte first: 5000 is 0x1388, so it is written as 0x88 then 0x13.
					bytes[2 * i] = (byte) v;
					bytes[2 * i + 1] = (byte) (v >> 8);
				}
				if (n > 0)
					out.write(bytes, 0, 2 * n);
			}
		} catch (IOException ex)
		{
			Log.e(TAG, "write " + mPath, ex);
		}
	}

	public void stop()
	{
		if (!mRecording)
			return;
		mRecording = false;
		try
		{
			mThread.join();
		} catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		mRecord.stop();
	}

	public void setVolume(int percent)
	{
		mVolume = percent;
	}

	public int getVolume()
	{
		return mVolume;
	}

	public boolean isRecording()
	{
		return mRecording;
	}
}
