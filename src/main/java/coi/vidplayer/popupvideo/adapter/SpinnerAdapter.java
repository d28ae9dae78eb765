/*
 * An ArrayAdapter of strings for a spinner that inflates its own rows, one layout for the closed
 * spinner and another for the drop-down. Each row's text view gets the item, and a folder icon is
 * added when iconType is FOLDER. Both views are built by createItemView, which is given the layout
 * to use.
 */
package coi.vidplayer.popupvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import coi.vidplayer.popupvideo.R;

public final class SpinnerAdapter extends ArrayAdapter<String> {
    private static int dropDownLayoutRes = R.layout.simple_spinner_dropdown_item;
    private static int layoutRes = R.layout.simple_spinner_item;
    private Context context;
    private int displayMode;
    private final int iconType;
    private LayoutInflater inflater;

    public static final class ItemType {
        public static final int FOLDER = 3;
        public static final int ICON = 2;
        public static final int TEXT = 1;

        protected ItemType() {
        }
    }

    public SpinnerAdapter(Context context, String[] items, int displayMode, int iconType) {
        super(context, layoutRes, items);
        this.context = context;
        this.displayMode = displayMode;
        this.iconType = iconType;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The recycled view argument is not reused, so a new row is inflated on each call.
     */
    public final View getView(int position, View view, ViewGroup viewGroup) {
        return createItemView(layoutRes, position, viewGroup);
    }

    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        return createItemView(dropDownLayoutRes, position, viewGroup);
    }

    private View createItemView(int resource, int position, ViewGroup viewGroup) {
        // The parent is passed only for layout parameters and the row is not attached, because the
        // spinner adds it itself.
        View row = this.inflater.inflate(resource, viewGroup, false);
        // Both layouts must contain views with the ids text and img; otherwise findViewById
        // returns null and setText throws.
        TextView textView = (TextView) row.findViewById(R.id.text);
        ImageView imageView = (ImageView) row.findViewById(R.id.img);
        textView.setText(getItem(position));
        // Only FOLDER sets the folder drawable; TEXT and ICON leave the image the layout defines.
        if (this.iconType == ItemType.FOLDER) {
            imageView.setImageResource(R.drawable.icon_folder);
        }
        return row;
    }
}
