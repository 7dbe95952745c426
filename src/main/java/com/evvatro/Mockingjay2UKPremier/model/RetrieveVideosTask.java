/*
 * Fetches the video feed (a JSON array of videos) and replaces the stored videos with it. A failed
 * fetch leaves what is stored; the listener, when there is one, is told in either case.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvatro.Mockingjay2UKPremier.App;
import com.google.gson.Gson;

import java.util.Arrays;

public class RetrieveVideosTask extends AsyncTask<Void, Void, Void> {

    private final OnVideoTaskCompleted listener;
    private final Context context;

    public RetrieveVideosTask(OnVideoTaskCompleted listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Video[] videos = new Gson().fromJson(FeedFetcher.fetch(context, "videos"), Video[].class);
            VideoDao dao = ((App) context).getDaoSession().getVideoDao();
            dao.deleteAll();
            dao.insertInTx(Arrays.asList(videos));
        } catch (Exception e) {
            Log.w("RetrieveVideosTask", "Video feed not read: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onVideoTaskCompleted();
        }
    }
}
