/*
 * Runs both feed tasks against the local servers and checks the stored rows through Repository. It
 * then stops the servers and checks that a second run, whose fetches fail, still reports
 * completion and leaves those rows in place. Completion is counted through the tasks' listeners,
 * so the test drives the main looper while it waits.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvatro.Mockingjay2UKPremier.model.CloudNotification;
import com.evvatro.Mockingjay2UKPremier.model.Repository;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveNotificationsTask;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveVideosTask;
import com.evvatro.Mockingjay2UKPremier.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer;

/** The feed tasks store the stand-in's feeds, and a failed fetch keeps what is stored. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both tasks share one counter through their listeners, which run in onPostExecute on the main
     * looper. waitFor idles that looper for up to 500 rounds of 10 ms. The assertion fails if both
     * tasks have not reported within about five seconds.
     */
    private void fetchBothFeeds() throws InterruptedException {
        AtomicInteger reported = new AtomicInteger();
        new RetrieveVideosTask(reported::incrementAndGet, context).execute();
        new RetrieveNotificationsTask(reported::incrementAndGet, context).execute();
        AppTestSupport.waitFor(() -> reported.get() == 2);
        assertEquals(2, reported.get());
    }

    private static List<String> urls(List<Video> videos) {
        List<String> urls = new ArrayList<>();
        for (Video v : videos) urls.add(v.getUrl());
        return urls;
    }

    @Test
    public void tasksStoreTheFeedsAndAFailedFetchKeepsThem() throws Exception {
        AppTestSupport.startServers();
        fetchBothFeeds();
        // The expected lists are in key order, which is the order the feed gave the rows in, one
        // list for each premiere value.
        List<String> premieres = List.of("http://127.0.0.1:8090/media/arena360.mp4", "http://127.0.0.1:8090/media/trailer.mp4");
        List<String> gallery = List.of("http://127.0.0.1:8090/media/district360.mp4", "http://127.0.0.1:8090/media/interview.mp4");
        assertEquals(premieres, urls(Repository.getAllPremierVids(context)));
        assertEquals(gallery, urls(Repository.getAllGalleryVideos(context)));
        List<CloudNotification> notifications = Repository.getAll(context);
        // The sort uses CloudNotification's newest-first order, so index 0 is the notification
        // with the largest ts.
        Collections.sort(notifications);
        assertEquals("New 360 video in the gallery", notifications.get(0).getNotification().getBody());
        assertEquals(2, notifications.size());

        // With the servers down, FeedFetcher throws before deleteAll runs, so the rows from the
        // first run stay.
        StubServer.stop();
        try {
            // A failing fetch still reaches onPostExecute, so the counter again reaches 2.
            fetchBothFeeds();
        } finally {
            // The servers are restarted in finally, so they come back even if this second run
            // fails its assertion.
            AppTestSupport.startServers();
        }
        assertEquals(premieres, urls(Repository.getAllPremierVids(context)));
        assertEquals(gallery, urls(Repository.getAllGalleryVideos(context)));
        assertEquals(2, Repository.getAll(context).size());
    }
}
