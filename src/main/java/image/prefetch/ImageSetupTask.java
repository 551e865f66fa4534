/*
 * Runnable holding a context and an enabled flag, both fixed at construction, and handing them to
 * ImageLoader.processQueue when run.
 */
package image.prefetch;

import android.content.Context;

import com.obmebex.mobile.image.ImageLoader;

public class ImageSetupTask implements Runnable {
    public final Context context;
    public final boolean enabled;

    public ImageSetupTask(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        ImageLoader.processQueue(context, enabled);
    }
}
