package com.jalsanor.editorfr;

public class Utilities {

    /**
     * A duration as m:ss, or as h:mm:ss from one hour on: 75500 ms gives "1:15" and 3723000 ms
     * gives "1:02:03".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;
        String secondsString = (seconds < 10 ? ":0" : ":") + seconds;
        if (hours > 0) {
            return hours + (minutes < 10 ? ":0" : ":") + minutes + secondsString;
        }
        return minutes + secondsString;
    }
}
