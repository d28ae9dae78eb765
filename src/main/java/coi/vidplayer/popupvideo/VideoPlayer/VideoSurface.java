/*
 * A SurfaceView with a transparent pixel format that sizes itself from the shared PlayerManager's
 * video dimensions, keeping their aspect ratio within the room the parent allows. Until both
 * dimensions are above 0, it uses the default size for the given specs.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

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
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Compares the two ratios by cross-multiplying to avoid fractions. A 1920x1080
                // video in an exact 1000x1000 box gives 1920*1000 > 1000*1080, so height becomes
                // 1000*1080/1920 = 562.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // Height follows the ratio and is only clipped to an AT_MOST bound; the width is
                // not reduced to match.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // When neither side is fixed, the view starts at the video's own size and scales
                // down to each AT_MOST bound in turn, height first and then width, recomputing the
                // other side from the ratio each time.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
