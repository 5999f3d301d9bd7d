/*
 * Shows the no-network page and plays its frame animation only while the fragment is in the
 * foreground. onResume starts the animation and onPause stops it, and each checks isRunning first,
 * so repeated calls change nothing.
 */
package com.pelnemex.sdk.fragment.option;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

public class NoNetworkFragment extends BackFragment {

    public NoNetworkFragment() {
        super(R.layout.fragment_no_network, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView logoIcon = view.findViewById(R.id.title_logo);
        // Tints the title logo with an opaque dark grey.
        logoIcon.setColorFilter(0xff333333);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView frameImage = getView().findViewById(R.id.network_frame);
        // The cast relies on the image's drawable being an AnimationDrawable. With no drawable
        // set, nothing happens.
        if (frameImage.getDrawable() != null) {
            AnimationDrawable animation = (AnimationDrawable)frameImage.getDrawable();
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same lookup as in onResume; stopping the animation here keeps it from running while
        // the page is paused.
        ImageView frameImage = getView().findViewById(R.id.network_frame);
        if (frameImage.getDrawable() != null) {
            AnimationDrawable animation = (AnimationDrawable)frameImage.getDrawable();
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }
}
