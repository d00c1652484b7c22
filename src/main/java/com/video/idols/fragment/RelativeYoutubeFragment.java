/*
 * Fragment that shows the related-video screen by inflating R.layout.fragment_relative once and
 * handing back that same view each time one is requested. Both factory methods return a new empty
 * instance with no arguments set. The lifecycle overrides only call through to the base class.
 */
package com.video.idols.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.idols.R;

/**
 * 관련동영상 리스트를 보여준다.
 */
public class RelativeYoutubeFragment extends Fragment {

    /**
     * Cached root view; because it outlives the fragment's view being destroyed, returning to the
     * fragment reuses it instead of inflating again.
     */
    View rootView = null;

    public static RelativeYoutubeFragment newInstance() {
        return new RelativeYoutubeFragment();
    }

    public static RelativeYoutubeFragment newInstance(String id) {
        return new RelativeYoutubeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied
            // against the container.
            rootView = inflater.inflate(R.layout.fragment_relative, null);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
