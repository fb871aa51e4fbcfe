// Working replacement for the start-point seek bar library (not served here): a platform SeekBar
// whose steps map onto a float range; the listener hears of the values that the user sets.
package com.vashisthg.startpointseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Fills from the left as a SeekBar does; the library fills from its start point.
 */
public class StartPointSeekBar extends SeekBar {
    private static final int STEPS = 1000;

    private float minValue = 0f;
    private float maxValue = 1f;

    /** Told of the values that the user sets. */
    public interface a {
        void a(StartPointSeekBar seekBar, float value);

        void b(StartPointSeekBar seekBar, float value);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
    }

    /** Sets the range and moves the thumb to start. */
    public void a(float min, float max, float start) {
        minValue = min;
        maxValue = max;
        setProgress(start);
    }

    public void setProgress(float value) {
        // Steps are thousandths of the range: from -100 to 100, 33.33 becomes step 667, read back
        // as 33.4.
        setProgress(Math.round((value - minValue) / (maxValue - minValue) * STEPS));
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setOnSeekBarChangeListener(final a listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = minValue + (maxValue - minValue) * progress / STEPS;
                    listener.a(StartPointSeekBar.this, value);
                    listener.b(StartPointSeekBar.this, value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
