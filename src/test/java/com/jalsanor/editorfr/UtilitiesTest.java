/*
 * Checks milliSecondsToTimer: partial seconds are dropped, seconds get two digits, and an hour
 * field shows only from one hour on, so 3723000 ms gives 1:02:03.
 */
package com.jalsanor.editorfr;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilitiesTest {

    @Test
    public void durationsShowAsMinutesAndSecondsThenWithHours() {
        Utilities utilities = new Utilities();
        assertEquals("0:05", utilities.milliSecondsToTimer(5999));
        assertEquals("1:15", utilities.milliSecondsToTimer(75500));
        assertEquals("59:59", utilities.milliSecondsToTimer(3599000));
        assertEquals("1:02:03", utilities.milliSecondsToTimer(3723000));
    }
}
