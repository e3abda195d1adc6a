// Stand-in for the Fast Android Networking library (not served): a download that fetches the URL
// with HttpURLConnection off the main thread and writes dirPath/fileName (making the folder).
// The listener is told on the main thread; an HTTP error status or an I/O failure goes to onError
// and leaves no file behind.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ANRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public void startDownload(final DownloadListener downloadListener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ANError error = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            downloadListener.onDownloadComplete();
                        } else {
                            downloadListener.onError(error);
                        }
                    }
                });
            }
        }).start();
    }

    private ANError download() {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new ANError("HTTP " + code, null);
            }
            new File(dirPath).mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return null;
        } catch (IOException e) {
            return new ANError(e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * The priority is accepted and dropped in this stub, where every download gets its own
         * thread at once; the Fast Android Networking library uses the priority to order requests
         * in its queue.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        /**
         * The tag is dropped here as well, unlike the library, which keeps it so that requests can
         * be cancelled by tag.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
