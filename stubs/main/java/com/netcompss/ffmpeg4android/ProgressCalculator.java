package com.netcompss.ffmpeg4android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for ffmpeg4android: reads a job's progress from ffmpeg's log.
 */
public class ProgressCalculator {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");
    private final String logPath;
    private double durationSeconds;

    public ProgressCalculator(String logPath) {
        this.logPath = logPath;
    }

    /**
     * 0 until the log shows the input's duration, then the percentage (at most 99) of it that
     * ffmpeg's latest time= has reached, and 100 once the job has ended.
     */
    public int calcProgress() {
        String log = GeneralUtils.readLog(logPath);
        if (log.contains(GeneralUtils.STATUS)) {
            return 100;
        }
        if (durationSeconds == 0) {
            Matcher duration = DURATION.matcher(log);
            if (!duration.find()) {
                return 0;
            }
            durationSeconds = seconds(duration);
        }
        double time = 0;
        Matcher times = TIME.matcher(log);
        while (times.find()) {
            time = seconds(times);
        }
        return (int) Math.min(99, time * 100 / durationSeconds);
    }

    public void initCalcParamsForNextInter() {
        durationSeconds = 0;
    }

    private static double seconds(Matcher matcher) {
        return Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
    }
}
