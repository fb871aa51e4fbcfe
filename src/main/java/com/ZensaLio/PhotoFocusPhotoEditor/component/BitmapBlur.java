/*
 * Blurs a bitmap by shrinking it to 60%, running the RenderScript blur intrinsic on the small
 * copy, and scaling the result back to the original size. Shrinking first makes the blur cheaper,
 * and a given radius covers more of the original pixels.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    /**
     * Shared by all calls, and each call overwrites it with its own radius.
     */
    private static float radius = 10.5f;

    public static Bitmap blurBitmap(Context context, Bitmap inputBitmap, int blurRadius) {
        radius = blurRadius;
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        float scaleFactor = 0.6f;
        // Filtering is off, so scaling samples the nearest pixel; e.g. 1000x800 becomes 600x480.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, Math.round(inputBitmap.getWidth() * scaleFactor),
                Math.round(inputBitmap.getHeight() * scaleFactor), false);
        // The caller's bitmap is recycled here, so the caller must not draw or reuse it after this
        // call.
        if (scaledBitmap != inputBitmap && !inputBitmap.isRecycled()) {
            inputBitmap.recycle();
        }
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, which matches the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // The intrinsic accepts radii above 0 and up to 25, so a larger blurRadius throws.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // A new RenderScript context is created on each call, so all allocations, the script and
        // the context are released before returning.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        // Scales back to the saved size, e.g. 600x480 back to 1000x800.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(outputBitmap, width, height, false);
        if (resultBitmap != outputBitmap && !outputBitmap.isRecycled()) {
            outputBitmap.recycle();
        }
        return resultBitmap;
    }
}
