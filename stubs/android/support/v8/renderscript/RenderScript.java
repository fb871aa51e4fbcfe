// Working replacement for the support RenderScript (not served here): the context that the
// in-Java blur in ScriptIntrinsicBlur runs in.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    /**
     * Ignores the context; no native context is made.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing is held outside the Java heap, so there is nothing to free. */
    public void destroy() {
    }
}
