/*
 * Shows the level description page with a fixed title and gives three item views a layered
 * background. On legacy platforms, as reported by LayerDrawableWrapper.isLegacy, it wraps the
 * compat layer list to set the gravity of its left and right layers. Otherwise it uses the plain
 * drawable unchanged.
 */
package com.pelnemex.sdk.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.widget.LayerDrawableWrapper;

public class LevelDescriptionFragment extends BackFragment {

    public LevelDescriptionFragment() {
        super(R.layout.fragment_level_description, R.id.btn_home);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title is set at attach time, before any view exists.
        setTitle(R.string.contribution_accumulated_title);
    }

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // All three items use the same pair of drawables. Each call loads its own drawable
        // instance.
        setItemBackground(contentView.findViewById(R.id.item_1), R.drawable.tt, R.drawable.tt_compat);
        setItemBackground(contentView.findViewById(R.id.item_2), R.drawable.tt, R.drawable.tt_compat);
        setItemBackground(contentView.findViewById(R.id.item_3), R.drawable.tt, R.drawable.tt_compat);
    }

    private void setItemBackground(View view, int drawableRes, int compatDrawableRes) {
        Drawable bg;
        // The compat resource must inflate to a LayerDrawable containing layer_left and
        // layer_right, or the cast and the gravity calls fail.
        if (LayerDrawableWrapper.isLegacy()) {
            LayerDrawableWrapper lw = new LayerDrawableWrapper(
                    (LayerDrawable) getDrawableCompat(compatDrawableRes));
            // Anchors the left layer to the top-left corner and the right layer to the
            // bottom-right corner.
            lw.setChildGravity(R.id.layer_left,  Gravity.TOP | Gravity.LEFT);
            lw.setChildGravity(R.id.layer_right, Gravity.BOTTOM | Gravity.RIGHT);
            bg = lw;

            view.setBackgroundDrawable(bg);
        } else {
            bg = getDrawableCompat(drawableRes);

            view.setBackgroundDrawable(bg);
        }
    }

    private Drawable getDrawableCompat(@DrawableRes int resId) {
        // From Lollipop on, the drawable is resolved against the context theme. Below that,
        // ContextCompat loads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(resId, getContext().getTheme());
        } else {
            return ContextCompat.getDrawable(getContext(), resId);
        }
    }
}
