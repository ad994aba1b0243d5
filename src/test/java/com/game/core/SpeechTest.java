/*
 * Checks both ways into recognition: a file path through sdkCallFunc and raw bytes through
 * GameHelper.speechRecognize. Each must reach the shadow recogniser with the PCM settings and the
 * same bytes, and the recogniser's answers must reach Lua in order.
 */
package com.game.core;

import static com.game.sdk.StartTest.lua;
import static com.game.sdk.StartTest.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest
{
	/** The audio that the recogniser was last handed. */
	private static byte[] heard(ShadowSpeechRecognizer recognizer) throws Exception
	{
		Intent intent = recognizer.getLastRecognizerIntent();
		// Each request must declare 16-bit, 16 kHz, mono audio.
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, intent.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, 0));
		assertEquals(16000, intent.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 0));
		assertEquals(1, intent.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 0));
		ParcelFileDescriptor audio = intent.getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE);
		// Reading the descriptor back shows which bytes the recogniser was given.
		try (InputStream in = new FileInputStream(audio.getFileDescriptor()))
		{
			return in.readAllBytes();
		}
	}

	@Test
	public void recognisedTextAndErrorsReachLua() throws Exception
	{
		GameSdkActivity game = startGame();
		// speechInit creates the recogniser, and getLatestSpeechRecognizer picks it up.
		GameHelper.sdkCallFunc("speechInit", "", 0, 0f, "");
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		File file = new File(game.getCacheDir(), "voice.pcm");
		byte[] audio = {1, 2, 3, 4, 5, 6};
		Files.write(file.toPath(), audio);

		// s1 is the file path, and the last string is the Lua name the answer goes to.
		GameHelper.sdkCallFunc("speechRecognize", file.getPath(), 0, 0f, "onVoice");
		assertArrayEquals(audio, heard(recognizer));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好", "泥嚎")));
		// Only the first of the two results reaches Lua.
		recognizer.triggerOnResults(results);

		GameHelper.speechRecognize("onNative", new byte[]{7, 8}, 0);
		assertArrayEquals(new byte[]{7, 8}, heard(recognizer));
		// ERROR_NO_MATCH is 7, so Lua gets (onNative, 0, 7).
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);

		// The first entry is the start-up init report; after it comes one entry per answer, each
		// under its own request's name.
		assertEquals(Arrays.asList("sdkBackInit,0,SDK初始化成功", "onVoice,1,你好", "onNative,0,7"), lua());
	}
}
