package com.evvatro.Mockingjay2UKPremier.model;

/**
 * Told when RetrieveVideosTask has finished, whether or not the feed could be fetched.
 */
public interface OnVideoTaskCompleted {
    void onVideoTaskCompleted();
}
