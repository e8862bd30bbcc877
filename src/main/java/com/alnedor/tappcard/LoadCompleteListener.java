/*
 * Callback a loader invokes once its loading has finished.
 */
package com.alnedor.tappcard;

public interface LoadCompleteListener {
    void onLoadComplete();
}
