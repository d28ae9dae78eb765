/*
 * Turns a touch stream into either a tap or a swipe locked to one axis, calling hooks that
 * subclasses supply. Each gesture is undecided after ACTION_DOWN. The first move whose horizontal
 * or vertical travel from the down point exceeds 100 pixels fixes the axis and calls onSwipeStart,
 * and later moves report direction and distance through onSwipeMove. ACTION_UP ends the gesture
 * with onTap if no axis was fixed, otherwise with onSwipeEnd.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    protected float downX, downY;
    private int swipeState;
    private float lastX, lastY;

    public abstract void onTap();

    public abstract void onSwipeStart(int swipeDirection);

    public abstract void onSwipeMove(int swipeDirection, float length);

    public abstract void onSwipeEnd();

    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = e.getX();
                this.downY = e.getY();
                swipeState = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                float xDelta, yDelta;
                // Until an axis is fixed, distance is measured from the down point. Afterwards it
                // is measured from lastX/lastY, which are set only when the swipe starts, so each
                // move reports its total distance from that start point.
                if (swipeState == 0) {
                    xDelta = e.getX() - downX;
                    yDelta = e.getY() - downY;
                }
                else {
                    xDelta = e.getX() - lastX;
                    yDelta = e.getY() - lastY;
                }

                // swipeState 0 is undecided, 1 horizontal and 2 vertical. Horizontal is tested
                // first, so a move of dx 120, dy 150 becomes a horizontal swipe.
                if (swipeState == 0 && Math.abs(xDelta) > 100) {
                    swipeState = 1;
                    lastX = e.getX();
                    lastY = e.getY();

                    int swipeDirection;
                    if (xDelta > 0)
                        swipeDirection = SwipeDirection.RIGHT;
                    else
                        swipeDirection = SwipeDirection.LEFT;
                    onSwipeStart(swipeDirection);
                }
                else if (swipeState == 0 && Math.abs(yDelta) > 100) {
                    swipeState = 2;
                    lastX = e.getX();
                    lastY = e.getY();

                    int swipeDirection;
                    if (yDelta > 0)
                        swipeDirection = SwipeDirection.DOWN;
                    else
                        swipeDirection = SwipeDirection.UP;
                    onSwipeStart(swipeDirection);
                }

                // On the event that fixes the axis, xDelta is still measured from the down point
                // (for example 120). Later moves measure from the start point, so the length drops
                // back near 0. The sign becomes the direction and the length is made positive, so
                // moving back past the start point switches the direction to LEFT.
                if (swipeState == 1) {
                    int swipeDirection;
                    if (xDelta > 0)
                        swipeDirection = SwipeDirection.RIGHT;
                    else {
                        swipeDirection = SwipeDirection.LEFT;
                        xDelta = -xDelta;
                    }
                    onSwipeMove(swipeDirection, xDelta);
                }
                else if (swipeState == 2) {
                    if (yDelta > 0)
                        onSwipeMove(SwipeDirection.DOWN, yDelta);
                    else
                        onSwipeMove(SwipeDirection.UP, -yDelta);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap is any gesture that never passed 100 pixels on either axis. ACTION_CANCEL
                // leaves swipeState as it is, and the next ACTION_DOWN resets it.
                if (swipeState == 0) {
                    onTap();
                } else {
                    onSwipeEnd();
                    swipeState = 0;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture's MOVE and
        // UP events coming to this listener.
        return true;
    }

    public static final class SwipeDirection {

        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int UP = 3;
        public static final int DOWN = 4;

        protected SwipeDirection() {
        }

    }
}
