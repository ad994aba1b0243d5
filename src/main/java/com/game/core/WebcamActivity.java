/*
 * Shows the camera or the gallery for one picture, saves it as folder/name.ext and finishes,
 * whatever the outcome. The request travels as intent extras from startService to onCreate and
 * onActivityResult.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a photo with the camera app ("TakePhoto") or picks one from the gallery ("OpenPhotoGallery")
 * and saves it as folder/name.ext, ext being png or jpg.
 */
public class WebcamActivity extends Activity
{
	private static final String TAG = "WebcamActivity";
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	public static void startService(Activity activity, String action, String folder, String name, String ext)
	{
		Intent intent = new Intent(activity, WebcamActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("folder", folder);
		intent.putExtra("name", name);
		intent.putExtra("ext", ext);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On recreation the earlier request is still pending, so it is not launched again.
		if (savedInstanceState != null)
			return;
		// Any action other than TakePhoto opens the gallery.
		if ("TakePhoto".equals(getIntent().getStringExtra("action")))
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		else
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results save nothing.
		if (resultCode == RESULT_OK && data != null)
		{
			String ext = getIntent().getStringExtra("ext");
			File file = new File(getIntent().getStringExtra("folder"), getIntent().getStringExtra("name") + "." + ext);
			try
			{
				Bitmap bitmap;
				if (requestCode == TAKE_PHOTO)
				{
					// With no output location given, the camera returns only a small bitmap in the
					// data extra.
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				else
				{
					try (InputStream in = getContentResolver().openInputStream(data.getData()))
					{
						bitmap = BitmapFactory.decodeStream(in);
					}
				}
				try (FileOutputStream out = new FileOutputStream(file))
				{
					// Any ext other than png is written as JPEG at quality 100, and the file name
					// keeps the given ext.
					bitmap.compress("png".equals(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
				}
			} catch (Exception ex)
			{
				// Failures are only logged; the activity still finishes below.
				Log.e(TAG, "save " + file, ex);
			}
		}
		finish();
	}
}
