/*
 * Static tables of effects that the filter screens read. presets carries a thumbnail, a name and a
 * fixed filter chain, while items carries the adjust tools with their config templates. Both
 * arrays are shared across the app, so changing an entry changes it for every reader.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.effect;

import com.ZensaLio.PhotoFocusPhotoEditor.R;

/**
 * The filter presets, and the shared items of the filter chain: items[0] is the slot that a preset
 * pick writes into, the rest are the adjust tools.
 */
public class FilterItems {

    /**
     * Each config is one or more @ commands joined by spaces; Fade, for example, chains a contrast
     * step and a brightness step. None has a null config.
     */
    public static final Effect[] presets = {
            new Effect(R.drawable.thumb_none, "None", null, true),
            new Effect(R.drawable.thumb_gray, "Gray", "@adjust saturation 0", true),
            new Effect(R.drawable.thumb_bright, "Bright", "@adjust brightness 0.25", true),
            new Effect(R.drawable.thumb_contrast, "Contrast", "@adjust contrast 1.5", true),
            new Effect(R.drawable.thumb_vivid, "Vivid", "@adjust saturation 1.6", true),
            new Effect(R.drawable.thumb_warm, "Warm", "@adjust whitebalance 0.4 1", true),
            new Effect(R.drawable.thumb_cool, "Cool", "@adjust whitebalance -0.4 1", true),
            new Effect(R.drawable.thumb_sharp, "Sharp", "@adjust sharpen 2", true),
            new Effect(R.drawable.thumb_fade, "Fade", "@adjust contrast 0.7 @adjust brightness 0.1", true),
            new Effect(R.drawable.thumb_vignette, "Vignette", "@vignette 0.2 0.8", true),
    };

    /**
     * Each tool's config keeps %f placeholders for its value, while items[0] has no icon and no
     * config of its own.
     */
    public static final Effect[] items = {
            new Effect(0, "Filter", true),
            new Effect(R.drawable.ic_brightness, "Brightness", "@adjust brightness %f", 0f, -1f, 1f),
            new Effect(R.drawable.ic_contrast, "Contrast", "@adjust contrast %f", 1f, 0.1f, 3f),
            new Effect(R.drawable.ic_saturation, "Saturation", "@adjust saturation %f", 1f, 0f, 3f),
            new Effect(R.drawable.ic_sharpen, "Sharpen", "@adjust sharpen %f", 0f, 0f, 10f),
            new Effect(R.drawable.ic_vignette, "Vignette", "@vignette %f %f", 0.8f, 0.1f, 1f),
    };
}
