package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Replacement for ffmpeg4android's native loader: it hands each command to Debian's ffmpeg
 * program.
 */
public class LoadJNI {
    private volatile Process process;

    /**
     * Runs the command (its first word is ffmpeg) with no standard input, writes ffmpeg's output to
     * workFolder + "vk.log" and returns when ffmpeg ends. The log's last line then tells how the
     * job ended, as GeneralUtils.getReturnCodeFromLog reads it.
     */
    public void run(String[] command, String workFolder, Context context) throws CommandValidationException {
        for (int i = 0; i + 1 < command.length; i++) {
            if (command[i].equals("-i") && !new File(command[i + 1]).isFile()) {
                throw new CommandValidationException("No such input: " + command[i + 1]);
            }
        }
        File log = new File(workFolder + "vk.log");
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).redirectOutput(log).start();
            int exitCode = process.waitFor();
            try (FileWriter writer = new FileWriter(log, true)) {
                writer.write("\n" + GeneralUtils.STATUS + (exitCode == 0 ? "Finished" : "Failed") + "\n");
            }
        } catch (IOException e) {
            throw new CommandValidationException(e.getMessage());
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the running job, if any.
     */
    public void fExit(Context context) {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }
}
