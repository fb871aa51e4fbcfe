// Working replacement for the support RenderScript (not served here): a Gaussian blur in Java, one
// pass across and one down, edges clamped.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * The element is ignored, where the support library throws unless it is U8_4 or U8.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * Any radius is kept; the support library throws for a radius not above 0 or above 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void destroy() {
        input = null;
    }

    public void forEach(Allocation output) {
        float[] kernel = kernel(radius);
        int[] across = new int[input.pixels.length];
        blur(input.pixels, across, input.width, input.height, 1, input.width, kernel);
        blur(across, output.pixels, input.height, input.width, input.width, 1, kernel);
    }

    /** Normalised Gaussian weights from -r to r, with the sigma RenderScript uses for a radius. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs each of lines lines of length pixels along one axis: step is the distance between
     * neighbours on a line, lineStep the distance between line starts.
     */
    private static void blur(int[] src, int[] dst, int length, int lines, int step, int lineStep,
                             float[] kernel) {
        int r = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int c = src[start + j * step];
                    float w = kernel[k + r];
                    a += w * (c >>> 24);
                    red += w * ((c >> 16) & 0xFF);
                    g += w * ((c >> 8) & 0xFF);
                    b += w * (c & 0xFF);
                }
                dst[start + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16)
                        | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
