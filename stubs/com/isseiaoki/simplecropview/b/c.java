// Stand-in for the crop view library's save callback (not served here).
package com.isseiaoki.simplecropview.b;

public interface c {
    /** The image is saved. */
    void a();
}
