/*
 * Stand-in for the crop activity of the "cropimage" library (com.droid4you.util.cropimage), which no
 * registry serves. It has no crop frame to drag: it takes the largest centred square of the image at
 * "image-path", writes it back over the same file as a JPEG and answers RESULT_OK (with the cropped
 * bitmap as "data" when "return-data" is set), or RESULT_CANCELED when there is no readable image.
 * "scale" changes nothing here, since the square is kept whole.
 */
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
		if (image == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int side = Math.min(image.getWidth(), image.getHeight());
		Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
		try (FileOutputStream out = new FileOutputStream(path)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 75, out);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result;
		if (getIntent().getBooleanExtra("return-data", false)) {
			result = new Intent("inline-data").putExtra("data", cropped);
		} else {
			result = new Intent(Uri.fromFile(new File(path)).toString());
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
