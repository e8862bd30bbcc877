package com.a.svg;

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
	public void fileThatIsNotSvgReachesTheCallerAsSvgException() {
		assertThrows(SvgException.class, () -> SvgParser.loadPicture(res, R.raw.sound_start));
	}
}
