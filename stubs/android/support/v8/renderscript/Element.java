// Working replacement for the support RenderScript (not served here): the pixel format, always
// four 8-bit channels.
package android.support.v8.renderscript;

public class Element {

    /**
     * Carries no format data, unlike the library's element.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
