package com.jalsanor.editorfr;

/**
 * The file that a tool screen's player shows.
 */
public class VideoPlayerState {
    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
