/*
 * Fetches the notification feed (a JSON array of notifications) and replaces the stored
 * notifications with it. A failed fetch leaves what is stored; the listener, when there is one, is
 * told in either case.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvatro.Mockingjay2UKPremier.App;
import com.google.gson.Gson;

import java.util.Arrays;

public class RetrieveNotificationsTask extends AsyncTask<Void, Void, Void> {

    private final OnNotificationsTaskCompleted listener;
    private final Context context;

    public RetrieveNotificationsTask(OnNotificationsTaskCompleted listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            CloudNotification[] notifications = new Gson().fromJson(FeedFetcher.fetch(context, "notifications"), CloudNotification[].class);
            CloudNotificationDao dao = ((App) context).getDaoSession().getCloudNotificationDao();
            dao.deleteAll();
            dao.insertInTx(Arrays.asList(notifications));
        } catch (Exception e) {
            Log.w("RetrieveNotificationsTask", "Notification feed not read: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onTaskCompleted();
        }
    }
}
