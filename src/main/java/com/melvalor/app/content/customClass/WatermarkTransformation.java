package com.melvalor.app.content.customClass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the watermark across the source at low opacity. The watermark
 * is scaled to the source width and centered vertically.
 */
public class WatermarkTransformation implements Transformation {
      private static final int PADDING = 8;

      private Bitmap watermark;

      public WatermarkTransformation(Bitmap waterMark) {
            this.watermark = waterMark;
      }

      @Override
      public Bitmap transform(Bitmap source) {
            int x = source.getWidth();
            int y = source.getHeight();

            // Create a mutable bitmap. Use ARGB_8888 to get transparency
            Bitmap result = Bitmap.createBitmap(source).copy(Bitmap.Config.ARGB_8888, true);
            // Smooth the scaled watermark with filtering, dithering and anti-aliasing
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Painting on the copy of the source.
            Canvas canvas = new Canvas(result);
            // Waterbitmap needs to be resized to the source width.
            float scale =  (float) x / watermark.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // Center the scaled watermark vertically
            RectF src = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
            matrix.mapRect(src);
            // mapRect turns src into the scaled bounds, so src.height() is the scaled watermark
            // height. For example, a 1000x800 source and a 500x100 watermark give a scale of 2, a
            // height of 200 and a top offset of (800 - 200) / 2 = 300.
            matrix.postTranslate(0, (y - src.height()) / 2);

            // Opacity of the watermark
            paint.setAlpha(50);
            // Generate the effect
            canvas.drawBitmap(watermark, matrix, paint);

            // We free some memory
            watermark.recycle();
            // The watermark is recycled above, so each instance can transform only one image.
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle(); // Not very nice but in most cases, we recycle the source.

            return result;
      }

      @Override
      public String key() {
            return "WaterMarkTransformation";
      }
}
