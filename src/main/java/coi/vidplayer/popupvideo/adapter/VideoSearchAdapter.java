/*
 * A cursor adapter for search results in which each row shows the title and loads a thumbnail from
 * the _data path through the shared ThumbnailCache. Normal rows go through newView and bindView.
 * Drop-down rows are inflated fresh and filled by the same helper, so both kinds look alike.
 */
package coi.vidplayer.popupvideo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;

public final class VideoSearchAdapter extends SimpleCursorAdapter {
    private static int layoutResId = R.layout.hdrow_search_video;
    protected Context context;
    protected LayoutInflater inflater;
    private final ThumbnailCache imageLoader;

    public VideoSearchAdapter(Context context, String[] from, int[] to) {
        // Starts without a cursor, and rows appear once one is supplied.
        super(context, layoutResId, null, from, to, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = My_App.getInstance().imageLoader;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        bindThumbnail(view, cursor);
    }

    private View bindThumbnail(View view, Cursor cursor) {
        TextView textView = (TextView) view.findViewById(R.id.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        textView.setText(title);
        // Clears the old bitmap first so that a recycled row does not show the previous video's
        // thumbnail while the new one loads.
        imageView.setImageBitmap(null);
        this.imageLoader.loadThumbnail(path, imageView);
        return view;
    }

    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        View row = this.inflater.inflate(layoutResId, viewGroup, false);
        // getItem on a cursor adapter returns the cursor moved to that position, so the helper
        // reads the right row.
        Cursor cursor = (Cursor) getItem(position);
        return bindThumbnail(row, cursor);
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(layoutResId, null);
    }
}
