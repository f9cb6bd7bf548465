// Stand-in for christophesmet's MaskableFrameLayout (not served): a FrameLayout whose children are drawn only where
// the mask drawable given in the layout (app:mask, declared in res/values/stubs.xml) is opaque. Without a mask it
// draws as a plain FrameLayout.
package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private final Drawable mMask;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMaskBitmap;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maskId = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "mask", 0);
        mMask = maskId == 0 ? null : context.getResources().getDrawable(maskId, context.getTheme());
        // The stub always masks with DST_IN; the library also reads a porterduffxfermode attribute
        // to choose the blend mode.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskBitmap = null;
        if (mMask == null || w <= 0 || h <= 0) return;
        mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mMask.setBounds(0, 0, w, h);
        mMask.draw(new Canvas(mMaskBitmap));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMaskBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(mMaskBitmap, 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
