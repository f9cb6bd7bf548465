/*
 * Shrinks the font of a text view until its text fits the area inside the padding. A text change,
 * a size or layout change, or an outside setTextSize call runs resizeText. resizeText
 * binary-searches a pixel size between mMinTextSize and mMaxTextSize, using fits to measure the
 * text at each trial size. mResizing is set only while the view applies its own computed size,
 * which lets setTextSize tell a caller's new maximum apart from an automatic shrink.
 */
package com.melvalor.app.framework.plugin;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text until it fits the view's size. The size set in the layout (or
 * by setTextSize) is the largest size used; mMinTextSize is the smallest.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Pixel size taken from the layout or from the latest outside setTextSize call; the search
     * never goes above it.
     */
    private float mMaxTextSize;
    private float mMinTextSize;
    private boolean mResizing = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = getTextSize();
        // 6sp converted to pixels; at a scaled density of 2 this is 12px.
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // An outside call makes the new size the maximum, then refits at the current dimensions.
        // The size applied by resizeText skips this block, so it cannot lower the maximum.
        if (!mResizing) {
            mMaxTextSize = getTextSize();
            resizeText(getWidth(), getHeight());
            requestLayout();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            resizeText(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resizeText(right - left, bottom - top);
        }
    }

    /**
     * Binary search between the minimum and maximum size for the largest size whose text fits the
     * inner width and height. Nothing happens before the view has a size.
     */
    private void resizeText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // Returns without change before the view has been measured, or while the maximum is still
        // 0 during construction.
        if (availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0 || mMaxTextSize <= 0) {
            return;
        }

        TextPaint paint = new TextPaint(getPaint());
        // If the layout size is below 6sp, the range collapses to that size.
        float low = Math.min(mMinTextSize, mMaxTextSize);
        float high = mMaxTextSize;
        float best = low;
        // Ends once the range is within half a pixel. Example: from 12 to 40 the range halves 28,
        // 14, 7, 3.5, 1.75, 0.875, 0.4375, so it takes six trials.
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            if (fits(paint, text, mid, availableWidth, availableHeight)) {
                best = mid;
                low = mid;
            } else {
                high = mid;
            }
        }
        // The loop never tests high itself, so text that fits at full size would otherwise end a
        // fraction of a pixel below it.
        if (fits(paint, text, mMaxTextSize, availableWidth, availableHeight)) {
            best = mMaxTextSize;
        }

        // Skips re-applying an unchanged size, which would only cause another layout pass.
        if (best != getTextSize()) {
            mResizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            mResizing = false;
        }
    }

    private boolean fits(TextPaint paint, CharSequence text, float size, int width, int height) {
        paint.setTextSize(size);
        // When max lines is 1, it compares the measured width and the font's line spacing without
        // building a layout.
        if (getMaxLines() == 1) {
            return paint.measureText(text, 0, text.length()) <= width
                    && paint.getFontMetricsInt(null) <= height;
        }
        // Wraps at the inner width with the view's own line spacing and font padding; a
        // non-positive max-lines value leaves the line count unchecked.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height
                && (getMaxLines() <= 0 || layout.getLineCount() <= getMaxLines());
    }
}
