/*
 * Fragment that shows one title on a simple card: newInstance stores the title in the arguments,
 * onCreate copies it into the title field, and onCreateView inflates the card and sets that text.
 * It must be built through newInstance, since onCreate reads the arguments without a null check.
 */
package coi.vidplayer.popupvideo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public final class CardFragment extends Fragment {
    private String title;

    /**
     * The title goes in the arguments bundle, which the system keeps when it recreates the fragment.
     */
    public static CardFragment newInstance(String title) {
        CardFragment f = new CardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("title");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the view unattached; the fragment manager attaches
        // the returned view itself.
        View v = inflater.inflate(R.layout.gift_fr_simple_card, null);
        ((TextView) v.findViewById(R.id.card_title_tv)).setText(this.title);
        return v;
    }
}
