/*
 * Loads one image off the UI thread and applies it to an ImageView held only through a weak
 * reference, so a pending load does not keep the view alive. doInBackground stores the first URI
 * as the key and asks ImageLoader for the drawable. onPostExecute hands the result to the loader's
 * cache under that same key, then sets it on the view.
 */
package com.alnedor.support;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

//ImageView与Drawable的绑定关系
class ImageLoadTask extends AsyncTask<String, Void, BitmapDrawable> {
	private String key; 
	private ImageLoader loader = null;
	private final WeakReference imageViewRef;

	public ImageLoadTask(ImageView imageView, ImageLoader loader) {
		imageViewRef = new WeakReference(imageView);
		this.loader = loader;	
	}			

	protected BitmapDrawable loadBitmap(String... uri) {
		this.setKey(uri[0]);					
		return loader.loadDrawable(this.getKey());					
	}				

	public String getKey() {
		return key;
	}

	/**
	 * Even with a null bitmap, a live view that passes the check below still has its minimum width
	 * and height reset to 0.
	 */
	protected void showBitmap(BitmapDrawable bitmap) {
		if (isCancelled()) {				
			bitmap = null;				
		}			
		
		loader.cacheDrawable(this.getKey(), bitmap);
		
		if (imageViewRef != null) {	
			ImageView imageView = (ImageView) imageViewRef.get();					
			ImageLoadTask boundTask = ImageLoader.getDownloadTask(imageView);					
			// The image is applied only while the view is still alive and this task is still the one
			// bound to it, unless the loader's mode is not CORRECT.
			if (imageView != null && (this == boundTask || loader.mode!=ImageLoadMode.CORRECT)) {						
				if (bitmap!=null){
					imageView.setImageBitmap(bitmap.getBitmap());
				}
				imageView.setMinimumWidth(0);						
				imageView.setMinimumHeight(0);				
			}			
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	protected BitmapDrawable doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(BitmapDrawable result) {
		showBitmap(result);		
	}		
}
