// Stand-in for the GPU filter engine's image handler (a native renderer, not served here): it keeps
// the config it was given and returns a copy of its bitmap, unfiltered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap bitmap;
    private String filterConfig;

    public void initWithBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    /**
     * Runs nothing; the engine applies the set config here.
     */
    public void processFilters() {
    }

    public Bitmap getResultBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        bitmap = null;
    }
}
