/*
 * Drives the recorder through GameHelper.sdkCallFunc under Robolectric. It feeds known samples
 * through a shadow audio source and checks the bytes written to the cache file.
 */
package com.game.core;

import static com.game.sdk.StartTest.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest
{
	private String path;

	@Before
	public void setUp()
	{
		path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.pcm").getPath();
	}

	/**
	 * i1 and s1 carry the number and text arguments; for the flags checked here, the call answers
	 * 1 or 0.
	 */
	private static int call(String name, int i1, String s1)
	{
		return GameHelper.sdkCallFunc(name, s1, i1, 0f, "");
	}

	/** Records the samples once through GameHelper and answers the file's bytes. */
	private byte[] record(final short[] samples) throws Exception
	{
		final CountDownLatch read = new CountDownLatch(1);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking)
			{
				// The source hands the samples out once and then reads 0, so the file holds
				// exactly one read.
				if (read.getCount() == 0)
					return 0;
				System.arraycopy(samples, 0, buffer, offset, samples.length);
				read.countDown();
				return samples.length;
			}
		});
		assertEquals(1, call("audioInit", 16000, path));
		assertEquals(0, call("audioIsRecording", 0, ""));
		assertEquals(1, call("audioStart", 0, ""));
		assertEquals(1, call("audioIsRecording", 0, ""));
		// Waiting for that read keeps stop from ending the loop before any sample is written.
		read.await(5, TimeUnit.SECONDS);
		call("audioStop", 0, "");
		assertEquals(0, call("audioIsRecording", 0, ""));
		return Files.readAllBytes(new File(path).toPath());
	}

	@Test
	public void recordsSamplesScaledByTheVolume() throws Exception
	{
		startGame();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertEquals(100, call("audioGetVolume", 0, ""));
		// At volume 100 each short is kept and written low byte first: 10000 is 0x2710, -10000 is
		// 0xd8f0 and 1 is 0x0001.
		assertArrayEquals(new byte[]{0x10, 0x27, (byte) 0xf0, (byte) 0xd8, 1, 0}, record(new short[]{10000, -10000, 1}));
		call("audioSetVolume", 50, "");
		assertEquals(50, call("audioGetVolume", 0, ""));
		// At 50 the samples are halved to 5000 and -5000, which are 0x1388 and 0xec78.
		assertArrayEquals(new byte[]{(byte) 0x88, 0x13, 0x78, (byte) 0xec}, record(new short[]{10000, -10000}));
	}

	@Test
	public void refusesWhatCannotRecord()
	{
		startGame();
		// Without RECORD_AUDIO, init asks for the permission and fails.
		assertEquals(0, call("audioInit", 16000, path));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// A rate of 1 gets no buffer size, so init fails, and start then has no recorder to use.
		assertEquals(0, call("audioInit", 1, path));
		assertEquals(0, call("audioStart", 0, ""));
	}
}
