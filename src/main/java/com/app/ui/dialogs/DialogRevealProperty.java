/*
 * Immutable value holder for one circular reveal: the constructor sets the centre, both radii and
 * the duration once, and the getters only read them back. Nothing here checks the values, so a
 * start radius larger than the end radius or a zero duration passes through unchanged.
 */
package com.app.ui.dialogs;

/**
 * Where and how a dialog's circular reveal runs: centre, start and end radius, duration (ms).
 */
public class DialogRevealProperty {

    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;
    private final long revealDuration;

    public DialogRevealProperty(int centerX, int centerY, float startRadius, float endRadius, long revealDuration) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.revealDuration = revealDuration;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public float getStartRadius() {
        return startRadius;
    }

    public float getEndRadius() {
        return endRadius;
    }

    public long getRevealDuration() {
        return revealDuration;
    }
}
