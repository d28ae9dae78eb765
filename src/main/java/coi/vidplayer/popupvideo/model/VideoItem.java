package coi.vidplayer.popupvideo.model;

import java.io.Serializable;

/**
 * One entry of the players' queue. duration and position are in milliseconds.
 */
public class VideoItem implements Serializable {
    public String title;
    public String path;
    public int duration;
    public int position;
}
