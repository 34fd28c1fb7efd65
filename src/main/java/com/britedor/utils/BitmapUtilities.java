/*
 * Bitmap helpers for resizing, cropping to the bottom, blurring with RenderScript and undoing EXIF
 * rotation. Sizes shrink by integer factors through scale, which crop and
 * scaleConsideringMaximumDimension both call; blur keeps one RenderScript context in a static
 * field and is synchronized so calls share it one at a time.
 */
package com.britedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BitmapUtilities {

    public static final String TAG = BitmapUtilities.class.getSimpleName();

    /**
     * With a factor of 1, the scale step in crop keeps the original size.
     */
    public static final int SCALING_FACTOR = 1;

    public static Bitmap scale(final Bitmap bitmap, final int scalingFactor) {
        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();

        // Integer division: a 101x50 bitmap with factor 2 becomes 50x25; a factor of 0 throws
        // ArithmeticException.
        return Bitmap.createScaledBitmap(bitmap, width / scalingFactor, height / scalingFactor, false);
    }

    public static Bitmap crop(final Bitmap bitmap, int cropHeight) {
        Bitmap image = scale(bitmap, SCALING_FACTOR);

        cropHeight /= SCALING_FACTOR;
        if (image.getHeight() > cropHeight) {
            // Keeps the bottom cropHeight rows: for a 100-pixel-high image and cropHeight 40 the
            // copy starts at y 60. Images no taller than cropHeight come back as scaled.
            image = Bitmap.createBitmap(image, 0, image.getHeight() - cropHeight, image.getWidth(), cropHeight);
        }

        return image;
    }

    public static RenderScript RENDER_SCRIPT = null;

    public static synchronized Bitmap blur(final Context context, final Bitmap originalImage, final int radius) {
        // RenderScript's blur intrinsic needs API 17, so older devices get the input back
        // unblurred.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return originalImage;
        }

        if (RENDER_SCRIPT == null) {
            RENDER_SCRIPT = RenderScript.create(context);
        }

        // A copy of the input serves as the output buffer so the original stays untouched.
        final Bitmap bluredImage = Bitmap.createBitmap(originalImage);

        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(RENDER_SCRIPT, Element.U8_4(RENDER_SCRIPT));
        final Allocation inAllocation = Allocation.createFromBitmap(RENDER_SCRIPT, originalImage);
        final Allocation outAllocation = Allocation.createFromBitmap(RENDER_SCRIPT, bluredImage);
        // The intrinsic accepts radii above 0 up to 25; other values make it throw.
        blurScript.setRadius(radius);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(bluredImage);
        // The per-call script and allocations are released here; the shared context is kept.
        blurScript.destroy();
        inAllocation.destroy();
        outAllocation.destroy();

        return bluredImage;
    }

    public static Bitmap rotateConsideringExifData(final String path, final Bitmap originalBitmap) {
        Bitmap bitmap = originalBitmap;
        try {
            final ExifInterface exifInterface = new ExifInterface(path);

            // A missing tag reads as normal, leaving the bitmap as it is.
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            final Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Log.w(TAG, "Got 180 degree rotation!");
                    matrix.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Log.w(TAG, "Got 90 degree rotation!");
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Log.w(TAG, "Got 270 degree rotation!");
                    matrix.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
            }
        } catch (final Exception e) {
            // Unreadable files or a failed rotation are logged, and the bitmap as last set is
            // returned.
            Log.e(TAG, "Could not rotate bitmap.", e);
        }
        return bitmap;
    }

    public static Bitmap scaleConsideringMaximumDimension(Bitmap bitmap, final double maximumDimension) {
        final double maximumDimensionOfOriginal = Math.max(bitmap.getWidth(), bitmap.getHeight());

        if (maximumDimensionOfOriginal > maximumDimension) {
            // Rounding up keeps the result at or below the limit: a 3000-pixel side with limit
            // 1024 gives ceil(2.93)=3 and 1000 pixels.
            final int scaleFactor = (int) Math.ceil(maximumDimensionOfOriginal / maximumDimension);
            bitmap = scale(bitmap, scaleFactor);
        }

        return bitmap;
    }
}
