/*
 * Callback contract that reports a requested width and height, and a File that is ready.
 */
package app.callback2;

import java.io.File;

public interface FileCallback {
    void onSizeChanged(int requestedWidth, int requestedHeight);

    void onFileReady(File file);
}
