/*
 * Callback with three hooks, each passed a Drawable: start, success and error.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableCallback
{
	void onStart(Drawable drawable);

	void onSuccess(Drawable drawable);

	void onError(Drawable drawable);
}
