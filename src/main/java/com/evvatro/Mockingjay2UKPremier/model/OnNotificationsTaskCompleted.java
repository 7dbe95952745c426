package com.evvatro.Mockingjay2UKPremier.model;

/**
 * Told when RetrieveNotificationsTask has finished, whether or not the feed could be fetched.
 */
public interface OnNotificationsTaskCompleted {
    void onTaskCompleted();
}
