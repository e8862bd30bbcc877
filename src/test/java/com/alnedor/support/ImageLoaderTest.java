package com.alnedor.support;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ImageView;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void failedLoadOrOneThatOutlivesItsViewSetsNothing() {
		ImageLoader loader = new ImageLoader();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// synchronous mode, and nothing answers at the url
		loader.mode = ImageLoadMode.NO_ASYNC_TASK;
		loader.display("http://127.0.0.1:1/photo/1", view);
		assertNull(view.getDrawable());
		// a view collected before its load ends leaves the weak reference empty
		loader.mode = ImageLoadMode.NO_DOWNLOADED_DRAWABLE;
		new ImageLoadTask(null, loader).showBitmap(null);
	}
}
