/*
 * Takes its largest size from the text size set at construction, then on every width or text
 * change measures the text with a copy of its paint and steps the size down one pixel at a time
 * until the text fits between the paddings or the size reaches 1.
 */
package com.RennoNo.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given, until the text fits its
 * width.
 */
public class AutoScaleTextView extends TextView {
    private final float maxSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // A zero width also covers the text change raised inside the TextView constructor, which
        // comes before maxSize is set and before any layout.
        if (available <= 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(getText().toString()) > available) {
            paint.setTextSize(--size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }
}
