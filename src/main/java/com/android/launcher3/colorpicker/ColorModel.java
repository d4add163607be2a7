package com.android.launcher3.colorpicker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour held as hue, saturation, value and alpha, shared by the picker's views. Every change
 * is reported to each observer except the one that made it.
 */
public class ColorModel {

    private final List<ColorObserver> observers = new ArrayList<>();
    private final float[] hsv = new float[3];
    private int alpha;
    /**
     * The ARGB form of the fields above. Kept as given by setColor, so a colour read back is the
     * one set and not a rounded HSV round trip.
     */
    private int color;

    public ColorModel(int color) {
        setColor(color, null);
    }

    public void addObserver(ColorObserver observer) {
        observers.add(observer);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color, ColorObserver source) {
        this.color = color;
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        notifyObservers(source);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha, ColorObserver source) {
        this.alpha = alpha;
        color = (alpha << 24) | (color & 0x00FFFFFF);
        notifyObservers(source);
    }

    /**
     * @return the hue, 0..360
     */
    public float getHue() {
        return hsv[0];
    }

    /**
     * @return the saturation, 0..1
     */
    public float getSat() {
        return hsv[1];
    }

    /**
     * @return the value (brightness), 0..1
     */
    public float getValue() {
        return hsv[2];
    }

    public void setHueSat(float hue, float sat, ColorObserver source) {
        hsv[0] = hue;
        hsv[1] = sat;
        updateColor(source);
    }

    public void setValue(float value, ColorObserver source) {
        hsv[2] = value;
        updateColor(source);
    }

    private void updateColor(ColorObserver source) {
        color = Color.HSVToColor(alpha, hsv);
        notifyObservers(source);
    }

    private void notifyObservers(ColorObserver source) {
        for (ColorObserver observer : observers) {
            if (observer != source) {
                observer.onColorChanged(this);
            }
        }
    }
}
