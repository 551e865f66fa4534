/*
 * Takes the favorites reply for UserSessionHandler and stores the favorites in the cached app
 * settings, creating those settings when none exist. A null reply or a failure only logs and shows
 * a server-error toast. The reply is read from the handler's favoritesRequest field, which is
 * assigned before submission. Neither path calls finishAction on the handler.
 */
package app.deeplink;

import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.UserAppSettings;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetFavoritesResponse;
import app.categories.AppCache;
import app.gui.GuiHelper;

public class FavoritesResponseConsumer implements RestfulResponseConsumer {
    public final UserSessionHandler userSessionHandler;

    public FavoritesResponseConsumer(UserSessionHandler userSessionHandler) {
        this.userSessionHandler = userSessionHandler;
    }

    @Override
    public void onRequestSuccess(String context, Object requestOrResponse) {
        GetFavoritesResponse favoritesResponse =
                userSessionHandler.favoritesRequest.getDeserializedResponse();

        if (favoritesResponse == null) {
            Log.e("UserCurrentHandler", "favoritesRequest favoritesResponse null");
            GuiHelper.showLongToast(R.string.server_error);
        } else {
            // Settings may not be loaded yet, so an empty settings object is created to hold the
            // favorites.
            if (AppCache.appSettings == null) {
                AppCache.appSettings = new UserAppSettings();
            }

            AppCache.appSettings.setFavorites(favoritesResponse.getFavorites());
        }
    }

    @Override
    public void onRequestFailure(String context, Object requestOrResponse) {
        Log.e("UserCurrentHandler", "favoritesRequest onRequestFailure");
        GuiHelper.showLongToast(R.string.server_error);
    }

    @Override
    public void cancelRequest() {
        // noop
    }
}
