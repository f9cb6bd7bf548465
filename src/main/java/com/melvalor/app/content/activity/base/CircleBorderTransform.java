/*
 * Builds a Picasso Transformation that crops an image to a centred square and draws it as a circle
 * inside a solid ring. The two setters change the ring color and width and return this so calls
 * can chain. The transformation built here reads those fields each time it runs, not when build is
 * called. Its key includes both values, so results with different styles get different cache keys.
 */
package com.melvalor.app.content.activity.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleBorderTransform {

    private int borderColor = Color.WHITE;
    private int borderRadius = 20; // 邊框半徑

    public CircleBorderTransform borderColor(int color) {
        borderColor = color;
        return this;
    }

    public CircleBorderTransform borderRadius(int radius) {
        borderRadius = radius;
        return this;
    }

    public Transformation build() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {

                // Centre crop: a 200x100 source gives size 100, x 50 and y 0.
                int size = Math.min(source.getWidth(), source.getHeight());
                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;

                Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
                // The config is read before the source may be recycled. ARGB_8888 is used when
                // getConfig returns null.
                Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
                // createBitmap can return the source itself when the crop covers the whole bitmap.
                // The source is recycled only when a separate copy was made, because squaredBitmap
                // is recycled later.
                if (squaredBitmap != source) {
                    source.recycle();
                }

                Bitmap bitmap = Bitmap.createBitmap(size, size, config);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setAntiAlias(true);

                float r = size / 2f;

                // 外圓
                Paint borderPaint = new Paint();
                borderPaint.setColor(borderColor);
                borderPaint.setAntiAlias(true);
                // The border colour fills the full circle first. The image circle is then painted
                // over it with radius r - borderRadius, leaving a ring borderRadius pixels wide.
                // For size 100 and the default 20, r is 50 and the image circle's radius is 30.
                canvas.drawCircle(r, r, r, borderPaint);
                // 內圓
                canvas.drawCircle(r, r, r-borderRadius, paint);

                squaredBitmap.recycle();
                return bitmap;
            }

            @Override
            public String key() {
                // Color and radius are joined with no separator, for example "circle" + color +
                // "20".
                return "circle" + borderColor + borderRadius;
            }
        };
    }
}
