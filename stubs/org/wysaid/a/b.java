// Stand-in for the GPU filter engine's shared context (a native renderer, not served here): a
// singleton whose c() has nothing to prepare.
package org.wysaid.a;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void c() {
    }
}
