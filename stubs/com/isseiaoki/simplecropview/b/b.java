// Stand-in for the crop view library's crop callback (not served here).
package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

public interface b {
    /** The crop failed. */
    void a();

    /** The cropped image. */
    void a(Bitmap cropped);
}
