/*
 * A shared singleton keeps one listener, set through the chainable setter before performUpload.
 * Each upload runs on a new thread and streams the file as the body of a POST to the server's
 * /upload?filename=encoded-name. The first line of the reply is handed back as the file's URL.
 */
package net.garrimex.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.garrimex.a.a_2;

/**
 * Uploads a file to the server at a_2.b and hands back the URL it answers with.
 */
public class UploadFileHelper {

    private static final UploadFileHelper INSTANCE = new UploadFileHelper();
    private OnUploadFileListener onUploadFileListener;

    public static UploadFileHelper getInstance() {
        return INSTANCE;
    }

    public UploadFileHelper setOnUploadFileListener(OnUploadFileListener onUploadFileListener) {
        this.onUploadFileListener = onUploadFileListener;
        return this;
    }

    /**
     * Posts the file's bytes off the main thread; the listener gets the reply's URL on the main
     * thread. A failure calls nothing.
     */
    public void performUpload(File file) {
        // The listener is read once here, so a later setOnUploadFileListener does not redirect an
        // upload that has already started.
        OnUploadFileListener listener = onUploadFileListener;
        new Thread(() -> {
            try {
                URL upload = new URL(String.format("%s/upload?filename=%s", a_2.b, URLUtils.encode(file.getName())));
                HttpURLConnection connection = (HttpURLConnection) upload.openConnection();
                // With doOutput set, HttpURLConnection sends a POST instead of a GET.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                String url;
                // getInputStream throws IOException for a 4xx or 5xx reply, which lands in the
                // catch, so the listener is never called.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    // Only the first line counts, and an empty body gives a null URL.
                    url = reader.readLine();
                }
                // The result is posted to the main looper so that the listener runs on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> listener.onFileUploaded(url));
            } catch (IOException ignore) {
            }
        }).start();
    }

    public interface OnUploadFileListener {
        void onFileUploaded(String url);
    }
}
