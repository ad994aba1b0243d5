/*
 * Recognises PCM audio through one shared SpeechRecognizer and reports to Lua. init must be called
 * first: it stores the activity and creates the recogniser on the UI thread. speechRecognize saves
 * raw bytes to a cache file and hands that file to speechRecognizeFile, which opens it read-only
 * as the recogniser's audio source and starts listening on the UI thread. mName holds only the
 * latest request's Lua name, so results and errors are reported under the name of whichever
 * request started last.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Recognises recorded speech (16-bit mono PCM at 16 kHz) with the system's SpeechRecognizer and hands
 * the first result to Lua under the name of the request: (name, 1, text), or (name, 0, error code).
 */
public class Speech implements RecognitionListener
{
	private static final String TAG = "Speech";
	private static Speech instance;
	private Activity mActivity;
	private SpeechRecognizer mRecognizer;
	private String mName;

	public static Speech getInstance()
	{
		if (instance == null)
			instance = new Speech();
		return instance;
	}

	public void init(final Activity activity)
	{
		mActivity = activity;
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				mRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
				mRecognizer.setRecognitionListener(Speech.this);
			}
		});
	}

	public void speechRecognize(String name, byte[] audio)
	{
		// The file name is fixed, so each call overwrites the audio of the one before.
		File file = new File(mActivity.getCacheDir(), "speech.pcm");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(audio);
		} catch (IOException ex)
		{
			Log.e(TAG, "speechRecognize " + name, ex);
			// When the write fails, nothing reaches Lua; the error is only logged, as it also is
			// when the file cannot be opened.
			return;
		}
		speechRecognizeFile(name, file.getPath());
	}

	public void speechRecognizeFile(final String name, String path)
	{
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		try
		{
			intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (IOException ex)
		{
			Log.e(TAG, "speechRecognizeFile " + path, ex);
			return;
		}
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
		intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 16000);
		intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				// The name is set in the same UI-thread task, just before startListening, so it is
				// ordered with the request it labels.
				mName = name;
				mRecognizer.startListening(intent);
			}
		});
	}

	@Override
	public void onResults(Bundle results)
	{
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Only the top result is sent: for [你好, 泥嚎] Lua gets (name, 1, 你好), and a missing or empty
		// list gives an empty string.
		GameHelper.callLuaFunction(mName, 1, texts == null || texts.isEmpty() ? "" : texts.get(0));
	}

	@Override
	public void onError(int error)
	{
		// The error code goes as a decimal string; for example, ERROR_NO_MATCH arrives as "7".
		GameHelper.callLuaFunction(mName, 0, String.valueOf(error));
	}

	@Override
	public void onReadyForSpeech(Bundle params)
	{
	}

	@Override
	public void onBeginningOfSpeech()
	{
	}

	@Override
	public void onRmsChanged(float rmsdB)
	{
	}

	@Override
	public void onBufferReceived(byte[] buffer)
	{
	}

	@Override
	public void onEndOfSpeech()
	{
	}

	@Override
	public void onPartialResults(Bundle partialResults)
	{
	}

	@Override
	public void onEvent(int eventType, Bundle params)
	{
	}
}
