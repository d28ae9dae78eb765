/*
 * Shows one track on its own screen: onCreate reads the Track from the EXTRA_TRACK extra, puts its
 * title in the header, and loads a PlayerFragment built from its path into the main container;
 * tapping the header image closes the screen.
 */
package coi.vidplayer.popupvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.fragment.PlayerFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleView;

    private ImageView titleImageView;

    private Intent intent;

    private Track track;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titleImage) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_window);
        intent = getIntent();
        // The starting intent must carry this extra; without it track is null and reading its
        // title below throws.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        titleView = (TextView) findViewById(R.id.title);
        titleImageView = (ImageView) findViewById(R.id.titleImage);
        titleImageView.setOnClickListener(this);
        titleView.setText(track.title);
        final PlayerFragment playerFragment = PlayerFragment.newInstance(track.path);
        getSupportFragmentManager().beginTransaction().replace(R.id.main, playerFragment).commit();
    }

}
