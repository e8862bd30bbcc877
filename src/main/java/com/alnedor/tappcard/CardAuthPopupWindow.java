/*
 * Popup window that closes on the back key through a zoom animation on its content's first child.
 * backState allows one such close until onHidden resets it. A start sound is played only when bit
 * 16 of soundFlags is set.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

public class CardAuthPopupWindow extends PopupWindow implements View.OnKeyListener {
    /**
     * This popup's content view and its context, both taken in setContentView.
     */
    private View contentView;
    private static boolean firstShow = true;
    /**
     * -1 means the back key is armed; onKey sets it to 0 and onHidden restores -1.
     */
    private int backState = -1;
    private Context context;
    private int soundFlags;
    private Animation zoomAnimation;

    /**
     * Re-arms the back key for the next time the popup is shown.
     */
    public void onHidden() {
        this.backState = -1;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
        if (view != null) {
            context = view.getContext();
        }
    }

    public void startZoomAnimation(Animation.AnimationListener listener) {
        // Needs setContentView to have run first, with a ViewGroup that has a child. Without a
        // listener, a CardAuthDismissListener handles the animation's events.
        View child = ((ViewGroup) contentView).getChildAt(0);
        this.zoomAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_zoom_in_out);
        Animation.AnimationListener nListener = listener;
        if (nListener == null) {
            nListener = new CardAuthDismissListener(this);
        }
        this.zoomAnimation.setAnimationListener(nListener);
        child.startAnimation(this.zoomAnimation);
    }

    public void playStartSound() {
        ApplicationContext.logTrace("CardAuthenticationPopupWindow", "playStartSound" + this.soundFlags);
        // Masks bit 16. For example, soundFlags 17 (16 plus 1) passes, while 1 does not.
        if ((this.soundFlags & 16) == 16) {
            ApplicationContext.logTrace("CardAuthenticationPopupWindow", "true");
            int soundFlag = getSoundFlag();
            SoundManager manager = SoundManager.getInstance();
            manager.playSound(this.context, soundFlag);
        }
    }

    public int getSoundFlag() {
        // Returns 16 or 0, so inside playStartSound's check it is always 16.
        return this.soundFlags & 16;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key closes the popup once through the zoom animation
        if (keyCode != KeyEvent.KEYCODE_BACK || this.backState != -1) {
            return false;
        }
        // Once backState moves off -1, later back presses fall through until the popup is hidden.
        this.backState = 0;
        startZoomAnimation(null);
        return true;
    }
}
