// Stand-in for Tinkoff's ScrollingPagerIndicator (not served): draws one dot per page of the attached ViewPager,
// the current page's dot in the highlight colour, and follows page and adapter changes.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    /**
     * Dot colours and sizes are fixed here and the layout attributes are ignored; the library
     * takes them from its attributes.
     */
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int SELECTED_DOT_COLOR = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSize;
    private final float mSpacing;
    private ViewPager mPager;
    private PagerAdapter mAdapter;
    private int mCount;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotSize = 6 * density;
        mSpacing = 8 * density;
    }

    public void attachToPager(ViewPager pager) {
        if (mPager != null) mPager.removeOnPageChangeListener(mPageListener);
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataObserver);
        mPager = pager;
        mAdapter = pager.getAdapter();
        if (mAdapter == null) throw new IllegalStateException("Set the ViewPager's adapter before attaching the indicator");
        mAdapter.registerDataSetObserver(mDataObserver);
        pager.addOnPageChangeListener(mPageListener);
        update();
    }

    private void update() {
        mCount = mAdapter.getCount();
        mCurrent = mPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * mDotSize + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) mDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) return;
        float total = mCount * mDotSize + (mCount - 1) * mSpacing;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (innerWidth - total) / 2 + mDotSize / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Every page gets a dot here; the library shows only a limited number of dots at a time
        // and scrolls them as the page changes.
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x, y, mDotSize / 2, mPaint);
            x += mDotSize + mSpacing;
        }
    }
}
