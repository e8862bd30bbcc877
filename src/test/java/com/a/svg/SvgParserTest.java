package com.a.svg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;

import com.alnedor.support.ScreenUtil;
import com.alnedor.tappcard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgParserTest {

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void rawIconBecomesTintableBitmapOfItsShape() {
		// res/raw/card.svg: 48 x 48, a white rect from (2, 10) to (46, 38)
		PictureDrawable picture = SvgParser.loadPicture(res, R.raw.card).getPicture();
		Bitmap bitmap = ((BitmapDrawable) ScreenUtil.toDrawable(picture)).getBitmap();
		assertEquals(48, bitmap.getWidth());
		assertEquals(48, bitmap.getHeight());
		assertEquals(Color.WHITE, bitmap.getPixel(24, 24));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(24, 4));
	}

	@Test
	public void relativeAndCurveCommandsStartFromTheCurrentPoint() {
		// l and c are offset by the current point; s reflects the last control point (10, 20) about (10, 10)
		RectF bounds = new RectF();
		SvgParser.parsePathData("M10 10l20 0c0 10-20 10-20 0s-20-10-20 0").computeBounds(bounds, false);
		assertEquals(new RectF(-10, 0, 30, 20), bounds);
	}

	@Test
	public void coordinatesRepeatAfterOneCommandAndCloseReturnsToTheSubpathStart() {
		// M takes two more pairs as linetos; after z the relative c starts again from (10, 10)
		RectF bounds = new RectF();
		SvgParser.parsePathData("M0 0 10 0 10 10").computeBounds(bounds, false);
		assertEquals(new RectF(0, 0, 10, 10), bounds);
		SvgParser.parsePathData("M10 10h20v20zc0 0 0 0-5 5").computeBounds(bounds, false);
		assertEquals(new RectF(5, 10, 30, 30), bounds);
	}

	@Test
	public void transformsTakeTheirArgumentsAsSvgMeansThem() {
		// one scale factor serves both axes, skew angles are in degrees, rotate(a cx cy) turns about (cx, cy)
		assertMaps("scale(2)", 3, 4, 6, 8);
		assertMaps("skewX(45)", 0, 2, 2, 2);
		assertMaps("rotate(90 10 0)", 10, 0, 10, 0);
	}

	private static void assertMaps(String transform, float x, float y, float toX, float toY) {
		float[] point = { x, y };
		SvgParser.parseTransform(transform).mapPoints(point);
		assertArrayEquals(transform, new float[] { toX, toY }, point, 1e-4f);
	}

	@Test
	public void fileThatIsNotSvgReachesTheCallerAsSvgException() {
		assertThrows(SvgException.class, () -> SvgParser.loadPicture(res, R.raw.sound_start));
	}
}
