/*
 * Shows a bottom-anchored action menu for one video track that arrives as the EXTRA_TRACK extra,
 * and closes itself after most actions. onCreate reads the track and flags into fields, and every
 * row routes to onClick, which switches on the view id. The actions are: add or move the track to
 * a playlist, open its category, delete the file and its MediaStore row, rename it, share it, or
 * show file details. The playlist action starts a screen for request 20, and onActivityResult
 * broadcasts a favorites refresh when that screen returns RESULT_OK.
 */
package coi.vidplayer.popupvideo;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.Database.TrackStore;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;
import coi.vidplayer.popupvideo.utils.FormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MenuActivity extends Activity implements View.OnClickListener {

    /**
     * The track this menu acts on. Every action reads its trackId, title, path or category.
     */
    private Track track;

    private Boolean fromPlayer;
    private Boolean fromLastView;
    private TextView deleteView;
    private TextView infoView;
    private TextView editFavoriteView;
    private TextView categoryView;
    /**
     * Decides which playlist screen the add-to-playlist row opens. It is true if the caller said
     * so or if the app-wide favorites map holds the track's id.
     */
    private Boolean isFavorite;

    String playlistName;

    private TextView shareView;
    private ThumbnailCache imageLoader;
    private String favoriteDeleteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the window to the bottom edge, so the menu appears below the content it was
        // opened over.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView( R.layout.activity_menu_main);

        // Takes the loader held by the application singleton instead of creating one here.
        imageLoader = My_App.getInstance().imageLoader;

        Intent intent = getIntent();


        favoriteDeleteMessage = getString(R.string.dialog_delete_from_favorite_body);

        // Callers must pass EXTRA_TRACK. The code below reads its fields, such as category,
        // without a null check.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        // Missing boolean extras default to false, and a missing playlist name is null.
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        editFavoriteView = (TextView) findViewById(R.id.menuEditFavorite);
        shareView = (TextView) findViewById(R.id.menuShareLink);
        categoryView = (TextView) findViewById(R.id.menuCategory);
        deleteView = (TextView) findViewById(R.id.menuDelete);
        infoView = (TextView) findViewById(R.id.menuInfo);

        shareView.setText(R.string.share);
        // The favorites map is consulted only when the caller did not already say the track is a
        // favorite, so a caller's true is never overridden.
        if (!isFavorite) {
            isFavorite = My_App.getInstance().favorites.containsKey(this.track.trackId);
        }
        editFavoriteView.setVisibility(View.VISIBLE);

        // All six rows share this activity as listener, and onClick tells them apart by view id.
        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        findViewById(R.id.menuAddToPlaylist).setOnClickListener(this);

        // An empty or null category hides the row. A category such as "Music" shows the row with
        // that text.
        String category = track.category;
        if (!TextUtils.isEmpty(category)) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(category);
        } else {
            categoryView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuAddToPlaylist:
                // A favourite moves to another playlist; any other track is added to one. Both
                // answer request 20, which onActivityResult waits for.
                startActivityForResult(new Intent(this, isFavorite ? MoveToOtherPlaylistActivity.class
                        : MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", track), 20);
                break;
            case R.id.menuCategory:
                Track categoryTrack = new Track();

                categoryTrack.trackId = this.track.category;
                categoryTrack.title = this.track.category;
                categoryTrack.playlist = "studiovideo";

                startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_TRACK", categoryTrack));
                // Closes the menu so that going back from the category screen does not return
                // here.
                finish();

                break;
            case R.id.menuDelete:

                final Context context = this;

                // The path, id and title are copied into finals because the dialog's callback runs
                // later, inside an anonymous class.
                final String dataFilePath = track.path;
                final String id = track.trackId;
                final String title = track.title;

                Builder builder = new Builder(this);
                // The title string gets a trailing space and is reused in the message, which reads
                // as the title string, the track title, " ?", then the path on a new line.
                String dialogTitle = getString(R.string.dialog_delete_from_media_title) + " ";
                builder.setTitle(dialogTitle);
                builder.setMessage(dialogTitle + title + " ?\n" + dataFilePath);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        boolean isRemoved = false;
                        try {
                            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                            // With an empty path nothing is deleted, isRemoved stays false, and
                            // the failure toast is shown.
                            if (!TextUtils.isEmpty(dataFilePath)) {
                                File dataFile = new File(dataFilePath);
                                final boolean deleted;
                                // A file that no longer exists counts as a failed delete, and its
                                // MediaStore row is then left alone.
                                if (dataFile.exists()) {
                                    deleted = dataFile.delete();
                                } else {
                                    deleted = false;
                                }

                                boolean success = deleted;

                                if (deleted) {
                                    // Removes the matching row from the external video table by
                                    // _id, using the track id. A result of 0 means no row matched.
                                    int deletedRows = context.getContentResolver().delete(externalUri, "_id=" + id, null);
                                    success = deleted;

                                    // Success needs both the file delete and at least one removed
                                    // MediaStore row.
                                    if (deletedRows <= 0) {
                                        success = false;
                                    }

                                    // The app's own track record goes with the file. The delete
                                    // counts as done only when the MediaStore row went too.
                                    TrackStore.removeFavorite(context, id);
                                    if (success) {
                                        isRemoved = true;
                                    }
                                }
                            }

                            // Only a full success closes the menu. Otherwise the menu stays open
                            // and the same toast as the catch branch is shown.
                            if (isRemoved) {
                                finish();
                            } else {
                                Toast.makeText(MenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            // Any exception thrown during the delete or the resolver call ends
                            // here with the same message.
                            Toast.makeText(MenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;


            case R.id.menuEditFavorite:
                final Track editTrack = track;

                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.dialog_edit_video, null);
                final EditText text = ((EditText) promptsView.findViewById(R.id.titleEdit));
                // Any exception here, such as a null title, is swallowed and leaves the field
                // empty for the user to fill.
                try {
                    final String toRename = editTrack.title;

                    text.setText(toRename);
                    // Puts the cursor after the last character so typing appends to the current
                    // title.
                    text.setSelection(toRename.length());
                } catch (Exception ignored) {
                }

                Builder build = new Builder(this);
                build.setTitle(R.string.rename);
                build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so an input of only spaces counts as empty
                        // and nothing is renamed.
                        String title = text.getText().toString().trim();
                        if (TextUtils.isEmpty(title)) {
                            Toast.makeText(MenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                        } else {
                            // The rename runs off the UI thread, and its result is never reported
                            // back to this screen.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Uses the application context because finish()
                                            // below does not wait for the rename, which may
                                            // still run after this activity is gone.
                                            TrackStore.editFavorite(getApplicationContext(), editTrack, title);
                                        }
                                    }).start();


                                }
                            }).start();

                            // Closes the menu right after starting the rename, without waiting for
                            // it to finish.
                            finish();
                        }
                    }
                });

                build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                build.setView(promptsView);
                build.show();
                break;

            case R.id.menuShareLink:

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("studiovideo/*");

                Uri fileUri = Uri.parse("file:///" + this.track.path);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);

                // The chooser opens only when FormatUtils.canHandle accepts the intent. Otherwise
                // a toast is shown. The menu closes in both cases.
                if (FormatUtils.canHandle(this, shareIntent)) {
                    startActivity(android.content.Intent.createChooser(shareIntent,
                            getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }

                finish();

                break;

            case R.id.menuInfo:
                final String infoTitle = track.title;
                final String filePath = track.path;

                // Without a path, no info dialog appears and the menu stays open.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }

                // Declared outside the try so the finally block can release it on every path.
                MediaMetadataRetriever mRetriever  = null;

                // Collects one HTML line per detail, each ended by <br>. Html.fromHtml turns the
                // lines into the dialog message.
                StringBuilder msgBuffer = new StringBuilder();

                File mFile = new File(filePath);
                String absolutePath = mFile.getAbsolutePath();

                try {
                    try {
                        mRetriever = new MediaMetadataRetriever();
                        FileInputStream inputStream = new FileInputStream(mFile);

                        // The retriever reads from the stream's file descriptor. The stream is
                        // closed once setDataSource has returned or thrown.
                        try {
                            mRetriever.setDataSource(inputStream
                                    .getFD());
                        } finally {
                            inputStream.close();
                        }

                        // Width and height lines are added only when the retriever returns a
                        // non-empty value for them.
                        String resolution = mRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        if (!(TextUtils.isEmpty(resolution))) {
                            msgBuffer.append(FormatUtils.getLabel(this,
                                    R.string.video_width))
                                    .append(": ")
                                    .append(resolution).append("<br>");
                        }
                        resolution = mRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        if (!(TextUtils.isEmpty(resolution))) {
                            msgBuffer.append(FormatUtils.getLabel(this,
                                    R.string.video_height)).append(": ")
                                    .append(resolution).append("<br>");
                        }

                        try {
                            // The duration comes back in milliseconds and is divided into whole
                            // seconds before formatting. For example, 125400 ms becomes 125. A
                            // missing value makes Integer.valueOf throw, the inner catch logs it,
                            // and the duration line is left out.
                            int durTime = Integer.valueOf(mRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            msgBuffer.append(FormatUtils.getLabel(this,
                                    R.string.duration)).append(": ")
                                    .append(FormatUtils.formatDuration(durTime / 1000)).append("<br>");
                        } catch (Exception durationException) {
                            durationException.printStackTrace();
                        }

                        try {
                            // The size comes from File.length in bytes, formatted by
                            // FormatUtils.formatSize.
                            String fileSize = FormatUtils.formatSize(mFile.length());

                            msgBuffer.append(FormatUtils.getLabel(this,
                                    R.string.size)).append(": ").append(fileSize)
                                    .append("<br>");
                        } catch (Exception sizeException) {
                            sizeException.printStackTrace();
                        }


                        // Each permission check becomes the localized yes or no string.
                        String answer = mFile.canRead() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(FormatUtils.getLabel(this,
                                R.string.can_read)).append(": ")
                                .append(answer).append("<br>");
                        answer = mFile.canWrite() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(FormatUtils.getLabel(this,
                                R.string.can_write)).append(": ")
                                .append(answer).append("<br>");
                        answer = mFile.canExecute() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(
                                FormatUtils.getLabel(this,
                                        R.string.can_execute)).append(": ")
                                .append(answer).append("<br>");

                        Date lastModifiedDate = new Date(mFile.lastModified());
                        // Formats the modification time as day, short month name and year, with
                        // the 24-hour time in parentheses, in the device locale.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "d MMM yyyy (HH:mm)",
                                Locale.getDefault());

                        msgBuffer.append(FormatUtils.getLabel(this, R.string.modified))
                                .append(": ").append(sdf.format(lastModifiedDate))
                                .append("<br>");

                        if (!TextUtils.isEmpty(absolutePath)) {
                            msgBuffer.append(FormatUtils.getLabel(
                                    this, R.string.fullPath)).append(": ")
                                    .append(absolutePath).append("<br>");
                        }

                        final Builder infoDialog = new Builder(this);
                        // String.valueOf makes a null title show as the text "null" instead of
                        // failing.
                        infoDialog.setTitle(String.valueOf(infoTitle));
                        infoDialog.setMessage(Html.fromHtml(msgBuffer.toString()));

                        // On this path, closing the dialog leaves the menu open.
                        infoDialog.setNegativeButton(R.string.close,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        infoDialog.create().show();
                    } catch (Exception ex) {
                        // metadata could not be read: show the file details only
                        ex.printStackTrace();

                        // Fallback when the retriever fails, for example on a file it cannot
                        // parse. It appends the same file details, but without width, height or
                        // duration.
                        try {
                            String fileSize = FormatUtils.formatSize(mFile.length());

                            msgBuffer.append(FormatUtils.getLabel(this,
                                    R.string.size)).append(": ").append(fileSize)
                                    .append("<br>");
                        } catch (Exception sizeException) {
                            sizeException.printStackTrace();
                        }

                        String answer = mFile.canRead() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(FormatUtils.getLabel(this,
                                R.string.can_read)).append(": ")
                                .append(answer).append("<br>");
                        answer = mFile.canWrite() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(FormatUtils.getLabel(this,
                                R.string.can_write)).append(": ")
                                .append(answer).append("<br>");
                        answer = mFile.canExecute() ? getString(R.string.yes)
                                : getString(R.string.no);
                        msgBuffer.append(
                                FormatUtils.getLabel(this,
                                        R.string.can_execute)).append(": ")
                                .append(answer).append("<br>");

                        Date lastModifiedDate = new Date(mFile.lastModified());
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "d MMM yyyy (HH:mm)",
                                Locale.getDefault());

                        msgBuffer.append(FormatUtils.getLabel(this, R.string.modified))
                                .append(": ").append(sdf.format(lastModifiedDate))
                                .append("<br>");

                        if (!TextUtils.isEmpty(absolutePath)) {
                            msgBuffer.append(FormatUtils.getLabel(
                                    this, R.string.fullPath)).append(": ")
                                    .append(absolutePath).append("<br>");
                        }

                        final Builder infoDialog = new Builder(this);
                        infoDialog.setTitle(String.valueOf(infoTitle));
                        infoDialog.setMessage(Html.fromHtml(msgBuffer.toString()));

                        infoDialog.setNegativeButton(R.string.close,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Unlike the success path, closing this dialog also closes
                                        // the menu.
                                        finish();
                                    }
                                });
                        infoDialog.create().show();
                    }
                } finally {
                    // Releases the retriever whether or not a dialog was built. Errors during
                    // release are only logged.
                    try {
                        if (mRetriever  != null) {
                            mRetriever .release();
                            Log.i("mRetriever", "mRetriever release()");
                        } else {
                            // The retriever is null here only if its constructor threw.
                            Log.i("mRetriever", "mRetriever is null");
                        }
                    } catch (Exception releaseException) {
                        releaseException.printStackTrace();
                    }
                }
                break;
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 20 with RESULT_OK. It tells listeners to refresh
        // favorites, then closes the menu.
        if ((requestCode != 20) || (resultCode != RESULT_OK))
            return;

        // Receivers must listen for exactly this action string to refresh their favorites.
        sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
        finish();
    }


}
