/*
 * Runnable that, when run, passes the context and enabled flag given at construction to
 * ImageLoader.processQueue, unchanged.
 */
package image.prefetch;

import android.content.Context;

import com.obmebex.mobile.image.ImageLoader;

public class ImagePrefetchTask implements Runnable {
    public final Context context;
    public final boolean enabled;

    public ImagePrefetchTask(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        ImageLoader.processQueue(context, enabled);
    }
}
