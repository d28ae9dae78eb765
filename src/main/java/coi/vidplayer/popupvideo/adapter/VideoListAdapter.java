/*
 * Binds video rows from a cursor that has the columns title, _data, duration and date_added, plus
 * _id and the bucket columns for the menu action. Each row shows the title, duration, file size,
 * date and a thumbnail in a list or grid row. The menu and play buttons of a row carry its cursor
 * position as their tag and share this adapter as their click listener. A menu click builds a
 * Track from that row and opens MenuActivity. A play click gathers the tapped video and every row
 * after it into VideoItems and opens VideoViewActivity with them.
 */
package coi.vidplayer.popupvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.BaseActivity;
import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.MenuActivity;
import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;
import coi.vidplayer.popupvideo.model.VideoItem;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;
import coi.vidplayer.popupvideo.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;

public final class VideoListAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private FragmentActivity activity;
    private boolean gridMode;
    private ThumbnailCache imageLoader;
    protected LayoutInflater inflater;
    private int itemLayoutRes = R.layout.row_video_dba;

    public VideoListAdapter(FragmentActivity activity, String[] from, int[] to) {
        // The cursor starts as null and has to be supplied later before any rows show. The layout
        // given here is not used for new rows, because newView inflates itemLayoutRes itself.
        super(activity, R.layout.row_video_dba, null, from, to, 0);
        // The grid layout is chosen once, from BaseActivity.gridRows at construction time; later
        // changes to it do not affect this adapter.
        this.gridMode = BaseActivity.gridRows != 0;
        if (this.gridMode) {
            this.itemLayoutRes = R.layout.row_video_grid;
        }
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageLoader = My_App.getInstance().imageLoader;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
        ImageButton playButton = (ImageButton) view.findViewById(R.id.playbu);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView dateView = (TextView) view.findViewById(R.id.titlePublishedAt);
        TextView durationView = (TextView) view.findViewById(R.id.time);
        TextView sizeView = (TextView) view.findViewById(R.id.size);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
        long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        titleView.setText(title);
        // The position tag lets onClick move the shared cursor back to this row, because by click
        // time the cursor may point at another row.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        playButton.setTag(cursor.getPosition());
        playButton.setOnClickListener(this);
        File file = new File(path);
        // Integer division by 1000 drops any remainder, so 65,999 becomes 65.
        durationView.setText(FormatUtils.formatDuration(duration / 1000));
        // The size comes from the file on disk rather than from the cursor; File.length gives 0
        // when the file is missing.
        sizeView.setText(FormatUtils.formatSize(file.length()));
        // Only the date view is null-checked, so it may be absent from the row layout while all
        // the other views must be present.
        if (dateView != null) {
            dateView.setText(FormatUtils.formatDate(dateAdded));
        }
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        this.imageLoader.loadThumbnail(path, thumbnail);
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // The row is inflated without a parent, so the root layout parameters in its XML are not
        // applied.
        return this.inflater.inflate(this.itemLayoutRes, null);
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.menuButton) {
            Integer position = (Integer) view.getTag();
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
            String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
            String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
            Track track = new Track();
            track.trackId = id;
            track.bucketName = bucketName;
            track.bucketId = bucketId;
            track.duration = FormatUtils.formatDuration(duration / 1000);
            track.path = path;
            track.type = "studiovideo";
            track.dateAdded = FormatUtils.formatDate(dateAdded);
            track.title = title;
            // Track travels as an intent extra, so it must be Serializable or Parcelable.
            this.activity.startActivity(new Intent(this.activity, MenuActivity.class).putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", false));
        }
        if (view.getId() == R.id.playbu) {
            Integer position = (Integer) view.getTag();
            ArrayList videos = new ArrayList();
            Cursor cursor = getCursor();
            // The playlist runs from the tapped row to the end of the cursor and leaves out the
            // rows above it. A tap on row 3 of 10 yields rows 3 to 9 in order. If the cursor is
            // null, an empty list is sent.
            if (cursor != null && cursor.moveToPosition(position)) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = duration;
                    videoItem.title = title;
                    videoItem.path = path;
                    videos.add(videoItem);
                } while (cursor.moveToNext());
            }
            // The ArrayList goes in as a Serializable extra, so every VideoItem in it must be
            // Serializable too.
            this.activity.startActivity(new Intent(this.activity, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos));
        }
    }
}
