/*
 * Intro page whose root view opens HomeActivity on a click; its touch handler consumes touches
 * that come from the fakey view.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class IntroLeftFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private LinearLayout videosContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_left, container, false);
        View rootView = view.findViewById(R.id.root_view);

        view.findViewById(R.id.fakey).setOnTouchListener(this);

        // Only root_view is registered as a click target in this method.
        rootView.setOnClickListener(this);
        context = getActivity();

        videosContainer = (LinearLayout) view.findViewById(R.id.videos_container);

        return view;
    }

    @Override
    public void onClick(View v) {
        // scroll_view and root_view both open HomeActivity; any other id is ignored.
        switch (v.getId()){
            case R.id.scroll_view:
                startActivity(new Intent(getActivity(), HomeActivity.class));
                break;
            case R.id.root_view:
                startActivity(new Intent(getActivity(), HomeActivity.class));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch for fakey so it goes no further; false leaves any
        // other view's touch to normal handling.
        if (v.getId() == R.id.fakey) {
            return true;
        }
        return false;
    }

}
