/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

public interface PlayerMarker { }
