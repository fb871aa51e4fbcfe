/*
 * Lets the user erase parts of an image by drawing strokes. onSizeChanged copies the image from
 * TouchBlurFrag.sourceBitmap, scaled to the view size, into a static mask bitmap. Touch events
 * extend a single path, and each onDraw strokes that path onto the mask with a fully transparent
 * DST_IN paint before drawing the mask to the view.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.TouchBlurFrag;

public class Second extends View {
    /**
     * These are static, so every instance and any other class that reads them share one mask.
     */
    public static Bitmap maskBitmap;
    public static Canvas maskCanvas;
    int viewWidth;
    int viewHeight;
    public Paint paint;
    public Path path;
    int lastX = 0;
    int lastY = 0;
    int brushSize = 0;
    Context context;
    private Bitmap sourceBitmap;

    @SuppressLint({"ResourceAsColor", "NewApi"})
    public Second(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        Log.v("Panel", ">>>>>>");
        brushSize = 20;

        this.path = new Path();

        paint = new Paint(Paint.DITHER_FLAG);

        // Alpha 0 under DST_IN multiplies the destination alpha by zero, so stroked pixels become
        // fully transparent.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The erase width comes from this fixed 40 px stroke.
        paint.setStrokeWidth(40);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The whole accumulated path is redrawn every frame; clearing pixels that are already
        // clear changes nothing, so the repeats are harmless.
        this.maskCanvas.drawPath(this.path, this.paint);
        Rect dest = new Rect();
        dest.set(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(maskBitmap, null, dest, new Paint());
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // TouchBlurFrag.sourceBitmap must be non-null before the first layout, because it is
        // scaled immediately.
        sourceBitmap = TouchBlurFrag.sourceBitmap;
        // Filtered scaling stretches the image to exactly w by h, without keeping its aspect
        // ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
        maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas();
        this.maskCanvas.setBitmap(maskBitmap);

        // A size change rebuilds the mask from the source image, and the next draw reapplies the
        // stored path onto it.
        this.maskCanvas.drawBitmap(bitmap, 0, 0, null);
        viewWidth = bitmap.getWidth();
        viewHeight = bitmap.getHeight();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        this.lastX = (int) event.getX();
        this.lastY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                this.path.lineTo(this.lastX, this.lastY);
                invalidate();
                break;
            // Returning true on down makes the view receive the following move and up events.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(lastX, lastY);
                return true;
        }
        return false;
    }

}
