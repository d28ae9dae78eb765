/*
 * Plays one video path in a VideoView. newInstance stores the path in the fragment's arguments,
 * and onCreateView reads it back and starts playback.
 */
package coi.vidplayer.popupvideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import coi.vidplayer.popupvideo.R;

/**
 * Plays one path in a VideoView, when a path is set.
 */
public class PlayerFragment extends Fragment {

    public static PlayerFragment newInstance(String path) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        // Arguments, unlike fields set on the instance, are restored when the system recreates the
        // fragment.
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView videoView = (VideoView) inflater.inflate(R.layout.fragment_player, container, false);
        String path = getArguments().getString("path");
        // A null path, as from newInstance(null), leaves the view empty and idle.
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
        return videoView;
    }
}
