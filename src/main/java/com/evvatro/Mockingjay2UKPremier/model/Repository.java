/*
 * Reads the stored videos and notifications through App's DaoSession, in feed order.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.content.Context;

import com.evvatro.Mockingjay2UKPremier.App;

import java.util.List;

public class Repository {

    public static List<Video> getAllPremierVids(Context context) {
        return videos(context, true);
    }

    public static List<Video> getAllGalleryVideos(Context context) {
        return videos(context, false);
    }

    public static List<CloudNotification> getAll(Context context) {
        // Rows come back in key order, which for rows inserted without feed ids is the order the
        // feed listed them in.
        return session(context).getCloudNotificationDao().queryBuilder()
                .orderAsc(CloudNotificationDao.Properties.Id).list();
    }

    /**
     * Both video lists share this query: premiere true gives the premiere row and false the
     * gallery, each in key order.
     */
    private static List<Video> videos(Context context, boolean premiere) {
        return session(context).getVideoDao().queryBuilder()
                .where(VideoDao.Properties.Premiere.eq(premiere))
                .orderAsc(VideoDao.Properties.Id).list();
    }

    private static DaoSession session(Context context) {
        // The application must be App, as any other application class makes this cast throw.
        return ((App) context.getApplicationContext()).getDaoSession();
    }
}
