/*
 * Adapts Picasso's Downloader interface to OkHttp. load turns Picasso's network-policy flags into
 * an OkHttp CacheControl, runs the request synchronously on the calling thread, and wraps the
 * response body stream. Any status of 300 or above becomes an exception. shutdown closes only the
 * HTTP cache taken from the client at construction.
 */
package app.network;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class OkHttpDownloader implements Downloader {
    public final Call.Factory client;
    /**
     * Read from the client once at construction; it is null when the client has no cache
     * configured, which is why shutdown checks it.
     */
    public final Cache cache;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so the request goes out with OkHttp's default caching
        // behaviour.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // With FORCE_CACHE, OkHttp answers only from the cache; on a cache miss it returns
                // 504, which the status check below turns into a ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();

                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // The body is closed before throwing so the connection is released, since the caller never
        // receives this response.
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(),
                networkPolicy, responseCode);
        }

        // A non-null cacheResponse means the cache took part in the answer, including a
        // conditional request that the server confirmed.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // contentLength is -1 when the server gives no length; the returned stream stays open, and
        // the caller must close it.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                // Close failures are ignored because shutdown has no way to report them.
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
