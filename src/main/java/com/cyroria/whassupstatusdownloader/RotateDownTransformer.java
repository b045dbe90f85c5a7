/*
 * Rotates each page about its bottom centre. The angle is 18.75 degrees per unit of position: a
 * page at position 1 turns 18.75°, and one at -0.5 turns -9.375°.
 */
package com.cyroria.whassupstatusdownloader;

import android.view.View;

public class RotateDownTransformer extends BaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
