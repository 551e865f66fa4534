/*
 * Downloads a PDF over HTTP into a file the caller supplies, on a background thread, reports byte
 * progress, and hands the finished file to the attached view callback. Callers set the target
 * file, URL and optional credentials before the task runs. onPreExecute deletes any existing file,
 * doInBackground streams the response body into it, and onPostExecute delivers the file, or null
 * on failure or cancellation. Basic credentials take precedence over the cached auth token, which
 * is sent only for hosted documents. Both streams are held in fields so closeSources can release
 * them from the finally block, and mLock guards the file and the output stream.
 */
package com.obmebex.mobile.task;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.callback2.FileCallback;
import app.categories.AppCache;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadPDFTask extends BaseDownloadTask<FileCallback, Long, File> {

    private File pdf;
    //Basic Auth
    private String pdfPassAuth;
    private String pdfUserAuth;
    private String url;
    /**
     * Guards the pdf file and the output stream, so deleting, writing and closing the file do not
     * interleave.
     */
    private final Object mLock = new Object();
    //Streams
    private FileOutputStream fos = null;
    private InputStream inputStream = null;
    /**
     * When true and no Basic credentials are set, the cached AppCache auth token is sent as the
     * Authorization header.
     */
    private boolean isHosted;


    public DownloadPDFTask(boolean isHosted) {
        this.isHosted = isHosted;
    }

    /**
     * Closes any currently opened resources to avoid leaking them.
     */
    private void closeSources() {

        // Each stream field is set to null after closing, so a second call finds nothing to close;
        // a close error is only logged.
        synchronized (mLock) {
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.toString());
            }
        }

        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
    }

    public String getPdfPassAuth() {
        return pdfPassAuth;
    }

    public String getPdfUserAuth() {
        return pdfUserAuth;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Remove any old pdf
        synchronized (mLock) {
            // A null file is skipped, and the result of delete is ignored.
            if (pdf != null)
                if (pdf.exists()) {
                    pdf.delete();
                }
        }

    }

    public void setPDFFile(File pdf) {
        this.pdf = pdf;
    }


    public void setPdfPassAuth(String pdfPassAuth) {
        this.pdfPassAuth = pdfPassAuth;
    }

    public void setPdfUserAuth(String pdfUserAuth) {
        this.pdfUserAuth = pdfUserAuth;
    }

    public void setURL(String url) {
        this.url = url;
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        if (isViewRefAttached()) {
            getViewRef().onFileReady(result);
        }
    }

    @Override
    public void onProgressUpdate(Long... values) {
        if (isViewRefAttached()) {
            // Progress is published as (downloaded, total), so the view gets total first and the
            // downloaded count second, both cut to int; for example (1024, 4096) becomes
            // onSizeChanged(4096, 1024).
            getViewRef().onSizeChanged(values[1].intValue(), values[0].intValue());
        }
    }

    @Override
    public File doInBackground(Void... params) {
        Response response = null;

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            String basicAuth = null;
            // Both user and password must be non-empty; with only one of them set, no Basic header
            // is built and the token fallback below applies.
            if (getPdfPassAuth() != null && !getPdfPassAuth().isEmpty() && getPdfUserAuth() != null && !getPdfUserAuth().isEmpty()) {
                final String credentials = getPdfUserAuth() + ":" + getPdfPassAuth();
                // The credentials are joined as user:password and Base64-encoded with NO_WRAP, so
                // the header value has no line breaks.
                basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            }
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.addHeader("Accept", "application/json, text/html; charset=utf-8");
            if (basicAuth != null) {
                builder.addHeader("Authorization", basicAuth);
            } else if (isHosted && AppCache.authToken != null) {
                builder.addHeader("Authorization", AppCache.authToken);
            }
            Request request = builder.build();

            response = client.newCall(request).execute();
            final ResponseBody entity = response.body();

            // A non-2xx status or a missing body yields null, which onPostExecute passes to the
            // view unchanged.
            if (!response.isSuccessful() || entity == null) {
                return null;
            }

            inputStream = entity.byteStream();
            // contentLength is -1 when the server sends no size, and then no progress is published
            // at all.
            final long total = entity.contentLength(); // bytes
            long downloaded = 0; // downloaded so far
            byte data[] = new byte[2048];
            int byteCount = 0;

            if (total != -1) { //We know the total size
                publishProgress(0L, total);
            }

            synchronized (mLock) {
                fos = new FileOutputStream(pdf);

                while ((byteCount = inputStream.read(data)) != -1) {
                    // Cancellation is checked before each 2048-byte chunk is written and once more
                    // after the loop; either way null is returned, the partly written file stays
                    // in place, and the finally block still closes the streams and the response.
                    if (isCancelled()) {
                        return null;
                    }

                    fos.write(data, 0, byteCount);
                    downloaded += byteCount;
                    if (total != -1) {
                        publishProgress(downloaded, total);
                    }
                }

                if (isCancelled()) {
                    return null;
                }
                return pdf;
            }
        } catch (Exception e) {
            // Any exception is logged and execution falls through to return null.
            Log.e(getClass().getSimpleName(), e.toString());
        } finally {
            if (response != null) {
                response.close();
            }

            closeSources();
        }
        return null;
    }
}
