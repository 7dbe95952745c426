/*
 * Home screen showing videos in two places: a container of premiere items built by hand and a
 * ListView of gallery items fed by VideosAdapter, both read from Repository. onCreate shows what
 * is already stored, and each onResume starts RetrieveVideosTask and RetrieveNotificationsTask
 * with this activity as listener; onVideoTaskCompleted then rereads Repository and rebuilds both
 * lists. Tapping an item opens a VR player for "vr360" videos or a fullscreen player otherwise,
 * but only if App recorded a connection.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvatro.Mockingjay2UKPremier.model.OnNotificationsTaskCompleted;
import com.evvatro.Mockingjay2UKPremier.model.OnVideoTaskCompleted;
import com.evvatro.Mockingjay2UKPremier.model.Repository;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveNotificationsTask;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveVideosTask;
import com.evvatro.Mockingjay2UKPremier.model.Video;
import com.evvatro.Mockingjay2UKPremier.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, OnVideoTaskCompleted, OnNotificationsTaskCompleted, AdapterView.OnItemClickListener {

    private ListView list;
    private VideosAdapter adapter;
    private Context context;
    private static final String NEARBY_BEACONS_FRAGMENT_TAG = "NearbyBeaconsFragmentTag";
    private LinearLayout videosContainer;
    /**
     * Keys for the Intent extras passed to VrExperienceActivity and FullscreenDemoActivity;
     * protected static so classes in the package can use the same keys.
     */
    protected static final String ARG_VIDEO_URL = "ARG_VIDEO_URL";
    protected static final String ARG_VIDEO_CARDBOARD_URL = "ARG_VIDEO_CARDBOARD_URL";
    protected static final String ARG_IS_CARDBOARD = "ARG_IS_CARDBOARD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        findViewById(R.id.notification).setOnClickListener(this);

        list = (ListView) findViewById(R.id.gallery_list);

        // The adapter starts empty and is filled by loadGalleryVideos.
        adapter = new VideosAdapter(context);
        list.setAdapter(adapter);
        list.setDivider(null);
        // Set after setDivider(null), because setDivider resets the divider height from the
        // drawable, which is 0 for null.
        list.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_gallery_list));
        list.setOnItemClickListener(this);

        videosContainer = (LinearLayout) findViewById(R.id.videos_container);

        // First fill comes from stored data; onResume, which runs after onCreate, starts the
        // refresh tasks.
        loadVideos();
    }

    @Override
    public void onClick(View v) {
        // Only the notification id is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
        }
    }

    @Override
    public void onVideoTaskCompleted() {
        // Rereads Repository, so whatever the finished task stored now shows in both the premiere
        // row and the gallery list.
        loadVideos();
    }

    private void loadVideos() {

        // load premiere videos
        loadPremiereVideos();

        // load gallery videos
        loadGalleryVideos();
    }

    private void loadGalleryVideos() {
        List<Video> videos = Repository.getAllGalleryVideos(context);
        // Clearing before addAll makes a reload replace the rows rather than append to them.
        adapter.clear();
        adapter.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    private void loadPremiereVideos() {
        List<Video> videos = Repository.getAllPremierVids(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null list leaves the premiere container untouched, keeping any views from an earlier
        // load.
        if (videos != null) {
            // Removing the old views first keeps a reload from doubling the row.
            videosContainer.removeAllViews();
            // The loop variable is final so the click listener below can capture this exact video.
            for (final Video video : videos) {
                // attachToRoot is false so the item gets the container's layout params but is
                // added only by addView, after its listener is set.
                View videoView = inflater.inflate(R.layout.view_video_item, videosContainer, false);

                ImageView thumb = (ImageView) videoView.findViewById(R.id.video_thumb);
                ImageView label3d = (ImageView) videoView.findViewById(R.id.icon_3d);
                // Only the "vr360" type shows the 3D marker; otherwise the icon keeps the
                // visibility the layout gives it. getType must not be null here.
                if (video.getType().equals("vr360")) {
                    label3d.setVisibility(View.VISIBLE);
                }

                // The placeholder drawable shows while Picasso fetches the thumb.
                Picasso.with(context).load(video.getThumb()).placeholder(R.drawable.placeholder).into(thumb);
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onVideoItemClick(video);
                    }
                });
                videosContainer.addView(videoView);
            }
        }
    }

    private void onVideoItemClick(Video video) {
        // Reads the flag App stored at startup or last set, not a fresh network check.
        App app = (App) context.getApplicationContext();
        boolean internet = app.isHasInternetConection();
        if (internet) {
            // "vr360" goes to VrExperienceActivity with both the normal and the Cardboard URL; any
            // other type goes to FullscreenDemoActivity with only the normal URL.
            if (video.getType().equals("vr360")) {
                Intent intent = new Intent(context, VrExperienceActivity.class);
                intent.putExtra(ARG_VIDEO_URL, video.getUrl());
                intent.putExtra(ARG_VIDEO_CARDBOARD_URL, video.getCardboardUrl());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, FullscreenDemoActivity.class);
                intent.putExtra(ARG_VIDEO_URL, video.getUrl());
                startActivity(intent);
            }
        } else {
            // Offline case: an alert whose OK button has no listener, so it only closes the
            // dialog.
            new AlertDialog.Builder(context).setMessage(getString(R.string.no_internet)).setPositiveButton(android.R.string.ok, null).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    @Override
    public void onTaskCompleted() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter, which holds the gallery videos in the order Repository
        // returned them.
        Video video = adapter.getItem(position);
        onVideoItemClick(video);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is started on every return to the screen, not only the first time, with this
        // activity passed as its listener.
        RetrieveVideosTask task = new RetrieveVideosTask(this, context);
        task.execute();

        RetrieveNotificationsTask notificationsTask = new RetrieveNotificationsTask(this, context);
        notificationsTask.execute();
    }

    /**
     * A static nested class, so it keeps only the context passed in and no hidden reference to the
     * activity.
     */
    public static class VideosAdapter extends ArrayAdapter<Video> {
        private final Context context;

        public VideosAdapter(Context context) {
            // Resource id 0 because getView inflates view_video_item_vertical itself instead of
            // using ArrayAdapter's default layout.
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            // Only a new row is inflated and searched for its child views; a recycled row brings
            // its ViewHolder as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_video_item_vertical, parent, false);
                holder = new ViewHolder();
                holder.videoThumb = (ImageView) convertView.findViewById(R.id.video_thumb);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.icon_3d);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Video video = getItem(position);

            // Both branches set visibility because a recycled row may still show the icon from an
            // earlier "vr360" video.
            if (video.getType().equals("vr360")) {
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }

            // A thumb that StringUtils.isEmpty rejects is not passed to Picasso; the row then drops
            // any earlier load and shows the placeholder.
            if (!StringUtils.isEmpty(video.getThumb())) {
                Picasso.with(context).load(video.getThumb()).placeholder(R.drawable.placeholder).into(holder.videoThumb);
            } else {
                Picasso.with(context).cancelRequest(holder.videoThumb);
                holder.videoThumb.setImageResource(R.drawable.placeholder);
            }

            return convertView;
        }

        /**
         * Caches the two child views of a row so scrolling skips findViewById.
         */
        static class ViewHolder {
            ImageView videoThumb;
            ImageView typeIcon;
        }
    }

}
