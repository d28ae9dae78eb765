package coi.vidplayer.popupvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public final class RateDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so the yes button can finish the activity that opened this dialog.
     */
    public Activity activity;
    public Button btnYes;
    public Button btnNo;
    public Button btnRateUs;
    LinearLayout llRateUs;

    public RateDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        final int id = v.getId();
        // The row is not one of the switch cases, so it is checked first; it opens the same store
        // page as btn_rateus.
        if (id != R.id.ll_rateus) {
            switch (id) {
                case R.id.btn_no:
                    dismiss();
                    break;
                case R.id.btn_rateus:
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                    getContext().startActivity(intent);
                    break;
                case R.id.btn_yes:
                    this.activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
            getContext().startActivity(intent);
        }
        // Reached after every branch, so the dialog closes even when yes has already finished its
        // activity.
        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // All four views come from custom_dialog and share this dialog as their click listener.
        llRateUs = (LinearLayout) findViewById(R.id.ll_rateus);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnNo = (Button) findViewById(R.id.btn_no);
        btnRateUs = (Button) findViewById(R.id.btn_rateus);
        llRateUs.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
    }
}
