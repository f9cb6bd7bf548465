package com.melvalor.app.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** What the camera or gallery app does for the tests: writes a picture and hands it back to the screen that asked. */
final class PhotoHelper {
    private PhotoHelper() {}

    static void writeJpeg(File file, int w, int h, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    }

    /** The camera app: saves a photo where the app asked (the picker's saved path) and answers OK. */
    static void camera(Activity activity, Intent capture, int w, int h) throws Exception {
        String path = activity.getSharedPreferences("MyImagePicker", Activity.MODE_PRIVATE).getString("SharedPreferences_ImagePicker_Url", "");
        writeJpeg(new File(path), w, h, Color.BLUE);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The gallery app: returns one picked picture. */
    static void gallery(Activity activity, Intent pick, int w, int h) throws Exception {
        File f = new File(activity.getCacheDir(), "gallery/picked.jpg");
        writeJpeg(f, w, h, Color.GREEN);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    }

    static int[] size(byte[] jpeg) throws Exception {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
        return new int[]{img.getWidth(), img.getHeight()};
    }
}
