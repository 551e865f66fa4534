package com.obmebex.mobile.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;

/** Card images are fetched through the image-resize server named in the image parameters. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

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
        assertEquals("https://img.example/resize?w=400&h=250&format=jpeg&url=https%3A%2F%2Fnews.example%2Fa+b.jpg",
                ImageLoader.buildImageUrl("https://news.example/a b.jpg", 400));
        // An address already on the resize server is used as it is.
        String resized = "https://img.example/resize?w=400&h=250&format=jpeg&url=x";
        assertEquals(resized, ImageLoader.buildImageUrl(resized, 400));

        // Without complete image parameters nothing is rewritten.
        storeImageServer("{\"server\":\"https://img.example/resize?\",\"widthKey\":\"w\"}");
        assertEquals("https://news.example/a.jpg", ImageLoader.buildImageUrl("https://news.example/a.jpg", 400));
    }
}
