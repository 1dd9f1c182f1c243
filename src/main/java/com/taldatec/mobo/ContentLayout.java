package com.taldatec.mobo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ContentLayout extends FrameLayout {
    /**
     * A value of 0 or below means no cap.
     */
    public int maxHeight = -1;

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // caps the measured height at maxHeight when one is set
        if (maxHeight > 0) {
            int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
            if (hSize > maxHeight || hMode == View.MeasureSpec.UNSPECIFIED) {
                // Keeps the parent's mode and only shrinks the size, e.g. 800 with a cap of 500
                // becomes 500.
                // An unspecified height (a scrolling parent) becomes at most maxHeight.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, hMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.AT_MOST : hMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
