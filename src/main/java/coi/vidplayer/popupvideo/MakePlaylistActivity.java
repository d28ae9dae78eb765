/*
 * Asks for a new playlist name in a full-width window. A non-empty name is returned to the caller
 * with RESULT_OK in the EXTRA_ALBUM_TITLE extra before the screen finishes; an empty one shows a
 * toast and keeps it open. Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package coi.vidplayer.popupvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {
    private TextView promptView;
    private EditText playlistInput;
    private Button createButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        promptView = (TextView) findViewById(R.id.prompt);
        playlistInput = (EditText) findViewById(R.id.playlist);
        // The 200 ms delay gives the input time to be laid out and focused before the keyboard is
        // requested.
        playlistInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(playlistInput, 0);
            }
        }, 200);
        createButton = (Button) findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);

        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        final String promptText = String.format(getString(R.string.create_playlist), "");
        promptView.setText(promptText);
    }

    /**
     * Field initializers run before onCreate, so this listener exists when createButton is wired
     * to it.
     */
    private View.OnClickListener createClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String newPlaylistName = playlistInput.getText().toString();
            // getText().toString() does not return null, so length decides; whitespace-only input
            // such as two spaces has length 2 and is accepted.
            if (newPlaylistName != null && newPlaylistName.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", newPlaylistName));
                finish();
            } else
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
        }
    };
}
