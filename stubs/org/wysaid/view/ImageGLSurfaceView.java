// Stand-in for the GPU filter engine's GL view (a native renderer, not served here): it shows its
// bitmap unfiltered, keeps its filter config and intensity, and calls the surface-created callback
// once it is attached.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {
    private String filterConfig;
    private float filterIntensity = 1f;
    private b surfaceCreatedCallback;

    public enum a {
        DISPLAY_ASPECT_FIT
    }

    /** Told once the surface exists. */
    public interface b {
        void a();
    }

    public interface c {
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(b callback) {
        surfaceCreatedCallback = callback;
    }

    public void setDisplayMode(a mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** Sets the intensity of the filter at the given index of the config. */
    public void a(float intensity, int index) {
        // The index is ignored and one intensity is kept, where the engine sets only the filter at
        // that index.
        filterIntensity = intensity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.a();
        }
    }
}
