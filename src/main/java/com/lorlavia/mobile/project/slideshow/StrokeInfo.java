/*
 * Plain holder of a text outline's colour and width.
 */
package com.lorlavia.mobile.project.slideshow;

/**
 * The outline of a bubble text: its colour and width (in percent of the text size).
 */
public class StrokeInfo {
    public int strokeColor;
    public float strokeWPersent;
}
