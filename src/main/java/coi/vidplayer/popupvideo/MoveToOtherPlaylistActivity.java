/*
 * Lists the stored playlists and moves the EXTRA_TRACK track into the one the user taps, reporting
 * the outcome to its caller through the activity result. A CursorLoader with id 12345 reads
 * DBProvider.PLAYLIST_URI, and its cursor is fed to a SimpleCursorAdapter that shows
 * playlist_name. Tapping a row calls moveToPlaylist, which writes on a worker thread and posts
 * back through the Handler field to show a toast, set RESULT_OK or RESULT_CANCELED, and finish.
 * The new button opens MakePlaylistActivity for request 3340. The returned title is inserted as a
 * playlist, and the loader is restarted so the list shows it.
 */
package coi.vidplayer.popupvideo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.Database.DBProvider;
import coi.vidplayer.popupvideo.Database.TrackStore;

public class MoveToOtherPlaylistActivity extends Activity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Binds each cursor row's playlist_name column to the R.id.title view of row_add_to_playlist.
     */
    protected PlaylistAdapter playlistAdapter;

    private ListView listView;
    private ImageView newButton;
    private LinearLayout promptLayout;
    private Track track;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    private String playlistName;



    /**
     * Writes the playlist change through TrackStore on a new thread, using the application
     * context. The result is handed back to the UI thread through the handler, where the toast,
     * setResult and finish are done. A failed move returns RESULT_CANCELED, which the calling menu
     * ignores.
     */
    final void moveToPlaylist(final String targetPlaylist) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean moved = TrackStore.setFavoritePlaylist(getApplicationContext(),
                        MoveToOtherPlaylistActivity.this.track, targetPlaylist);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (moved) {
                            Toast.makeText(MoveToOtherPlaylistActivity.this,
                                    MoveToOtherPlaylistActivity.this.track.title
                                            + " "
                                            + getResources().getString(R.string.moved_to_playlist)
                                            + " " + targetPlaylist,
                                    Toast.LENGTH_SHORT).show();

                            // The caller sees RESULT_OK only when the move reported success.
                            setResult(Activity.RESULT_OK);
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                        }

                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only RESULT_OK for request 3340, the code used when starting
        // MakePlaylistActivity in onCreate.
        if ((resultCode != RESULT_OK) || (requestCode != 3340))
            return;

        // The title typed in MakePlaylistActivity. It is stored on a worker thread, because
        // createPlaylist writes to the database.
        final String albumTitle = data
                .getStringExtra("EXTRA_ALBUM_TITLE");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                String title = albumTitle;
                final boolean isInserted = TrackStore.createPlaylist(context, title);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInserted) {
                            // Restarting the same loader id runs a fresh query, so the new
                            // playlist appears in the list.
                            getLoaderManager().restartLoader(12345, null,
                                    MoveToOtherPlaylistActivity.this);
                        } else {
                            // The list is left as it was when the insert reports failure.
                            Toast.makeText(MoveToOtherPlaylistActivity.this,
                                    R.string.playlist_created_fail,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                moveToPlaylist("");
                break;

            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // Closes at once when no track was passed, before any view is set up, so the rest of the
        // class can rely on track being non-null.
        if (this.track == null) {
            finish();
            return;
        }

        this.playlistName = this.track.playlist;
        setContentView( R.layout.activity_move_to_other_playlist);

        this.listView = ((ListView) findViewById(R.id.grid));
        this.promptLayout = ((LinearLayout) findViewById(R.id.promptSec));

        Button cancelButton = (Button) findViewById(R.id.cancel);

        cancelButton.setOnClickListener(this);

        this.newButton = ((ImageView) findViewById(R.id.newButton));
        this.newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MoveToOtherPlaylistActivity.this,
                        MakePlaylistActivity.class);
                // The result for this request comes back in onActivityResult under code 3340.
                startActivityForResult(intent, 3340);
            }
        });

        String[] from = {"playlist_name"};
        int[] to = {R.id.title};

        this.playlistAdapter = new PlaylistAdapter(this, from,
                to);

        this.listView.setAdapter(this.playlistAdapter);
        this.listView
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view, int position,
                            long rowId) {
                        // For a cursor adapter, the item at a position is the shared cursor moved
                        // to that row. The name is read from it before moveToPlaylist starts its
                        // thread.
                        Object obj = parent
                                .getItemAtPosition(position);

                        if (obj != null) {
                            Cursor cursor = (Cursor) obj;
                            int i = cursor
                                    .getColumnIndex("playlist_name");

                            String name = cursor.getString(i);
                            moveToPlaylist(name);
                        }
                    }
                });
        // Starts the query for id 12345. onActivityResult restarts the same id later.
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = DBProvider.PLAYLIST_URI;
        // Passing null for projection, selection and sort returns every column and row, in the
        // order the provider chooses.
        return new CursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;

        // A null cursor is ignored, so the adapter keeps showing its previous rows.
        if ((this.playlistAdapter != null) && (cursor != null)) {
            this.playlistAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader mLoader) {
        // Detaches the cursor on reset so the adapter no longer reads from one the loader is
        // closing.
        if (this.playlistAdapter != null)
            this.playlistAdapter.swapCursor(null);
    }

    /**
     * Adds nothing beyond the fixed row layout. Its bindView only passes the call on to
     * SimpleCursorAdapter's binding of the mapped columns.
     */
    final protected class PlaylistAdapter extends SimpleCursorAdapter {

        public PlaylistAdapter(Context context, String[] from, int[] to) {
            super(context, R.layout.row_add_to_playlist, null, from, to, 0);
        }

        @Override
        public final void bindView(View tempView, Context context, Cursor c) {
            super.bindView(tempView, context, c);
        }
    }
}
