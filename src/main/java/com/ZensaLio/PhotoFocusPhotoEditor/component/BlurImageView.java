/*
 * Shows a blurred copy of its image with a sharp focus region (a horizontal band, a circle or a
 * vertical band) that follows the user's finger. onDraw captures the normal ImageView rendering
 * into a shader. It rebuilds the blur from sourceBitmap through refreshBlur and setBlurStrength
 * when needed, then paints the sharp region with that shader over the blur. setImageBitmap marks
 * the view dirty, so the next draw rebuilds both the shader and the blur.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.utils.BitmapCache;

public class BlurImageView extends AppCompatImageView {
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    private float touchX;
    private float touchY;
    /**
     * Half the band thickness, or the circle radius, in pixels.
     */
    private float radius = 200;
    private boolean showOverlay = true;
    /**
     * 0 draws a horizontal band, 1 a circle and 2 a vertical band; any other value draws no focus
     * region.
     */
    private int blurType = 0;
    private Paint shaderPaint;
    private Paint borderPaint;
    private boolean touching = false;
    /**
     * Set once a blur has been built; dirty forces a rebuild even when this is true.
     */
    private boolean blurValid;
    private boolean dirty = true;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces sourceBitmap with a copy fitted to the canvas size through BitmapCache, then
     * rebuilds blurredBitmap at a fixed strength of 15.
     */
    public void refreshBlur(Canvas canvas) {

        blurValid = true;
        sourceBitmap = BitmapCache.getInstance().scaleBitmap(sourceBitmap, canvas.getWidth(), canvas.getHeight(), true);
        setBlurStrength(15);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (shaderPaint == null || dirty) {
            // Renders the ordinary ImageView output into an offscreen bitmap, so a clamped shader
            // can paint the sharp image through any shape.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bmpCanvas = new Canvas(bitmap);
            super.onDraw(bmpCanvas);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The focus point is centred only on the first draw; later rebuilds keep the last
            // touch position.
            if (shaderPaint == null) {
                touchX = getWidth() / 2;
                touchY = getHeight() / 2;
            }
            shaderPaint = new Paint();
            shaderPaint.setShader(shader);
        }
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(5.0f);
            borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        if (sourceBitmap != null) {
            if (!blurValid || dirty) {
                refreshBlur(canvas);
            }
            // Centres the blurred bitmap; e.g. a 1080x810 source on a 1080x1920 canvas gives x 0
            // and y 555.
            int x = (canvas.getWidth() - sourceBitmap.getWidth()) / 2;
            int y = (canvas.getHeight() - sourceBitmap.getHeight()) / 2;
            canvas.drawBitmap(blurredBitmap, x, y, null);
        }
        if (showOverlay) {
            // Draw the unblurred image inside the focus area
            if (blurType == 0) {

                // The band spans the full width from touchY - radius to touchY + radius, so a
                // radius of 200 gives a band 400 px tall.
                canvas.drawRect(0, touchY - radius, canvas.getWidth(), touchY + radius, shaderPaint);
            } else if (blurType == 1) {

                canvas.drawCircle(touchX, touchY, radius, shaderPaint);
            } else if (blurType == 2) {

                canvas.drawRect(touchX - radius,
                        0,
                        touchX + radius,
                        canvas.getHeight(), shaderPaint);
            }
            // Outlines appear only while a finger is down or moving.
            if (touching) {
                if (blurType == 0) {
                    canvas.drawLine(0, touchY - radius, canvas.getWidth(), touchY - radius, borderPaint);
                    canvas.drawLine(0, touchY + radius, canvas.getWidth(), touchY + radius, borderPaint);
                } else if (blurType == 1) {
                    canvas.drawCircle(touchX, touchY, radius, borderPaint);
                }
                if (blurType == 2) {
                    canvas.drawLine(touchX - radius, 0, touchX - radius, canvas.getHeight(), borderPaint);
                    canvas.drawLine(touchX + radius, 0, touchX + radius, canvas.getHeight(), borderPaint);
                }

            }
        }
        // Cleared after the first full draw, so later frames reuse the shader and blur until a new
        // image arrives.
        dirty = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int eventAction = event.getAction();
        // Any action other than down or move, such as up or cancel, hides the outline but keeps
        // the last position.
        this.touching = (eventAction == MotionEvent.ACTION_DOWN) || (eventAction == MotionEvent.ACTION_MOVE);
        this.touchX = event.getX();
        this.touchY = event.getY();
        invalidate();
        // Consuming every event keeps the following move events coming to this view.
        return true;
    }

    /**
     * Requires sourceBitmap to be set. It frees the previous blurred bitmap first, then blurs a
     * mutable copy because blurBitmap recycles its input.
     */
    public void setBlurStrength(int strength) {
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        Bitmap temp = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        blurredBitmap = BitmapBlur.blurBitmap(getContext(), temp, strength);
    }

    /**
     * Takes effect on the next redraw, since this method does not invalidate.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBlurType(int type) {
        this.blurType = type;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Set before super so that the redraw it triggers rebuilds the shader and the blur for the
        // new image.
        dirty = true;
        super.setImageBitmap(bm);
        sourceBitmap = bm;
    }
}
