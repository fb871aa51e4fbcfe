/*
 * Describes one image effect with a display name, an icon, a format template, and a value that has
 * a base, a minimum and a maximum. getDisplayValue turns the template into text using the current
 * value. Editable effects, and effects whose base, minimum and maximum are all zero, get their
 * template back unformatted.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.effect;

public class Effect {
    public String name;
    public boolean enabled = true;
    public int iconRes;
    public float baseValue;
    public float currentValue;
    public float minValue;
    public float maxValue;
    public boolean editable;
    private String template;

    public Effect(int iconRes, String name, String template, float base, float min,
                  float max) {
        this.iconRes = iconRes;
        this.name = name;
        this.template = template;
        baseValue = base;
        currentValue = base;
        minValue = min;
        this.maxValue = max;
    }

    /**
     * Builds an effect with a zero range, so getDisplayValue returns its template unformatted.
     */
    public Effect(int iconRes, String name, String template, boolean enabled) {
        this(iconRes, name, template, 0, 0, 0);
        this.enabled = enabled;
    }

    public Effect(int iconRes, String name, boolean editable) {
        // Editable effects get base 1 and max 1, but getDisplayValue still returns their
        // template text unformatted.
        this(iconRes, name, null, 1.0f, 0, 1f);
        this.editable = editable;
    }

    public void reset() {
        currentValue = baseValue;
    }


    /**
     * Non-editable effects ignore this call and keep the template from their constructor.
     */
    public void setTemplate(String template) {
        if (this.editable) {
            this.template = template;
        }
    }

    public String getDisplayValue() {

        if (this.template == null)
            return "";
        if (editable || (this.baseValue == 0 && this.minValue == 0 && this.maxValue == 0))
            return this.template;
        // Vignette templates take two arguments: 1 while the value is at its base, and 0.3 once it
        // differs. E.g. base 0.5 and current 0.7 format with 0.3 and 0.7.
        if (this.template.contains("vignette")) {
            if (this.currentValue == this.baseValue)
                return String.format(this.template, 1f, currentValue);
            return String.format(this.template, 0.3f, currentValue);
        }
        // The template must take a float as its first format argument.
        return String.format(this.template, currentValue);
    }

}
