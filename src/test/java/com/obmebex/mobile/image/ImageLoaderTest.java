/*
 * Tests ImageLoader against image parameters kept as JSON under img_server in the
 * AuthenticationMediatorActivity preferences, which storeImageServer writes and
 * AppCache.imageServer caches. buildImageUrl appends width, height, format and the encoded source
 * address to the server prefix, and displayImage fetches the result into an ImageView. tearDown
 * stores an empty value so later tests start without parameters.
 */
package com.obmebex.mobile.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.contentstream.StreamSession;

/** Card images are fetched through the image-resize server named in the image parameters. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Clearing AppCache.imageServer after the write makes the next buildImageUrl read the
     * preferences again rather than a cached value; commit writes synchronously so that read sees
     * the new JSON.
     */
    private static void storeImageServer(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                .edit().putString("img_server", json).commit();
        AppCache.imageServer = null;
    }

    @After
    public void tearDown() {
        storeImageServer("");
    }

    @Test
    public void rewritesImageUrlsThroughTheResizeServer() {
        storeImageServer("{\"server\":\"https://img.example/resize?\",\"widthKey\":\"w\",\"heightKey\":\"h\","
                + "\"formatKey\":\"format\",\"imageUrlKey\":\"url\"}");
        // For width 400 the height key gets 250, and the source address is form-encoded: the space
        // becomes +, ':' becomes %3A and '/' becomes %2F.
        assertEquals("https://img.example/resize?w=400&h=250&format=jpeg&url=https%3A%2F%2Fnews.example%2Fa+b.jpg",
                ImageLoader.buildImageUrl("https://news.example/a b.jpg", 400));
        // An address already on the resize server is used as it is.
        String resized = "https://img.example/resize?w=400&h=250&format=jpeg&url=x";
        assertEquals(resized, ImageLoader.buildImageUrl(resized, 400));

        // Without complete image parameters nothing is rewritten.
        storeImageServer("{\"server\":\"https://img.example/resize?\",\"widthKey\":\"w\"}");
        // Only widthKey is stored here, so the parameters are incomplete and the address comes
        // back unchanged.
        assertEquals("https://news.example/a.jpg", ImageLoader.buildImageUrl("https://news.example/a.jpg", 400));
    }

    @Test
    public void loadsASeededDocumentsImageThroughTheResizeServer() throws Exception {
        // The sign-in's start-up stores the stand-in's image parameters.
        StreamSession session = new StreamSession();
        try {
            // The seeded document d-001's firstImage is the source address that buildImageUrl
            // rewrites below.
            String firstImage = session.document("d-001").get("firstImage").getAsString();

            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // done[0] marks that a callback ran and done[1] that it was onError; an array lets the
            // anonymous callback write to them.
            boolean[] done = new boolean[2];
            ImageLoader.displayImage(false, ImageLoader.buildImageUrl(firstImage, 400), view, new Callback() {
                @Override public void onSuccess() { done[0] = true; }
                @Override public void onError() { done[0] = done[1] = true; }
            });
            // Picasso hands finished requests to the main thread in batches after a short delay.
            for (int i = 0; i < 100 && !done[0]; i++) {
                // Sleeping lets Picasso's background threads work, and idling the main looper by
                // 250 ms runs its delayed batch; 100 rounds allow about five seconds of sleep
                // before the assertion fails.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            assertTrue("image loaded", done[0] && !done[1]);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // The 64x40 original comes back at the asked 400x250.
            assertEquals(400, bitmap.getWidth());
            assertEquals(250, bitmap.getHeight());
        } finally {
            // Stopping in finally ends the session even when an assertion above fails.
            session.stop();
        }
    }
}
