// Stand-in for libffmpeg's FFmpeg: instead of the bundled Android binary it hands each command to
// Debian's /usr/bin/ffmpeg, runs it off the main thread and reports onStart, onProgress (each
// output line), onSuccess/onFailure (the whole output) and onFinish on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Process> running = new ArrayList<>();

    private FFmpeg() {
    }

    /**
     * The context is ignored here, whereas libffmpeg keeps it to find the binary it installs.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (!new File(BINARY).canExecute()) {
            throw new FFmpegNotSupportedException(BINARY + " is not installed");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    /**
     * Unlike libffmpeg, which throws FFmpegCommandAlreadyRunningException while a command is still
     * running, this stub starts each call on its own thread, so several commands can run at once
     * and killRunningProcesses destroys them all.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                Process process = null;
                try {
                    // No stdin, so ffmpeg never waits for an answer (e.g. to "Overwrite? [y/N]").
                    process = new ProcessBuilder(command).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    synchronized (running) {
                        running.add(process);
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progressLine = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progressLine);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException e) {
                    output.append(e.toString());
                } catch (InterruptedException e) {
                    output.append(e.toString());
                } finally {
                    if (process != null) {
                        synchronized (running) {
                            running.remove(process);
                        }
                    }
                }
                final boolean succeeded = success;
                final String result = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "FFmpeg-execute").start();
    }

    public boolean killRunningProcesses() {
        synchronized (running) {
            for (Process process : running) {
                process.destroy();
            }
            boolean killed = !running.isEmpty();
            running.clear();
            return killed;
        }
    }
}
