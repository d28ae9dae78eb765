/*
 * Carries one video's fourteen string fields between screens as a Parcelable. writeToParcel packs
 * them into a single string array in a fixed order, and the Parcel constructor, reached through
 * CREATOR, unpacks that array by index, so both must list the fields in the same order.
 */
package coi.vidplayer.popupvideo.DB_Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the menu, the playlists and the player hand it on, under the extra "EXTRA_TRACK".
 * trackId is the media store _id; duration and dateAdded are already formatted.
 */
public class Track implements Parcelable {
    public String trackId;
    public String title;
    public String path;
    public String duration;
    public String type;
    public String dateAdded;
    public String bucketName;
    public String bucketId;
    public String category;
    public String playlist;
    public String artwork;
    public String channelId;
    public String channelTitle;
    public String publishedAt;

    public Track() {
    }

    /**
     * Reads back the array that writeToParcel wrote: index 0 is trackId and 13 is publishedAt. A
     * field added to one list but not the other shifts or drops every later value.
     */
    protected Track(Parcel in) {
        String[] values = in.createStringArray();
        trackId = values[0];
        title = values[1];
        path = values[2];
        duration = values[3];
        type = values[4];
        dateAdded = values[5];
        bucketName = values[6];
        bucketId = values[7];
        category = values[8];
        playlist = values[9];
        artwork = values[10];
        channelId = values[11];
        channelTitle = values[12];
        publishedAt = values[13];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the indexes the Parcel constructor reads, so keep the two in
        // step.
        dest.writeStringArray(new String[]{trackId, title, path, duration, type, dateAdded, bucketName,
                bucketId, category, playlist, artwork, channelId, channelTitle, publishedAt});
    }

    @Override
    public int describeContents() {
        // 0 because the track holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android unparcels a Track through this static field, and newArray supplies typed arrays.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
