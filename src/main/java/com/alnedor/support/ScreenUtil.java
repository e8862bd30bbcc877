package com.alnedor.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.Window;

/**
 * Screen metrics, SVG picture to bitmap conversion and the window set-up every activity does.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Configuration.ORIENTATION_PORTRAIT (1), ORIENTATION_LANDSCAPE (2) or ORIENTATION_UNDEFINED. */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * Draws the picture into a bitmap of its size, so that it shows on hardware-accelerated views and can be tinted
	 * with a colour filter.
	 */
	public static Drawable toDrawable(PictureDrawable pictureDrawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, pictureDrawable.getIntrinsicWidth()),
				Math.max(1, pictureDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawPicture(pictureDrawable.getPicture());
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/** Called in onCreate before setContentView: the screens draw their own action bars. */
	public static void setup(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
