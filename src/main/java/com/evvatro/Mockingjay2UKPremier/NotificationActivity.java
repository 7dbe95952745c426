/*
 * Screen listing cloud notifications: onCreate starts RetrieveNotificationsTask with this activity
 * as listener, sets up NotificationArrayAdapter and fills it from Repository. When the task
 * reports back, onTaskCompleted refills the list from Repository. The adapter and context are
 * static so that updateNotifications, itself static, can be called without an instance; both point
 * at the most recently created activity until it is destroyed. Tapping a row opens WebBrowserActivity on that
 * notification's URL.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvatro.Mockingjay2UKPremier.model.CloudNotification;
import com.evvatro.Mockingjay2UKPremier.model.OnNotificationsTaskCompleted;
import com.evvatro.Mockingjay2UKPremier.model.Repository;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveNotificationsTask;
import com.evvatro.Mockingjay2UKPremier.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements OnNotificationsTaskCompleted, AdapterView.OnItemClickListener {

    private ListView list;
    /**
     * Shared by all instances; each onCreate replaces both with the newest activity and its
     * adapter, and that activity's onDestroy clears them.
     */
    private static NotificationArrayAdapter adapter;
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        list = (ListView) findViewById(R.id.notification_list);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.live_updates));

        setTitle("");
        // Shows the up arrow; pressing it arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Started before the adapter exists; updateNotifications does nothing while adapter is
        // null, and the call at the end of onCreate fills the list in any case.
        RetrieveNotificationsTask task = new RetrieveNotificationsTask(this, context);
        task.execute();

        adapter = new NotificationArrayAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setDividerHeight(0);
        list.setDivider(null);

        updateNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        // The up arrow finishes this activity; any other item is passed to the superclass, whose
        // answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            adapter = null;
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskCompleted() {
        updateNotifications();
    }

    /**
     * Clears the list, then refills it from Repository.getAll sorted by CloudNotification's
     * natural ordering; does nothing until an adapter exists.
     */
    public static void updateNotifications() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();

            List<CloudNotification> notifications = Repository.getAll(context);
            // Collections.sort sorts in place, so getAll must return a non-null list that can be
            // modified.
            Collections.sort(notifications);
            adapter.addAll(notifications);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudNotification notification = adapter.getItem(position);
        // getData() must be non-null; its URL goes to WebBrowserActivity under the "ARG_URL"
        // extra.
        String url = notification.getData().getUrl();
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("ARG_URL", url);
        startActivity(intent);
    }

    public static class NotificationArrayAdapter extends ArrayAdapter<CloudNotification> {
        private final Context context;

        public NotificationArrayAdapter(Context context) {
            // Resource id 0 because getView inflates view_notification_item itself.
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            // New rows are inflated and their lookups cached in a ViewHolder; recycled rows reuse
            // the holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_notification_item, parent, false);
                holder = new ViewHolder();
                holder.notificationLabel = (TextView) convertView.findViewById(R.id.notification_label);
                holder.imageView = (ImageView) convertView.findViewById(R.id.notification_image);
                holder.notificationTimeView = (TextView) convertView.findViewById(R.id.notification_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CloudNotification notification = getItem(position);

            // Rows with a null notification, null data or null notification part are returned as
            // inflated or recycled, with no new text or image.
            if(notification != null && notification.getData() != null && notification.getNotification() != null) {
                // Both formatters use the default locale and time zone; "HH:mm" gives 24-hour time
                // such as 14:05.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MM yyyy HH:mm");
                // ts counts seconds; multiplying by 1000L keeps the arithmetic in long, so ts
                // 3,000,000 gives 3,000,000,000 ms instead of overflowing int's 2,147,483,647.
                Date notdate = new Date(notification.getData().getTs() * 1000L);

                // dateFormat2 is used only in this debug log line.
                Log.d("SDF", "dateFormat2 " + dateFormat2.format(notdate));

                String notificationTime = dateFormat.format(notdate);

                holder.notificationTimeView.setText(notificationTime);

                holder.notificationLabel.setText(notification.getNotification().getBody());

                // The thumb loads with profile_general as placeholder; with no thumb the same
                // drawable is set directly, so a recycled row does not keep an earlier image.
                if (!StringUtils.isEmpty(notification.getData().getThumb())) {
                    Picasso.with(context).load(notification.getData().getThumb()).placeholder(R.drawable.profile_general).into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.profile_general);
                }
            }
            return convertView;
        }

        static class ViewHolder {
            TextView notificationLabel;
            ImageView imageView;
            TextView notificationTimeView;
        }
    }

}
