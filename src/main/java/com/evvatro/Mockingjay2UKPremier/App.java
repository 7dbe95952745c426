/*
 * Application object created once per process: onCreate opens the SQLite database through
 * DaoMaster and keeps a DaoSession, then records a one-time connectivity result. It also holds
 * in-memory caches of notifications and videos that stay null until a setter fills them.
 * Activities reach all of these by casting getApplicationContext() to App, as HomeActivity does.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvatro.Mockingjay2UKPremier.model.CloudNotification;
import com.evvatro.Mockingjay2UKPremier.model.DaoMaster;
import com.evvatro.Mockingjay2UKPremier.model.DaoSession;
import com.evvatro.Mockingjay2UKPremier.model.Video;

import java.util.List;

public class App extends Application {

    public boolean hasInternetConection;
    public DaoSession daoSession;
    List<CloudNotification> notificationsCache;
    Video[] videosCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first in onCreate, so getDaoSession is set before any activity of the app is
        // created.
        setupDatabase();
        // Checked once at startup; a later network change is seen only if someone calls
        // setHasInternetConection.
        hasInternetConection = checkConnectivity();
    }

    public boolean isHasInternetConection() {
        return hasInternetConection;
    }

    public void setHasInternetConection(boolean hasInternetConection) {
        this.hasInternetConection = hasInternetConection;
    }

    /**
     * True if the mobile network is connected, otherwise if the active network is connected; false
     * when neither is, including when both infos are null.
     */
    public boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            return true;
        } else {
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private void setupDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                "example-db",null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public List<CloudNotification> getNotificationsCache() {
        return notificationsCache;
    }

    public void setNotificationsCache(List<CloudNotification> notificationsCache) {
        this.notificationsCache = notificationsCache;
    }

    public Video[] getVideosCache() {
        return videosCache;
    }

    public void setVideosCache(Video[] videosCache) {
        this.videosCache = videosCache;
    }
}
