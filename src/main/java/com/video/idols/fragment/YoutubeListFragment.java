/*
 * Fragment for the YouTube list screen that inflates R.layout.fragment_youtubelist the first time
 * a view is needed and returns that cached view on later calls. Both factory methods return a new
 * instance with no arguments attached. The lifecycle overrides only call through to the base
 * class.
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
 * 유튜브 리스트 프레그먼트
 */
public class YoutubeListFragment extends Fragment {

    /**
     * Kept across view destruction, so the same view object is returned each time the fragment
     * comes back.
     */
    View rootView = null;

    public static YoutubeListFragment newInstance() {
        return new YoutubeListFragment();
    }

    public static YoutubeListFragment newInstance(String viedoId) {
        return new YoutubeListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // A null parent means the container's layout params are not applied to the root.
            rootView = inflater.inflate(R.layout.fragment_youtubelist, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
