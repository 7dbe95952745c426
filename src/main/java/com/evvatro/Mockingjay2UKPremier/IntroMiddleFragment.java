/*
 * Intro page showing a fixed notification text and a bundled profile image; a click on its root
 * view opens HomeActivity.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class IntroMiddleFragment extends Fragment implements View.OnClickListener {

    private View notification;
    private TextView notificationLabel;

    private ImageView notifcationImage;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_middle, container, false);

        notificationLabel = (TextView) view.findViewById(R.id.notification_label);
        notifcationImage = (ImageView) view.findViewById(R.id.notification_image);
        notification = view.findViewById(R.id.notification);

        context = getActivity();

        // Called after the views are found and context is set, because setNotification uses both.
        setNotification();

        // The listener is on the root of the inflated layout, which is why onClick does not check
        // the view id.
        view.setOnClickListener(this);

        return view;
    }

    private void setNotification() {
        String label = "Your district is calling! Join us now!";
        notificationLabel.setText(label);
        // Picasso loads the bundled drawable profile_1 into the image view.
        Picasso.with(context).load(R.drawable.profile_1).into(notifcationImage);
    }

    @Override
    public void onClick(View v) {
        // Every click opens HomeActivity, whatever view sent it.
        startActivity(new Intent(getActivity(), HomeActivity.class));
    }
}
