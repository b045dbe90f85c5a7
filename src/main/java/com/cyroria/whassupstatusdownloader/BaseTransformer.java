package com.cyroria.whassupstatusdownloader;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A pager transition: each subclass sets how a page looks at its offset from the shown page
 * (0 shown, -1 one page to the left, 1 one page to the right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    /**
     * True keeps the pager's own slide; false holds each page in place, so that only onTransform
     * moves it.
     */
    protected abstract boolean isPagingEnabled();

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        onTransform(page, position);
    }
}
