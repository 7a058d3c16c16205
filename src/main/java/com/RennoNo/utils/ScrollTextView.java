/*
 * startScroll places the text just off the right edge and posts a step that moves it 2 pixels left
 * every 20 ms, wrapping back to the right once it has passed out on the left; detaching stops the
 * loop.
 */
package com.RennoNo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView whose text, once startScroll is called, scrolls from the right edge
 * across to the left, again and again.
 */
public class ScrollTextView extends TextView {

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX() + 2;
            // Example: width 300 and text 500 px wide; from -300 it takes 400 steps, about 8 s, to
            // pass 500 and wrap.
            if (x > getPaint().measureText(getText().toString())) {
                x = -getWidth();
            }
            scrollTo(x, 0);
            postDelayed(this, 20);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void startScroll() {
        // Dropping a pending step first keeps repeated calls from running two loops at double
        // speed.
        removeCallbacks(step);
        scrollTo(-getWidth(), 0);
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
