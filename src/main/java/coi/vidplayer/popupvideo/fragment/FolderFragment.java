/*
 * Lists each video folder once and, on a tap, replaces that list with the folder's videos.
 * onCreateView queries the bucket id and name of every video, sorted by name. It keeps the first
 * name per bucket id in insertion order and stores the ids in bucketIds at the same positions as
 * the names in the adapter. onItemClick can then turn a row position into its bucket id.
 */
package coi.vidplayer.popupvideo.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.adapter.SpinnerAdapter;
import coi.vidplayer.popupvideo.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Tab 1: the folders that hold videos, each once; tapping one lists that folder's videos.
 */
public class FolderFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView list;
    /**
     * Parallel to the folder rows: entry n is the bucket id of row n.
     */
    ArrayList<String> bucketIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (ListView) inflater.inflate(R.layout.fragment_video_list, container, false);
        LinkedHashMap<String, String> folders = new LinkedHashMap<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id", "bucket_display_name"}, null, null, "bucket_display_name");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The query returns one row per video, so a folder with three videos arrives three
                // times. Only the first of them adds the folder, and sorting by name gives the
                // folders their order.
                if (!folders.containsKey(cursor.getString(0))) {
                    folders.put(cursor.getString(0), cursor.getString(1));
                }
            }
            cursor.close();
        }
        bucketIds = new ArrayList<>(folders.keySet());
        list.setAdapter(new SpinnerAdapter(getActivity(), folders.values().toArray(new String[0]), 0, SpinnerAdapter.ItemType.FOLDER));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoListAdapter adapter = new VideoListAdapter(getActivity(), new String[0], new int[0]);
        // The bucket id is a bound argument. The columns are the ones VideoListAdapter reads, as
        // in the All Video tab.
        adapter.changeCursor(getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                AllVideosFragment.COLUMNS, "bucket_id = ?", new String[]{bucketIds.get(position)}, null));
        // Once the list shows videos, positions no longer index bucketIds, so the folder listener
        // is removed before the adapter is swapped.
        list.setOnItemClickListener(null);
        list.setAdapter(adapter);
    }
}
