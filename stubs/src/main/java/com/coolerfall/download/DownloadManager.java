// Stand-in for the coolerfall download manager's DownloadManager: runs each request on its own
// thread pool (higher priority first), fetching the URL with OkHttp into the destination file;
// retries failed attempts up to the request's retryTime, and reports onStart, onProgress,
// onRetry, onSuccess and onFailure on the main thread. cancel(id) and release() stop downloads
// and silence their callbacks.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class DownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;

    private DownloadManager(Builder builder) {
        downloader = builder.downloader != null ? builder.downloader
                : OkHttpDownloader.create(new OkHttpClient());
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize,
                0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    public int add(DownloadRequest request) {
        Task task = new Task(NEXT_ID.getAndIncrement(), request);
        tasks.put(task.id, task);
        executor.execute(task);
        return task.id;
    }

    public boolean cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    public void release() {
        for (Task task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
        executor.shutdownNow();
    }

    private final class Task implements Runnable, Comparable<Task> {

        final int id;
        final DownloadRequest request;
        volatile boolean cancelled;
        volatile Call call;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            for (int attempt = 0; !cancelled; attempt++) {
                int statusCode = 0;
                try {
                    call = downloader.newCall(request.url);
                    if (cancelled) {
                        return;
                    }
                    Response response = call.execute();
                    try {
                        statusCode = response.code();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + statusCode + " for " + request.url);
                        }
                        if (download(response)) {
                            tasks.remove(id);
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    request.downloadCallback.onSuccess(id, request.destinationFilePath);
                                }
                            });
                        }
                        return;
                    } finally {
                        response.body().close();
                    }
                } catch (IOException e) {
                    if (cancelled) {
                        return;
                    }
                    final int status = statusCode;
                    final String message = e.toString();
                    if (attempt >= request.retryTime) {
                        tasks.remove(id);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                request.downloadCallback.onFailure(id, status, message);
                            }
                        });
                        return;
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            request.downloadCallback.onRetry(id);
                        }
                    });
                    try {
                        Thread.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }

        // Writes the body to the destination; false when cancelled part way (the part is deleted).
        private boolean download(Response response) throws IOException {
            final long totalBytes = response.body().contentLength();
            deliver(new Runnable() {
                @Override
                public void run() {
                    request.downloadCallback.onStart(id, totalBytes);
                }
            });
            File destination = new File(request.destinationFilePath);
            File parent = destination.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long written = 0;
            long lastProgressNanos = System.nanoTime();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    long now = System.nanoTime();
                    if (totalBytes > 0 && now - lastProgressNanos >= request.progressIntervalMillis * 1000000L) {
                        lastProgressNanos = now;
                        progress(written, totalBytes);
                    }
                }
            } finally {
                out.close();
            }
            if (cancelled) {
                destination.delete();
                return false;
            }
            if (totalBytes > 0) {
                progress(written, totalBytes);
            }
            return true;
        }

        private void progress(final long bytesWritten, final long totalBytes) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    request.downloadCallback.onProgress(id, bytesWritten, totalBytes);
                }
            });
        }

        private void deliver(final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }
    }

    public static final class Builder {

        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        // The context only serves the real library's defaults; every request here names its file.
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
