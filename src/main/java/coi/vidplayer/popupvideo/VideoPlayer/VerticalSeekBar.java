/*
 * A SeekBar that is measured and drawn a quarter turn round so it runs bottom to top. Width and
 * height are swapped in measuring and in size changes. The canvas is rotated by -90 degrees and
 * shifted before the normal drawing, and touches set progress from the vertical position. Padding
 * is zeroed at each of these steps.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPadding(0, 0, 0, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setPadding(0, 0, 0, 0);
    }

    protected void onDraw(Canvas c) {
        this.setPadding(0, 0, 0, 0);
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int width, int height) {
        // Measures with the two specs exchanged and then swaps the result, so the view's height
        // becomes the bar's length.
        super.onMeasure(height, width);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        this.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
        this.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top of the bar maps to max and the bottom to 0. With max 100 and height 200,
                // a touch at y 50 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

}
