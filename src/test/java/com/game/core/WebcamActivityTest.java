/*
 * Walks webcam requests from GameHelper through WebcamActivity. Each request starts the activity,
 * replays the intent it asks for with a canned result, and checks either the saved file or that
 * nothing was saved.
 */
package com.game.core;

import static com.game.sdk.StartTest.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebcamActivityTest
{
	/**
	 * Calls webcam i1 through GameHelper, checks what the started WebcamActivity asks for, answers it
	 * with the result, and checks that the activity finishes.
	 */
	private static void webcam(GameSdkActivity game, int i1, File folder, String asks, int resultCode, Intent result)
	{
		// The folder goes as s1, the i1 code selects the action and the format, and photo becomes
		// the file name.
		GameHelper.sdkCallFunc("webcam", folder.getPath(), i1, 0f, "photo");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(WebcamActivity.class.getName(), intent.getComponent().getClassName());
		// The activity is built from the started intent, so it sees the same extras.
		WebcamActivity activity = Robolectric.buildActivity(WebcamActivity.class, intent).setup().get();
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(asks, asked.getAction());
		// receiveResult calls onActivityResult with the request code the activity used.
		shadowOf(activity).receiveResult(asked, resultCode, result);
		assertTrue(activity.isFinishing());
	}

	/** The saved file holds a picture of that width, encoded as its magic bytes tell. */
	private static void assertSaved(File file, int width, byte[] magic) throws Exception
	{
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertArrayEquals(magic, Arrays.copyOf(bytes, magic.length));
		assertEquals(width, BitmapFactory.decodeFile(file.getPath()).getWidth());
	}

	@Test
	public void savesTheCameraOrGalleryPictureUnlessCancelled() throws Exception
	{
		GameSdkActivity game = startGame();
		File folder = game.getFilesDir();
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// Code 1 takes a photo; the 4 × 3 bitmap comes back in the data extra and is saved as PNG.
		webcam(game, 1, folder, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// A PNG file starts with 0x89 P N G.
		assertSaved(new File(folder, "photo.png"), 4, new byte[]{(byte) 0x89, 'P', 'N', 'G'});

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answer is a content URI whose stream is registered with the shadow resolver.
		shadowOf(game.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// Code 4 picks from the gallery and saves as JPEG, even though the picked stream holds
		// PNG.
		webcam(game, 4, folder, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
		// A JPEG file starts with 0xff 0xd8, and the width of 5 shows that the picked picture was
		// decoded.
		assertSaved(new File(folder, "photo.jpg"), 5, new byte[]{(byte) 0xff, (byte) 0xd8});

		File cancelled = new File(game.getCacheDir(), "none");
		cancelled.mkdirs();
		// Cancelling with code 3 still finishes the activity and writes nothing into the empty
		// folder.
		webcam(game, 3, cancelled, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
		assertEquals(0, cancelled.list().length);
	}
}
