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
     * job ended, as GeneralUtils.getReturnCodeFromLog reads it; a command that can't be run as
     * given ends the log as failed too.
     */
    public void run(String[] command, String workFolder, Context context) throws CommandValidationException {
        File log = new File(workFolder + "vk.log");
        String problem = null;
        int exitCode = -1;
        for (int i = 0; i + 1 < command.length; i++) {
            if (command[i].equals("-i") && !new File(command[i + 1]).isFile()) {
                problem = "No such input: " + command[i + 1];
            }
        }
        try {
            if (problem == null) {
                process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(new File("/dev/null")).redirectOutput(log).start();
                exitCode = process.waitFor();
            }
        } catch (IOException e) {
            problem = e.getMessage();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
        }
        try (FileWriter writer = new FileWriter(log, problem == null)) {
            writer.write((problem == null ? "" : problem) + "\n" + GeneralUtils.STATUS
                    + (exitCode == 0 ? "Finished" : "Failed") + "\n");
        } catch (IOException e) {
            problem = e.getMessage();
        }
        if (problem != null) {
            throw new CommandValidationException(problem);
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
