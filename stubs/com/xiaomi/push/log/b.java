// Stand-in for the Xiaomi push SDK's log uploader: jobs (b_2) collect logs, the files they make wait in
// the queue and are sent, one POST each, to their upload url.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class b {
    final Context context;
    final ConcurrentLinkedQueue<c> queue = new ConcurrentLinkedQueue<>();

    public b(Context context) {
        this.context = context;
    }

    // Sends the queued files after the delay, off the main thread; a failed one stays queued.
    static void sendQueued(final b uploader, final long delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                c job;
                while ((job = uploader.queue.poll()) != null) {
                    if (!job.upload()) {
                        uploader.queue.add(job);
                        break;
                    }
                }
            }
        }).start();
    }

    // A step that runs b() off the main thread, then c().
    abstract class b_2 {
        public abstract void b();

        public abstract void c();
    }

    // One log file waiting for upload.
    class c {
        final String url;
        final String token;
        final File file;
        final boolean removeAfter;

        c(String url, String token, File file, boolean removeAfter) {
            this.url = url;
            this.token = token;
            this.file = file;
            this.removeAfter = removeAfter;
        }

        boolean upload() {
            Request request = new Request.Builder().url(url).header("token", token)
                    .post(RequestBody.create(MediaType.get("application/zip"), file)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && removeAfter) {
                    file.delete();
                }
                return response.isSuccessful();
            } catch (IOException e) {
                return false;
            }
        }
    }
}
