/*
 * Reads one feed file from the feed server named by the feed_base_url setting.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.content.Context;

import com.evvatro.Mockingjay2UKPremier.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FeedFetcher {

    static String fetch(Context context, String name) throws IOException {
        // The setting is joined to name as it stands, so it must end where a name such as "videos"
        // can follow directly.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.feed_base_url) + name).openConnection();
        // Connecting and each read may take up to ten seconds. A timeout reaches the calling task
        // as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after all have arrived, so a UTF-8 character split
            // across two 4096-byte reads still comes out whole.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
