package coi.vidplayer.popupvideo.VideoPlayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface sized to keep the aspect ratio of the video size held by the shared PlayerManager.
 */
final class VideoSurface extends SurfaceView {

    public VideoSurface(Context context) {
        super(context);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = PlayerManager.getInstance().videoWidth;
        int videoHeight = PlayerManager.getInstance().videoHeight;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Until the player reports a non-zero size, default sizing is kept; this also keeps the
        // divisions below from dividing by zero.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // 0x40000000 is MeasureSpec.EXACTLY and 0x80000000 (Integer.MIN_VALUE) is
            // MeasureSpec.AT_MOST.
            if (widthSpecMode == 0x40000000 && heightSpecMode == 0x40000000) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Shrinks whichever side is too large for the ratio; e.g. 1920x1080 video in
                // 1000x1000 gives height 1000*1080/1920 = 562.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == 0x40000000) {
                width = widthSpecSize;
                height = width * videoHeight / videoWidth;
                // Only an AT_MOST height limit clamps here; width stays as given.
                if (heightSpecMode == 0x80000000 && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == 0x40000000) {
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == 0x80000000 && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // With neither side exact, start from the video's own size and scale down for each
                // AT_MOST limit; width is checked last, so its limit wins.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == 0x80000000 && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == Integer.MIN_VALUE && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
