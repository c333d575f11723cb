/*
 * A school's three colour strings, read with Color.parseColor.
 */
package com.peldano.model;

/**
 * Colours as "#RRGGBB".
 */
public class ColorCodes {
    public String primary_color;
    public String secondary_color;
    public String font_color;
}
