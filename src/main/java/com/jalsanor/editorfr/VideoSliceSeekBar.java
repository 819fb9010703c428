/*
 * Maps milliseconds 0..maxValue to x positions inside one thumb radius of padding at each end, and
 * draws the gray full track, the selected span with its two thumbs, and an optional smaller status
 * dot. A touch picks the nearer thumb and drags it through the same clamping setters that callers
 * use. Each setter reports both values to the listener and redraws. Set the max and minimum
 * difference before placing the thumbs, since each clamp reads them and the other thumb's current
 * value.
 */
package com.jalsanor.editorfr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..max milliseconds with two thumbs that mark the slice, kept at least the minimum
 * difference apart. While a video plays, a status thumb shows where it is.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        /**
         * Called with both thumb values after every setter call, even when the clamp leaves the
         * values unchanged.
         */
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int NO_THUMB = 0, LEFT_THUMB = 1, RIGHT_THUMB = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int progressMinDiff;
    private int leftProgress, rightProgress;
    /**
     * -1 means no status dot; onDraw draws it only for values of 0 or more.
     */
    private int videoProgress = -1;
    private boolean sliceBlocked;
    /**
     * Set on ACTION_DOWN and reset by any action other than down or move, so a move with no down
     * before it moves nothing.
     */
    private int draggedThumb = NO_THUMB;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Existing thumbs are not clamped again here; a right thumb above the new max stays there
        // until it is set again.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * Moves the left thumb, at most to the minimum difference before the right one.
     */
    public void setLeftProgress(int progress) {
        // Example: right 4000 and minimum difference 1000, so a request of 3500 gives min(3500,
        // 3000) = 3000; a negative result is floored to 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        changed();
    }

    /**
     * Moves the right thumb, at least to the minimum difference after the left one.
     */
    public void setRightProgress(int progress) {
        // Example: left 2000 and minimum difference 1000, so a request of 2500 gives max(2500,
        // 3000) = 3000. The cap at maxValue wins when left plus the difference exceeds it, and
        // then the gap shrinks.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        changed();
    }

    /**
     * While blocked, touches do not move the thumbs.
     */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void videoPlayingProgress(int progress) {
        videoProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        videoProgress = -1;
        invalidate();
    }

    private void changed() {
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float thumbRadius() {
        // A quarter of the height, so each thumb's circle spans half the view's height.
        return getHeight() / 4f;
    }

    private float toX(int progress) {
        float radius = thumbRadius();
        // Example: width 500 and height 40 give a radius of 10, so progress 50 of 100 maps to 10 +
        // 480 * 50 / 100 = 250. Math.max(1, …) keeps a max of 0 from dividing by zero.
        return radius + (getWidth() - 2 * radius) * progress / Math.max(1, maxValue);
    }

    private int toProgress(float x) {
        float radius = thumbRadius();
        // Inverse of toX: with the same sizes, x 250 gives round(240 * 100 / 480) = 50. An x in
        // the padding gives values below 0 or above max, and the setters clamp them.
        return Math.round((x - radius) * maxValue / Math.max(1, getWidth() - 2 * radius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            // Returning false declines the gesture, so the view receives no further events for it.
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb, for example when both thumbs sit at the same x.
                draggedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? LEFT_THUMB : RIGHT_THUMB;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == LEFT_THUMB) {
                    setLeftProgress(toProgress(x));
                } else if (draggedThumb == RIGHT_THUMB) {
                    setRightProgress(toProgress(x));
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                draggedThumb = NO_THUMB;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float radius = thumbRadius();
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        // Draw order matters: the gray track goes first, then the span and thumbs over it, and the
        // status dot comes last so it stays on top.
        canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
        paint.setColor(Color.rgb(0x1A, 0x23, 0x7E));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, radius, paint);
        canvas.drawCircle(toX(rightProgress), y, radius, paint);
        if (videoProgress >= 0) {
            paint.setColor(Color.rgb(0xFF, 0x6F, 0x00));
            canvas.drawCircle(toX(videoProgress), y, radius / 2, paint);
        }
    }
}
