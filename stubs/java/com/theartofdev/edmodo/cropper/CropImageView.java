// Stand-in for ArthurHub's Android Image Cropper CropImageView (not served): shows a bitmap fitted in the view, with
// a crop rectangle over it that is moved by dragging inside it and resized by dragging its corners; the area outside
// is dimmed. Crop rectangles are in pixels of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchSlop;
    private final float mMinCropSize;
    private Bitmap mBitmap;
    /** Crop area in bitmap pixels. */
    private final RectF mCrop = new RectF();
    private final RectF mImageRect = new RectF();
    private float mScale = 1f;
    private int mDragMode;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinCropSize = 32 * density;
        mDimPaint.setColor(0xAA000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
    }

    /** Shows the bitmap with the whole image as crop area. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The crop area starts as the whole bitmap here; the library's view instead starts with a
        // crop window inset from the image edges.
        mCrop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        requestLayout();
        invalidate();
    }

    public Rect getCropRect() {
        if (mBitmap == null) return null;
        Rect rect = new Rect();
        mCrop.round(rect);
        return rect;
    }

    /** Sets the crop area, clipped to the image. */
    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) return;
        mCrop.set(rect);
        if (!mCrop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) mCrop.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mBitmap != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = width * mBitmap.getHeight() / Math.max(1, mBitmap.getWidth());
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    private void layoutImage() {
        mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale, h = mBitmap.getHeight() * mScale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    private RectF cropOnScreen() {
        return new RectF(mImageRect.left + mCrop.left * mScale, mImageRect.top + mCrop.top * mScale,
                mImageRect.left + mCrop.right * mScale, mImageRect.top + mCrop.bottom * mScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        layoutImage();
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        RectF crop = cropOnScreen();
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, crop.top, mDimPaint);
        canvas.drawRect(mImageRect.left, crop.bottom, mImageRect.right, mImageRect.bottom, mDimPaint);
        canvas.drawRect(mImageRect.left, crop.top, crop.left, crop.bottom, mDimPaint);
        canvas.drawRect(crop.right, crop.top, mImageRect.right, crop.bottom, mDimPaint);
        // Only a plain border is drawn here; the library's view also draws corner handles and can
        // show guidelines inside the crop window.
        canvas.drawRect(crop, mBorderPaint);
    }

    // Drag modes: 0 none, 1 move, 2-5 the corners left-top, right-top, left-bottom, right-bottom.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layoutImage();
                RectF crop = cropOnScreen();
                // Only the four corners and the inside of the crop window can be grabbed here; the
                // library's view also lets a single side be dragged to resize.
                boolean left = Math.abs(x - crop.left) < mTouchSlop, right = Math.abs(x - crop.right) < mTouchSlop;
                boolean top = Math.abs(y - crop.top) < mTouchSlop, bottom = Math.abs(y - crop.bottom) < mTouchSlop;
                if (left && top) mDragMode = 2;
                else if (right && top) mDragMode = 3;
                else if (left && bottom) mDragMode = 4;
                else if (right && bottom) mDragMode = 5;
                else mDragMode = crop.contains(x, y) ? 1 : 0;
                mLastX = x;
                mLastY = y;
                if (mDragMode != 0) getParent().requestDisallowInterceptTouchEvent(true);
                return mDragMode != 0;
            case MotionEvent.ACTION_MOVE:
                drag((x - mLastX) / mScale, (y - mLastY) / mScale);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                return true;
        }
        return false;
    }

    private void drag(float dx, float dy) {
        float width = mBitmap.getWidth(), height = mBitmap.getHeight(), min = mMinCropSize / mScale;
        if (mDragMode == 1) {
            dx = Math.max(-mCrop.left, Math.min(width - mCrop.right, dx));
            dy = Math.max(-mCrop.top, Math.min(height - mCrop.bottom, dy));
            mCrop.offset(dx, dy);
            return;
        }
        if (mDragMode == 2 || mDragMode == 4) mCrop.left = Math.max(0, Math.min(mCrop.right - min, mCrop.left + dx));
        if (mDragMode == 3 || mDragMode == 5) mCrop.right = Math.min(width, Math.max(mCrop.left + min, mCrop.right + dx));
        if (mDragMode == 2 || mDragMode == 3) mCrop.top = Math.max(0, Math.min(mCrop.bottom - min, mCrop.top + dy));
        if (mDragMode == 4 || mDragMode == 5) mCrop.bottom = Math.min(height, Math.max(mCrop.top + min, mCrop.bottom + dy));
    }
}
