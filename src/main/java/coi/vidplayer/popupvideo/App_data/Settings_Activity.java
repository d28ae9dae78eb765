package coi.vidplayer.popupvideo.App_data;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import coi.vidplayer.popupvideo.BaseActivity;
import coi.vidplayer.popupvideo.MainActivity;
import coi.vidplayer.popupvideo.R;

/**
 * One check box per BaseActivity flag. A flag is read when a screen or list is created, so a
 * change shows on the next one.
 */
public class Settings_Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bind(R.id.portrait_only, portraitOnly);
        bind(R.id.keep_screen_on, keepScreenOn);
        // gridRows 1 shows the video rows as a grid.
        bind(R.id.grid_rows, gridRows != 0);
    }

    private void bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        int id = box.getId();
        if (id == R.id.portrait_only) {
            portraitOnly = checked;
        } else if (id == R.id.keep_screen_on) {
            keepScreenOn = MainActivity.keepScreenOn = checked;
        } else if (id == R.id.grid_rows) {
            gridRows = checked ? 1 : 0;
        }
    }
}
