package coi.vidplayer.popupvideo.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.adapter.VideoListAdapter;

/**
 * Tab 0: every video of the media store. The list is read again on each resume, so a rename or a
 * delete from the row menu shows when the menu closes.
 */
public class AllVideosFragment extends Fragment {
    /** The columns that VideoListAdapter reads. */
    public static final String[] COLUMNS = {"_id", "title", "_data", "duration", "date_added", "bucket_id", "bucket_display_name"};
    VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_video_list, container, false);
        adapter = new VideoListAdapter(getActivity(), new String[0], new int[0]);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.changeCursor(getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null));
    }

    @Override
    public void onDestroyView() {
        adapter.changeCursor(null);
        super.onDestroyView();
    }
}
