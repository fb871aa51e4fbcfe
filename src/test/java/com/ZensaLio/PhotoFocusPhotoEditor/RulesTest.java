/*
 * Checks two pure helpers: BitmapBlur on a half red, half blue image, and how Effect turns its
 * values into filter template strings.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ZensaLio.PhotoFocusPhotoEditor.component.BitmapBlur;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void blurSoftensEdgesAndKeepsFlatColours() {
        Bitmap image = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(50, 0, 100, 80, blue);

        // With radius 10, pixels 45 away from the colour edge at x = 50 stay exact, while x = 47,
        // 3 away from it, takes in both colours.
        Bitmap blurred = BitmapBlur.blurBitmap(RuntimeEnvironment.getApplication(), image, 10);
        assertEquals(100, blurred.getWidth());
        assertEquals(80, blurred.getHeight());
        assertEquals(Color.RED, blurred.getPixel(5, 40));
        assertEquals(Color.BLUE, blurred.getPixel(95, 40));
        int edge = blurred.getPixel(47, 40);
        assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);
    }

    @Test
    public void effectValuesFillTheirTemplates() {
        Effect brightness = new Effect(0, "Brightness", "@adjust brightness %f", 0f, -1f, 1f);
        brightness.currentValue = 0.5f;
        assertEquals("@adjust brightness 0.500000", brightness.getDisplayValue());
        brightness.setTemplate("@other");
        // reset brings back the constructor's template and default value, undoing setTemplate.
        brightness.reset();
        assertEquals("@adjust brightness 0.000000", brightness.getDisplayValue());

        Effect vignette = new Effect(0, "Vignette", "@vignette %f %f", 0.8f, 0.1f, 1f);
        // With two %f the string holds two numbers: at the default 0.8 they read 1.0 and 0.8, and
        // at 0.5 they read 0.3 and 0.5.
        assertEquals("@vignette 1.000000 0.800000", vignette.getDisplayValue());
        vignette.currentValue = 0.5f;
        assertEquals("@vignette 0.300000 0.500000", vignette.getDisplayValue());

        // An Effect built with the boolean returns an empty string until it is given a template,
        // and then returns that template as is, with %f unfilled; a fixed template is likewise
        // returned unchanged.
        Effect slot = new Effect(0, "Filter", true);
        assertEquals("", slot.getDisplayValue());
        slot.setTemplate("@adjust saturation %f");
        assertEquals("@adjust saturation %f", slot.getDisplayValue());
        assertEquals("@adjust hue 9", new Effect(0, "Hue", "@adjust hue 9", true).getDisplayValue());
    }
}
