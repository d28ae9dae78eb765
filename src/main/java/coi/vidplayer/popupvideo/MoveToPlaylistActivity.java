/*
 * Lets the user choose a playlist for the Track passed in the EXTRA_TRACK extra. Loader 12345
 * reads playlists from DBProvider.PLAYLIST_URI into a PlaylistAdapter. Tapping a row or the ok
 * button calls addTrackToPlaylist, which saves on a worker thread and hands the toast, result and
 * finish back to the main thread through handler. The new-playlist button opens
 * MakePlaylistActivity with request code 3340, and a title it returns is created on a worker
 * thread before the loader restarts to show it.
 */
package coi.vidplayer.popupvideo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.Database.DBProvider;
import coi.vidplayer.popupvideo.Database.TrackStore;

public class MoveToPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    protected PlaylistAdapter playlistAdapter;
    private ListView playlistView;
    private ImageView newPlaylistButton;
    private Track track;
    /**
     * Created during construction on the main thread, so runnables the worker threads post to it
     * run on the UI thread.
     */
    private Handler handler = new Handler();


    /**
     * Runs TrackStore.addFavorite on a new thread and posts the outcome to handler, so the toast
     * and finish happen on the main thread.
     */
    final void addTrackToPlaylist(final String playlistTitle) {
        Thread adder = new Thread(new Runnable() {
            @Override
            public final void run() {
                final boolean resultValue = TrackStore.addFavorite(MoveToPlaylistActivity.this.getApplicationContext(), MoveToPlaylistActivity.this.track, playlistTitle);
                MoveToPlaylistActivity.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (resultValue) {
                            Toast.makeText(MoveToPlaylistActivity.this, MoveToPlaylistActivity.this.track.title + " " + MoveToPlaylistActivity.this.getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            // RESULT_OK is set only on success, so the caller sees a cancelled
                            // result when the save fails.
                            MoveToPlaylistActivity.this.setResult(RESULT_OK);
                        } else {
                            Toast.makeText(MoveToPlaylistActivity.this, MoveToPlaylistActivity.this.track.title + " " + MoveToPlaylistActivity.this.getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both outcomes, so the picker closes after any add attempt.
                        MoveToPlaylistActivity.this.finish();
                    }
                });
            }
        });
        adder.start();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3340 matches the request code used for MakePlaylistActivity in onCreate; data is read
        // without a null check, so that activity must return an intent carrying EXTRA_ALBUM_TITLE
        // with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 3340) {
            final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
            final Activity activity = this;

            // Create the new playlist off the UI thread, then reload the list
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final boolean value = TrackStore.createPlaylist(activity.getApplicationContext(), albumTitle);
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (value) {
                                // Restarting loader 12345 queries PLAYLIST_URI again, and
                                // onLoadFinished swaps in the cursor that now includes the new
                                // playlist.
                                MoveToPlaylistActivity.this.getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
                            } else {
                                Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only cancel and ok use this listener; any other id returns without doing anything.
        if (id != R.id.cancel) {
            if (id == R.id.ok) {
                // Ok passes an empty playlist title, while a row tap passes that row's
                // playlist_name.
                addTrackToPlaylist("");
                return;
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.track = getIntent().getParcelableExtra("EXTRA_TRACK");
        if (this.track == null) {
            finish();
        }
        setContentView(R.layout.activity_move_to_playlist);
        this.playlistView = (ListView) findViewById(R.id.grid);
        this.newPlaylistButton = (ImageView) findViewById(R.id.newButton);
        this.newPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
                MoveToPlaylistActivity.this.startActivityForResult(intent, 3340);
            }
        });
        Button cancel = (Button) findViewById(R.id.cancel);
        Button ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Maps the playlist_name column to R.id.title in each row; the adapter starts with no
        // cursor and gets one from onLoadFinished.
        playlistAdapter = new PlaylistAdapter(this, new String[]{"playlist_name"}, new int[]{R.id.title});
        this.playlistView.setAdapter(playlistAdapter);
        this.playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cursor adapter returns its shared Cursor moved to this position, so the name
                // is read right away, before anything moves it again.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    MoveToPlaylistActivity.this.addTrackToPlaylist(cursor.getString(cursor.getColumnIndex("playlist_name")));
                }
            }
        });
        // initLoader reuses loader 12345 if it already exists, for example after a configuration
        // change, instead of querying again.
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Null projection, selection and sort order ask for every column and row of PLAYLIST_URI
        // in the provider's default order.
        return new CursorLoader(this, DBProvider.PLAYLIST_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // A null cursor is ignored, so the list already shown stays in place.
        if (this.playlistAdapter != null && cursor != null) {
            this.playlistAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loaderReset) {
        if (this.playlistAdapter != null) {
            // Releases the cursor the loader is about to close so the adapter stops reading it.
            this.playlistAdapter.swapCursor(null);
        }
    }


    /**
     * Binds rows of row_add_to_playlist with no flags; bindView only defers to the parent's
     * column-to-view binding.
     */
    protected final class PlaylistAdapter extends SimpleCursorAdapter {
        public PlaylistAdapter(Context context, String[] from, int[] to) {
            super(context, R.layout.row_add_to_playlist, null, from, to, 0);
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
    }
}
