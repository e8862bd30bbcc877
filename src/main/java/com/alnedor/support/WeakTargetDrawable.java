package com.alnedor.support;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Transparent {@link ColorDrawable} that holds a weak reference to an
 * {@link ImageLoadTask}.
 */
class WeakTargetDrawable extends ColorDrawable {

    private final WeakReference target;

    public WeakTargetDrawable(ImageLoadTask target) {
        super(Color.TRANSPARENT);
        this.target = new WeakReference(target);
    }

    public ImageLoadTask getTarget() {
        return (ImageLoadTask) target.get();
    }
}
