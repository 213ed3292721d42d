/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.Description): the
 * text in the chart's bottom-right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        // Kept in dp; the library stores pixels.
        mTextSize = 8f;
    }

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
}
