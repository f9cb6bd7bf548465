/*
 * Loads images into ImageViews with Picasso in two stages: a first request that carries
 * NetworkPolicy.OFFLINE, and, on failure, a retry without that policy at high priority that also
 * sets the error drawable. The String-URL overloads all funnel into the one taking a BlurConfig,
 * passing null for what they omit, and resolve the address through AppGlobal.getPhotoUrl; other
 * overloads take a resource ID or a File. Separately, preloadImage warms the cache by loading URLs
 * into offscreen ImageViews tagged with objTag and tracked in sMapPreloadImage, and
 * cancelPreloadImage stops those loads and forgets the tracked entries.
 */
package com.melvalor.app.content.helper;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.melvalor.app.content.global.AppGlobal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class PicassoHelper {

    /**
     * Maps each URL being preloaded to its offscreen target, which keeps that ImageView referenced
     * while the load runs and stops duplicate preloads; either preload method creates the map
     * lazily.
     */
    public static Map<String, ImageView> sMapPreloadImage;
    /**
     * This tag is shared by every preload request, so cancelPreloadImage can cancel them all
     * through Picasso.cancelTag.
     */
    public static String objTag = new String("PreloadData");

    /**
     * Blur parameters for the URL loader; a negative value counts as unset, and sampling defaults
     * to -1.
     */
    public static class BlurConfig {
        private int radius;
        private int sampling = -1;

        public BlurConfig(int radius) {
            this.radius = radius;
        }
        public BlurConfig(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
        }

    }

    /**
     * The overloads taking a String URL add null defaults and end in the BlurConfig variant.
     */
    public static void load(final Context context, final Object tag, String photoUrl, final ImageView imageView, final int placeHolder, final int errorPlaceHolder) {
        load(context, tag, photoUrl, imageView, placeHolder, errorPlaceHolder, null, null);
    }

    public static void load(final Context context, final Object tag, String photoUrl, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, Transformation transformation) {
        load(context, tag, photoUrl, imageView, placeHolder, errorPlaceHolder, transformation, null);
    }

    public static void load(final Context context, final Object tag, String photoUrl, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, final Transformation transformation, final Callback callback) {
        load(context, tag, photoUrl, imageView, placeHolder, errorPlaceHolder, transformation, callback, null);
    }

    public static void load(final Context context, final Object tag, final int imageResourcesID, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, final Transformation transformation, final Callback callback) {
        load(context, tag, imageResourcesID, imageView, placeHolder, errorPlaceHolder, transformation);
    }

    /**
     * Resource variant; a zero placeHolder or errorPlaceHolder skips that drawable.
     */
    public static void load(final Context context, final Object tag, final int imageResourcesID, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, final Transformation transformation) {
        // Load image first
        final Picasso picasso = Picasso.with(context);
        RequestCreator rc = picasso.load(imageResourcesID);
        // The first attempt carries NetworkPolicy.OFFLINE, and the retry in onError is built
        // without it.
        rc.networkPolicy(NetworkPolicy.OFFLINE);
        if (placeHolder != 0) {
            rc.placeholder(placeHolder);
        }
        rc.tag(tag);
        if (transformation != null) {
            rc.transform(transformation);
        }

        // The first request sets no error drawable; only the retry in onError applies
        // errorPlaceHolder.
        rc.into(imageView, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // If failed to load image, then try to load again
                RequestCreator newRC = picasso.load(imageResourcesID);

                if (placeHolder != 0) {
                    newRC.placeholder(placeHolder);
                }
                if (errorPlaceHolder != 0) {
                    newRC.error(errorPlaceHolder);
                }
                newRC.tag(tag);
                // The retry raises priority to HIGH and repeats the tag and transformation so that
                // it matches the first request.
                newRC.priority(Picasso.Priority.HIGH);
                if (transformation != null) {
                    newRC.transform(transformation);
                }
                newRC.into(imageView, null);
            }

        });
    }

    /**
     * File variant; it forwards success to the caller's callback on either attempt, and a failure
     * reaches the callback only from the retry.
     */
    public static void load(final Context context, final Object tag, File photoFile, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, final Transformation transformation, final Callback callback) {
        // Load image first
        final Picasso picasso = Picasso.with(context);
        RequestCreator rc = picasso.load(photoFile);
        rc.networkPolicy(NetworkPolicy.OFFLINE);
        if (placeHolder != 0) {
            rc.placeholder(placeHolder);
        }
        rc.tag(tag);
        if (transformation != null) {
            rc.transform(transformation);
        }

        rc.into(imageView, new Callback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                // If failed to load image, then try to load again
                RequestCreator newRC = picasso.load(photoFile);

                if (placeHolder != 0) {
                    newRC.placeholder(placeHolder);
                }
                if (errorPlaceHolder != 0) {
                    newRC.error(errorPlaceHolder);
                }
                newRC.tag(tag);
                newRC.priority(Picasso.Priority.HIGH);
                if (transformation != null) {
                    newRC.transform(transformation);
                }
                newRC.into(imageView, callback);
            }

        });
    }

    public static void load(final Context context, final Object tag, String photoUrl, final ImageView imageView, final int placeHolder, final int errorPlaceHolder, final Transformation transformation, final Callback callback, BlurConfig blurConfig) {
        final Picasso picasso = Picasso.with(context);

        RequestCreator rc = picasso.load(AppGlobal.getPhotoUrl(photoUrl));
        rc.networkPolicy(NetworkPolicy.OFFLINE);
        // Only positive resource IDs set the placeholder or error drawable here, unlike the != 0
        // checks in the other variants.
        if (placeHolder > 0)
            rc.placeholder(placeHolder);
        rc.tag(tag);
        // Blur applies when radius or sampling is non-negative, and the inner test reduces to
        // sampling >= 0. BlurConfig(25, 2) uses the radius-and-sampling transformation, while
        // BlurConfig(25), with sampling -1, uses the radius-only one.
        if (blurConfig != null && (blurConfig.radius >= 0 || blurConfig.sampling >= 0)) {
            if (blurConfig.radius >= 0 && blurConfig.sampling >= 0 || (blurConfig.radius < 0 && blurConfig.sampling >= 0))
                rc.transform(new BlurTransformation(context, blurConfig.radius, blurConfig.sampling));
            else
                rc.transform(new BlurTransformation(context, blurConfig.radius));
        }

        // The caller's transformation is added after the blur, so it works on the blurred bitmap.
        if (transformation != null) {
            rc.transform(transformation);
        }

        rc.into(imageView, new Callback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                // If failed to load image, then try to load again
                RequestCreator newRC = picasso.load(AppGlobal.getPhotoUrl(photoUrl));
                if (placeHolder > 0)
                    newRC.placeholder(placeHolder);
                if (errorPlaceHolder > 0)
                    newRC.error(errorPlaceHolder);
                newRC.tag(tag);
                newRC.priority(Picasso.Priority.HIGH);
                if (blurConfig != null && (blurConfig.radius >= 0 || blurConfig.sampling >= 0)) {
                    if (blurConfig.radius >= 0 && blurConfig.sampling >= 0 || (blurConfig.radius < 0 && blurConfig.sampling >= 0))
                        newRC.transform(new BlurTransformation(context, blurConfig.radius, blurConfig.sampling));
                    else
                        newRC.transform(new BlurTransformation(context, blurConfig.radius));
                }
                if (transformation != null) {
                    newRC.transform(transformation);
                }
                newRC.into(imageView, callback);
            }

        });
    }

    /**
     * Cancels every request tagged objTag and clears the map, so later preloadImage calls for the
     * same URLs start new loads.
     */
    public static void cancelPreloadImage(Context context) {
        if (sMapPreloadImage == null) {
            sMapPreloadImage = new HashMap<String, ImageView>();
        }
        Picasso.with(context).cancelTag(objTag);
        sMapPreloadImage.clear();
    }

    public static void preloadImage(Context context, final String photoUrl) {
        if (sMapPreloadImage == null) {
            sMapPreloadImage = new HashMap<String, ImageView>();
        }

        // A URL already in the map is skipped, whether its load is still running or both attempts
        // failed, since only a success removes the entry.
        if (sMapPreloadImage.containsKey(photoUrl)) {
            return;
        }
        final ImageView preloadImageView = new ImageView(context);
        sMapPreloadImage.put(photoUrl, preloadImageView);

        final Picasso picasso = Picasso.with(context);
        RequestCreator rc = picasso.load(AppGlobal.getPhotoUrl(photoUrl));
        // The first attempt is cache-only; the retry in onError drops the policy and uses LOW
        // priority, which ranks it below the HIGH-priority retries of the load methods.
        rc.networkPolicy(NetworkPolicy.OFFLINE);

        rc.tag(objTag);
        rc.into(preloadImageView, new Callback() {
            @Override
            public void onSuccess() {
                // Success removes the entry, which releases the offscreen ImageView and allows a
                // later preload of the URL.
                if (sMapPreloadImage.containsKey(photoUrl)) {
                    sMapPreloadImage.remove(photoUrl);
                }
            }

            @Override
            public void onError() {
                RequestCreator newRC = picasso.load(AppGlobal.getPhotoUrl(photoUrl));
                newRC.tag(objTag);
                newRC.priority(Picasso.Priority.LOW);
                newRC.into(preloadImageView, new Callback() {

                    @Override
                    public void onSuccess() {
                        if (sMapPreloadImage.containsKey(photoUrl)) {
                            sMapPreloadImage.remove(photoUrl);
                        }
                    }

                    // A second failure leaves the entry in the map until cancelPreloadImage clears
                    // it.
                    @Override
                    public void onError() {

                    }

                });
            }
        });
    }
}
