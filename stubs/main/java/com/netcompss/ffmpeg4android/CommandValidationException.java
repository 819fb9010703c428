package com.netcompss.ffmpeg4android;

/**
 * Replacement for ffmpeg4android: thrown when a command can't be run as given.
 */
public class CommandValidationException extends Exception {

    public CommandValidationException(String message) {
        super(message);
    }
}
