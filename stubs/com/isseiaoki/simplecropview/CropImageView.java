// Working replacement for the crop view library (not served here): an image view that shows its
// image with the crop frame outlined, the largest centred rectangle of the mode's ratio (the whole
// image for FREE), turns the image by 90 degrees and crops exactly the frame's pixels.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** Crop modes. */
    public enum a {
        FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9
    }

    /** Rotations. */
    public enum b {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int degrees;

        b(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap imageBitmap;
    // The frame's width to height ratio; 0 for the whole image.
    private int ratioX;
    private int ratioY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setCropMode(a mode) {
        switch (mode) {
            case SQUARE: a(1, 1); break;
            case RATIO_3_4: a(3, 4); break;
            case RATIO_4_3: a(4, 3); break;
            case RATIO_9_16: a(9, 16); break;
            case RATIO_16_9: a(16, 9); break;
            default: a(0, 0); break;
        }
    }

    /** A custom frame ratio of width to height. */
    public void a(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void a(b rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.degrees);
        setImageBitmap(Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                imageBitmap.getHeight(), matrix, true));
    }

    /** Crops the frame's pixels and hands them to cropCallback on the main thread. */
    public void a(Uri sourceUri, final com.isseiaoki.simplecropview.b.b cropCallback,
                  com.isseiaoki.simplecropview.b.c saveCallback) {
        // The Uri and saveCallback are never used, so nothing is written and no save callback
        // fires; the library saves the crop to the Uri and then calls it.
        final Rect frame = getFrame();
        post(new Runnable() {
            @Override
            public void run() {
                if (imageBitmap == null) {
                    cropCallback.a();
                    return;
                }
                cropCallback.a(Bitmap.createBitmap(imageBitmap, frame.left, frame.top,
                        frame.width(), frame.height()));
            }
        });
    }

    /** The crop frame in image pixels. */
    private Rect getFrame() {
        if (imageBitmap == null) {
            return new Rect();
        }
        int w = imageBitmap.getWidth();
        int h = imageBitmap.getHeight();
        if (ratioX == 0 || ratioY == 0) {
            return new Rect(0, 0, w, h);
        }
        // The frame is fixed and can't be dragged as in the library. A 100 by 60 image at 3:4
        // first tries 100 by 133, which is too tall, so it becomes 45 by 60 at left 27.
        int frameW = w;
        int frameH = (int) ((long) w * ratioY / ratioX);
        if (frameH > h) {
            frameH = h;
            frameW = (int) ((long) h * ratioX / ratioY);
        }
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap == null) {
            return;
        }
        RectF frame = new RectF(getFrame());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
