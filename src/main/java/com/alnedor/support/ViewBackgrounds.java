/*
 * Builds shape backgrounds in code and sets them on views: a dashed stroked rectangle, a rounded
 * stroked rectangle, or a filled shape with chosen rounded corners. Each method calls
 * setBackground on API 16 and later and setBackgroundDrawable below that, because setBackground
 * was added in API 16.
 */
package com.alnedor.support;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;

import com.alnedor.tappcard.R;

public class ViewBackgrounds {

    /**
     * The stroke is dashed, with 10-pixel dashes and 10-pixel gaps, and the corners stay square.
     */
    public static void applyStrokedBackground(View view, int strokeColor, int strokeWidth, int bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgColor);

        gd.setStroke(strokeWidth, strokeColor, 10f, 10f);
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(gd);
        } else {
            view.setBackground(gd);
        }
    }

    /**
     * Solid stroke with the same radius on all four corners; radius and stroke width are in
     * pixels.
     */
    public static void applyRoundedStrokeBackground(View view, int strokeColor, int strokeWidth, int radius, int bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgColor);
        gd.setCornerRadius(radius);
        gd.setStroke(strokeWidth, strokeColor);
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(gd);
        } else {
            view.setBackground(gd);
        }
    }

    /**
     * getDimension converts the radiusRid dimension resource to pixels. outerRadii holds an x and
     * a y radius for each corner, in order top-left, top-right, bottom-right, bottom-left, and any
     * corner whose flag is false stays 0 and square. With lt and rb set and an 8 px radius, the
     * array is 8,8,0,0,8,8,0,0. Passing null for the inner arguments gives a filled shape with no
     * hole.
     */
    public static void applyCornerBackground(View view, int color, int radiusRid, boolean lt, boolean rt, boolean rb, boolean lb) {
        Context context = view.getContext();
        ShapeDrawable shapeDrawable = new ShapeDrawable();

        float[] outerRadii = new float[8];
        if ( lt ) {
            outerRadii[0] = context.getResources().getDimension(radiusRid);
            outerRadii[1] = context.getResources().getDimension(radiusRid);
        }
        if ( rt ) {
            outerRadii[2] = context.getResources().getDimension(radiusRid);
            outerRadii[3] = context.getResources().getDimension(radiusRid);
        }
        if ( rb ) {
            outerRadii[4] = context.getResources().getDimension(radiusRid);
            outerRadii[5] = context.getResources().getDimension(radiusRid);
        }
        if ( lb ) {
            outerRadii[6] = context.getResources().getDimension(radiusRid);
            outerRadii[7] = context.getResources().getDimension(radiusRid);
        }

        shapeDrawable.setShape( new RoundRectShape(outerRadii, null, null) );
        shapeDrawable.getPaint().setColor( color );
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(shapeDrawable);
        } else {
            view.setBackground(shapeDrawable);
        }
    }

    /**
     * The three wrappers differ only in which popup corner radius dimension they pass.
     */
    public static void applySmallCornerBackground(View view, int color, boolean lt, boolean rt, boolean rb, boolean lb) {
        applyCornerBackground(view, color, R.dimen.popup_corner_small_radius, lt, rt, rb, lb);
    }

    public static void applyNormalCornerBackground(View view, int color, boolean lt, boolean rt, boolean rb, boolean lb) {
        applyCornerBackground(view, color, R.dimen.popup_corner_normal_radius, lt, rt, rb, lb);
    }

    public static void applyLargeCornerBackground(View view, int color, boolean lt, boolean rt, boolean rb, boolean lb) {
        applyCornerBackground(view, color, R.dimen.popup_corner_large_radius, lt, rt, rb, lb);
    }

}
