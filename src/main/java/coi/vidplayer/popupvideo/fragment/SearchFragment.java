/*
 * Searches the media store by title as the user types and plays a tapped result. Each text change
 * reaches afterTextChanged, which swaps the adapter's cursor for a new title LIKE query sorted by
 * title, or for null when the box is empty. onItemClick reads the tapped row from that cursor,
 * builds a one-entry VideoItem queue and hands it to VideoViewActivity under EXTRA_VIDEOS.
 */
package coi.vidplayer.popupvideo.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;
import coi.vidplayer.popupvideo.adapter.VideoSearchAdapter;
import coi.vidplayer.popupvideo.model.VideoItem;

import java.util.ArrayList;

/**
 * Search: the videos whose title holds the typed text; tapping one plays it.
 */
public class SearchFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {
    VideoSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ((EditText) view.findViewById(R.id.search_box)).addTextChangedListener(this);
        ListView list = (ListView) view.findViewById(R.id.list);
        adapter = new VideoSearchAdapter(getActivity(), new String[0], new int[0]);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The text is a bound argument wrapped in %, so typing "cake" matches "Birthday cake". An
        // empty box clears the list instead of matching every title.
        adapter.changeCursor(text.length() == 0 ? null : getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AllVideosFragment.COLUMNS, "title LIKE ?",
                new String[]{"%" + text + "%"}, "title"));
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter returning its cursor, positioned at the tapped row, so
        // the reads below take that video.
        Cursor cursor = (Cursor) adapter.getItem(position);
        VideoItem video = new VideoItem();
        video.title = cursor.getString(cursor.getColumnIndex("title"));
        video.path = cursor.getString(cursor.getColumnIndex("_data"));
        // The media store keeps duration in milliseconds, which is the unit VideoItem expects.
        // position stays 0, so play starts from the beginning.
        video.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        // An ArrayList is Serializable, so the one-item queue can travel as an intent extra.
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        startActivity(new Intent(getActivity(), VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos));
    }
}
