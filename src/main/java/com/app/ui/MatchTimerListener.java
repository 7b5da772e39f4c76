package com.app.ui;

/**
 * Screens showing a match countdown register with MyApplication and get this call every second.
 */
public interface MatchTimerListener {
    void onMatchTimeUpdate();
}
