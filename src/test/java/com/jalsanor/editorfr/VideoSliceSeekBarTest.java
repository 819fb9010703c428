/*
 * Checks the two-thumb slice bar by sending touch drags and setter calls to one bar laid out in
 * setUp, and reads both the getters and the values that the listener reports into the reported
 * array. Each drag is a down, move and up at one height, so only the x positions choose a thumb
 * and its new value.
 */
package com.jalsanor.editorfr;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarTest {
    private VideoSliceSeekBar slice;
    private final int[] reported = new int[2];

    /**
     * A bar 1000 px wide over 0..9800 ms, whose thumbs have a radius of 10 px: x = 10 + ms / 10.
     */
    @Before
    public void setUp() {
        // Laid out directly at 1000 by 40 px, with no parent, so the x-to-ms mapping holds for the
        // touches below.
        slice = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
        slice.layout(0, 0, 1000, 40);
        slice.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                reported[0] = leftThumb;
                reported[1] = rightThumb;
            }
        });
        slice.setMaxValue(9800);
        slice.setLeftProgress(0);
        slice.setRightProgress(9800);
        // Thumbs must stay at least 980 ms apart.
        slice.setProgressMinDiff(980);
    }

    private void drag(float from, float to) {
        long now = SystemClock.uptimeMillis();
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 20, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 20, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 20, 0));
    }

    @Test
    public void draggingMovesTheNearerThumbAndReportsBoth() {
        // x 20 is nearest the left thumb at x 10; moving to x 210 gives (210 - 10) * 10 = 2000 ms.
        drag(20, 210);
        assertEquals(2000, slice.getLeftProgress());
        // x 980 is nearest the right thumb at x 990; x 510 gives 5000 ms, and the listener then
        // holds both values.
        drag(980, 510);
        assertEquals(5000, slice.getRightProgress());
        assertEquals(2000, reported[0]);
        assertEquals(5000, reported[1]);
    }

    @Test
    public void thumbsStayTheMinimumDifferenceApartAndWithinTheBar() {
        // x 900 would be 8900 ms, but the left thumb stops at the right's 9800 minus 980 = 8820.
        drag(20, 900);
        assertEquals(9800 - 980, slice.getLeftProgress());
        // A right value below the left thumb is refused, and the right thumb stays at 9800.
        slice.setRightProgress(100);
        assertEquals(9800, slice.getRightProgress());
        // x 900 is nearest the left thumb at about x 892; a drag to x -50 clamps it to 0, and 0 is
        // reported.
        drag(900, -50);
        assertEquals(0, slice.getLeftProgress());
        assertEquals(0, reported[0]);
    }

    @Test
    public void aBlockedSliceIgnoresTouches() {
        // While blocked, the same drag that later gives 5000 ms leaves the left thumb at 0.
        slice.setSliceBlocked(true);
        drag(20, 510);
        assertEquals(0, slice.getLeftProgress());
        slice.setSliceBlocked(false);
        drag(20, 510);
        assertEquals(5000, slice.getLeftProgress());
    }
}
