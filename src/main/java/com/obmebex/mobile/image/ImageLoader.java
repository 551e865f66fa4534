/*
 * Downloads, resizes and caches a few bitmaps per URL, and shows images in views through Picasso.
 * preloadImages keeps at most the first MaxCachedItems URLs. It queues the ones not yet in
 * bitmapCache into pendingUrls, queues cached ones no longer wanted into cacheOrder, and starts a
 * thread running one of three tasks if a slot is free. processQueue drains pendingUrls: it fetches
 * each image synchronously through the shared Picasso, scales and crops it to the 0.625 height
 * ratio, stores it with its height, then evicts from cacheOrder while the cache is over its limit.
 * URLs that fail are remembered in failedUrls and skipped later.
 */
package com.obmebex.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.ImageView;

import app.categories.AppCache;
import app.gui.LoggingInterceptor;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.obmebex.mobile.restful.response.ImageServiceResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import image.prefetch.ImagePrefetchTask;
import image.prefetch.ImageSetupTask;
import image.prefetch.ImageWarmupTask;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ImageLoader {

    /**
     * Built lazily by getPicasso and shared by every later call; null until then.
     */
    public static Picasso picasso;
    /**
     * Keyed by the original URL, not the resize-service URL. It is created by preloadImages, so
     * processQueue expects preloadImages to have run first.
     */
    public static Hashtable<String, Bitmap> bitmapCache;
    /**
     * preloadImages rewrites this list and processQueue takes from its head; compound steps lock
     * on the list itself.
     */
    public final static List<String> pendingUrls = Collections.synchronizedList(
            new ArrayList<String>());
    /**
     * Cached URLs that are no longer requested, oldest first. Repeated preloadImages calls can add
     * the same URL more than once.
     */
    public final static List<String> cacheOrder = Collections.synchronizedList(
            new ArrayList<String>());
    /**
     * Heights of stored bitmaps, keyed by URL. Its null check in preloadImages also gates the
     * one-time thumbnailSize computation.
     */
    public static Hashtable<String, Integer> cachedHeights;
    public static List<String> failedUrls;
    public static int thumbnailSize;
    /**
     * Defaults to 0; processQueue reads it as the width to request from the service and to resize
     * to.
     */
    public static int targetWidth;
    /**
     * Three thread slots; preloadImages fills the first one that is empty or finished.
     */
    public static Thread firstThread;
    public static Thread secondThread;
    public static Thread thirdThread;
    /**
     * Caps both the number of URLs taken per preloadImages call and the cache size kept after
     * eviction.
     */
    private final static int MaxCachedItems = 5;
    /**
     * SmartResizeTransformation returns sources narrower or shorter than this many pixels
     * unchanged and marks their URL failed.
     */
    private final static int MaxResizeLimit = 72;
    /**
     * scaleBitmap returns null rather than scale a source with more pixels than this.
     */
    private final static int MaxPixels = 2073600;
    /**
     * Height-to-width ratio: a width of 400 gives a height of 250.
     */
    private final static double TargetRatio = 0.625;
    private final static String CacheTrasnformationKey = "SmartTransformation";
    private final static int OkHttpReadTimeoutSeconds = 60;
    private final static int OkHttpWriteTimeoutSeconds = 120;

    /**
     * Truncates toward zero: 175 * 0.625 = 109.375 becomes 109.
     */
    public static int getTargetHeight(int targetWidth) {
        return (int) (targetWidth * TargetRatio);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Picasso transformation that scales narrow images up to targetSize wide and keeps the top
     * rows down to the target height. key() is a constant, so Picasso treats every instance as the
     * same transformation whatever its size or URL.
     */
    public static class SmartResizeTransformation implements Transformation {

        public int targetSize;
        public String imageUrl;

        public SmartResizeTransformation(int targetSize, String imageUrl) {
            this.targetSize = targetSize;
            this.imageUrl = imageUrl;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            try {
                int sourceHeight = source.getHeight();
                int sourceWidth = source.getWidth();

                // Below 72 pixels on either side the bitmap is still returned, but the URL is
                // recorded as failed.
                if (sourceWidth < MaxResizeLimit || sourceHeight < MaxResizeLimit) {
                    markFailed(imageUrl);
                    return source;
                }

                // Example: targetSize 400 and width 200 give scale 2.0. If scaleBitmap refuses
                // (null), the original bitmap and height are kept.
                if (sourceWidth < targetSize) {
                    float scale = (float) targetSize / sourceWidth;
                    Bitmap scaled = scaleBitmap(source, scale);

                    if (scaled != null) {
                        source = scaled;
                        sourceHeight = scaled.getHeight();
                    }
                }

                int targetHeight = getTargetHeight(targetSize);

                // With targetSize 400, any image taller than 250 rows is cropped to its top 250.
                if (sourceHeight > targetHeight) {
                    source = cropBitmapHeight(source, targetHeight);
                }
            } catch (Exception e) {
                // Any exception ends the transformation and returns the bitmap source refers to at
                // that point.
                return source;
            }

            return source;
        }

        @Override
        public String key() {
            return CacheTrasnformationKey;
        }
    }

    /**
     * Returns the top height rows at full width. If a new bitmap was made, the source is recycled,
     * so callers must switch to the result. Heights below 1 give null; a height larger than the
     * source makes createBitmap throw.
     */
    public static Bitmap cropBitmapHeight(Bitmap source, int height) {
        if (height < 1) {
            return null;
        }

        int width = source.getWidth();
        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height);

        if (result != source) {
            source.recycle();
            source = result;
        }

        return source;
    }

    /**
     * Copies into a mutable RGB_565 bitmap, then draws it through a matrix scaled on both axes.
     * Returns null for sources above MaxPixels or a failed copy, leaving the source intact.
     * Otherwise the source and the copy are recycled, so the caller must use the returned bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        int height = source.getHeight();
        int width = source.getWidth();

        if (height * width > MaxPixels) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // RGB_565 has no alpha channel, so scaled images lose any transparency.
        Bitmap copy = source.copy(Bitmap.Config.RGB_565, true);

        if (copy == null || copy.getHeight() == 0 || copy.getWidth() == 0) {
            return null;
        }

        if (copy != source) {
            source.recycle();
            source = copy;
        }

        height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), height, matrix, true);

        if (result != source) {
            source.recycle();
            source = result;
        }

        return source;
    }

    /**
     * Centre-crops to a square of the shorter side and paints it as a circle onto a new bitmap of
     * the source's config. Example: a 300x200 source gives size 200, x offset 50, y offset 0 and
     * radius 100. A source with no config is returned unchanged.
     */
    public static class CircleTransformation implements Transformation {

        @Override public Bitmap transform(Bitmap source) {
            if (source.getConfig() == null) {
                return source;
            }

            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            if (squaredBitmap != source) {
                source.recycle();
            }

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP,
                    BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;

            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    /**
     * Routes a URL through the resize service read from AppCache. The input is returned unchanged
     * if the service or any of its five values is missing, if the URL already starts with the
     * service's server, or if encoding throws.
     */
    public static String buildImageUrl(String largeUrl, int targetSize) {
        String result = largeUrl;
        ImageServiceResponse service = AppCache.getImageServer();

        if (service != null && service.getServer() != null && service.getImageUrlKey() != null
                && service.getHeightKey() != null && service.getWidthKey()  != null
                && service.getFormatKey() != null) {
            if (!(!largeUrl.isEmpty() && largeUrl.startsWith(service.getServer()))) {
                String encodedUrl;
                try {
                    encodedUrl = URLEncoder.encode(largeUrl, "UTF-8");
                    result = formatResizeUrl(targetSize, encodedUrl, service);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Keys and values are appended straight after the server string, so that string must already
     * end with whatever starts the query. Example: targetSize 400 requests width 400, height 250
     * and a fixed jpeg format.
     */
    public static String formatResizeUrl(int targetSize, String encodedUrl,
            ImageServiceResponse service) {
        return service.getServer()
                + service.getWidthKey() + "=" + targetSize
                + "&" + service.getHeightKey() + "=" + getTargetHeight(targetSize)
                + "&" + service.getFormatKey() + "=jpeg"
                + "&" + service.getImageUrlKey() + "=" + encodedUrl;
    }

    /**
     * Does nothing without a context. If all three thread slots hold live threads, no thread is
     * started, but pendingUrls has still been rewritten.
     */
    public static void preloadImages(Context context, List<String> imageUrls, boolean isCurrentRun) {

        if (context == null) {
            return;
        }

        if (bitmapCache == null) {
            bitmapCache = new Hashtable<>();
        }

        if (cachedHeights == null) {
            cachedHeights = new Hashtable<>();
            // Computed only on the call that creates cachedHeights.
            thumbnailSize = (int) dpToPx(context, 175.0f);
        }

        // Only process the MaxCachedItems top cache items
        imageUrls = imageUrls.subList(0, Math.min(MaxCachedItems, imageUrls.size()));


        /*
         * Build the list of needed urls that are not yet in the hashtable
         * Rebuild the cache order list with everything we don't need anymore
         * (a copy: imageUrls is a view of the caller's list)
         */
        List<String> neededUrls = new ArrayList<>(imageUrls);

        // Iterates a copy of the keys. A cached URL that is still wanted is dropped from
        // neededUrls; any other is queued for eviction.
        for (String key : new ArrayList<>(bitmapCache.keySet())) {
            if (!neededUrls.contains(key)) {
                synchronized (cacheOrder) {
                    cacheOrder.add(key);
                }
            } else {
                neededUrls.remove(key);
            }
        }

        // Rewrite pending urls with the needed ones that are not cached yet
        synchronized (pendingUrls) {
            // Pending URLs not yet taken from an earlier call are discarded.
            pendingUrls.clear();
        }

        for (String url : neededUrls) {
            synchronized (pendingUrls) {
                pendingUrls.add(url);
            }
        }

        if (firstThread == null || !firstThread.isAlive()) {
            firstThread = new Thread(new ImageSetupTask(context, isCurrentRun));
            firstThread.start();
        } else if (secondThread == null || !secondThread.isAlive()) {
            secondThread = new Thread(new ImageWarmupTask(context, isCurrentRun));
            secondThread.start();
        } else if (thirdThread == null || !thirdThread.isAlive()){
            thirdThread = new Thread(new ImagePrefetchTask(context, isCurrentRun));
            thirdThread.start();
        }
    }

    /**
     * Loops until pendingUrls is empty; bitmapCache and cachedHeights must already exist. Empty,
     * already cached and previously failed URLs are skipped; URLs ending in '=' are skipped and
     * marked failed. Picasso's get() blocks and refuses to run on the main thread, so this must
     * run on a worker thread.
     */
    public static void processQueue(Context context, boolean isCurrentRun){
        while (pendingUrls.size() > 0) {
            Boolean cacheValid = false;
            String url = "";

            synchronized (pendingUrls) {
                if (pendingUrls.size() > 0) {
                    // Checked again inside the lock because another thread may have emptied the
                    // list since the loop test.
                    url = pendingUrls.remove(0);
                }
            }

            if (url.isEmpty() || bitmapCache.containsKey(url)) {
                continue;
            }
            try {
                if (!isFailed(url)) {
                    if (url.endsWith("=")) {
                        markFailed(url);
                        continue;
                    }

                    String largeThumbUrl = buildImageUrl(url, targetWidth);
                    Bitmap b = getPicasso(context.getApplicationContext()).load(largeThumbUrl).get();

                    // A null bitmap or one under 2 pixels tall counts as a failure.
                    if (b == null || b.getHeight() < 2) {
                        markFailed(url);
                    } else {
                        // SmartResize
                        int b_height = b.getHeight(),  b_width = b.getWidth();
                        int resized_height = b_height, resized_width = b_width;
                        int width = targetWidth, height = getTargetHeight(width);

                        // Scale
                        if (b.getHeight() < (int) (height / 2.0)) {
                            // Scale if image is too small
                            float scale = 2.0f;
                            // Images shorter than half the target height are doubled; with
                            // targetWidth 400 that is anything under 125 rows. resized_height is
                            // doubled even when scaleBitmap returns null, while resized_width
                            // changes only after a successful scale.
                            Bitmap scaled = scaleBitmap(b, scale);
                            resized_height = b_height * 2;

                            if (scaled != null) {
                                b = scaled;
                                resized_width = b_width * 2;
                            }
                        }

                        boolean landscape = isCurrentRun && resized_height < 0;
                        if (landscape) {
                            float targetRatioHeight = 0;
                            float scale = targetRatioHeight / resized_height;
                            resized_height = (int) (resized_height * scale);

                            Bitmap scaled = scaleBitmap(b, scale);

                            if (scaled != null) {
                                b = scaled;
                                resized_width = (int) (targetRatioHeight / resized_width * resized_width);
                            }
                        }

                        // Resize
                        if (resized_height > resized_width
                                ? resized_width > width * 0.625
                                : resized_width * 2 > width) {
                            // Reached when a portrait image is wider than 0.625 of the target
                            // width, or any other image is wider than half of it. The image is
                            // then scaled to exactly the target width: 400 / 300 gives a scale of
                            // about 1.333.
                            float scale = width / (float) resized_width;
                            Bitmap resized = scaleBitmap(b, scale);

                            if (resized != null) {
                                b = resized;
                                resized_height = resized.getHeight();
                            }
                        }

                        if (resized_height > height) {
                            Bitmap cropped = cropBitmapHeight(b, height);
                            if (cropped != null && cropped != b) {
                                b.recycle();
                                b = cropped;
                            }
                        }
                        // Save and update cached heights
                        bitmapCache.put(url, b);
                        cacheValid = true;
                        // Read from the stored bitmap so the height matches after any crop.
                        cachedHeights.put(url, b.getHeight());
                    }
                }
            } catch (IOException e) {
                // Only IOException is caught here; the URL is recorded as failed so later passes
                // skip it.
                markFailed(url);
                e.printStackTrace();
            }
            // Eviction runs only after a successful store. It stops when cacheOrder is empty, so
            // the cache can stay above MaxCachedItems.
            if (cacheValid) {
                synchronized (cacheOrder) {
                    //clean unused images
                    while (bitmapCache.size() > MaxCachedItems && cacheOrder.size() > 0) {
                        String keyToRemove = cacheOrder.remove(0);
                        if (bitmapCache.containsKey(keyToRemove)) {
                            bitmapCache.remove(keyToRemove);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads asynchronously through Picasso's default singleton, not the one from getPicasso. A
     * null or empty URL returns without calling the callback, and exceptions are printed rather
     * than thrown.
     */
    public static void displayImage(boolean isCircle, String url, ImageView view, Callback callback) {

        try {
            if (url == null || url.isEmpty()) {
                return;
            }
            if (!isCircle) {
                Picasso.with(view.getContext()).load(url).into(view, callback);
            } else {
                Picasso.with(view.getContext()).load(url).transform(new CircleTransformation()).into(view, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks the class, as markFailed does. Returns false before any failure has been recorded.
     */
    public synchronized static Boolean isFailed(String url) {
        if (failedUrls == null) {
            return false;
        }
        return failedUrls.contains(url);
    }

    /**
     * Creates the list on first use and ignores duplicates.
     */
    public synchronized static void markFailed(String url) {
        if (failedUrls == null) {
            failedUrls = new ArrayList<>();
        }

        if (!failedUrls.contains(url)) {
            failedUrls.add(url);
        }
    }

    /**
     * The first call builds the shared instance with an OkHttp client using 60-second read and
     * 120-second write timeouts. Later calls return that instance and ignore their context.
     */
    public static Picasso getPicasso(Context context) {

        if (picasso == null) {

            final OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new LoggingInterceptor("none"))
                    .readTimeout(OkHttpReadTimeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(OkHttpWriteTimeoutSeconds, TimeUnit.SECONDS)
                    .build();

            picasso = new Picasso.Builder(context)
                    .indicatorsEnabled(false)
                    .downloader(new OkHttp3Downloader(client))
                    .build();
        }

        return picasso;
    }

}
