/*
 * Shows the apps a share can go to and starts the one the user taps. showTargetApps fills the grid
 * in the given parent view and listens for taps. A tap dismisses the share sheet, starts the app's
 * intent, then sends the sheet's share intent as a broadcast naming the chosen component. The
 * callback passed in is used as the ShareSheet that holds the context, dialog and share intent.
 */
package share;

import app.document.TargetAppAdapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.TargetApp;

import app.ui.ShareSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.feed.GestureItemListener;

import java.util.List;

import app.callback2.ShareTargetCallback;

public class TargetAppsView {

    public void showTargetApps(View parentView, List<TargetApp> targetApps, ShareTargetCallback callback) {
        // A null or empty list only logs and leaves the grid untouched.
        if (targetApps == null || targetApps.isEmpty()) {
            Log.e("TargetShareApps", "targetApps == null || targetApps.isEmpty()");
        } else {
            RecyclerView recyclerView = parentView.findViewById(R.id.grid_apps);
            TargetAppAdapter targetAppAdapter = new TargetAppAdapter(targetApps);
            // Four apps per row.
            recyclerView.setLayoutManager(new GridLayoutManager(parentView.getContext(), 4));
            recyclerView.setAdapter(targetAppAdapter);

            recyclerView.addOnItemTouchListener(new GestureItemListener(parentView.getContext(), recyclerView, new GestureItemListener.OnItemGestureListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Position -1 marks a touch outside any item and is ignored.
                    if (position == -1) {
                        return;
                    }
                    // The callback is cast to ShareSheet, so it must be one. A tap does nothing
                    // when the callback, app, context, intent or dialog is missing.
                    if (callback != null) {
                        TargetApp app = targetApps.get(position);
                        ShareSheet shareSheet = (ShareSheet) callback;
                        if (app != null) {
                            Intent intent = app.getIntent();
                            if (shareSheet.context != null && intent != null) {
                                BottomSheetDialog dialog = shareSheet.bottomSheet;
                                if (dialog != null) {
                                    // The sheet is dismissed before the app starts, even if
                                    // starting then fails.
                                    dialog.dismiss();
                                    // Any exception, whether from starting the activity or from
                                    // sending the broadcast, shows the no-sharing-client toast; a
                                    // started app whose broadcast fails therefore shows it too.
                                    try {
                                        shareSheet.context.startActivity(intent);
                                        // Report the chosen app back through the broadcast intent.
                                        shareSheet.shareIntent.putExtra("android.intent.extra.CHOSEN_COMPONENT", intent.getComponent());
                                        // FLAG_UPDATE_CURRENT makes an existing matching
                                        // PendingIntent take the new extras, so the latest chosen
                                        // component is sent. FLAG_IMMUTABLE is required for
                                        // PendingIntents on recent Android versions.
                                        PendingIntent.getBroadcast(shareSheet.context, 0, shareSheet.shareIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
                                    } catch (Exception exception) {
                                        Context context = shareSheet.context;
                                        Toast.makeText(context,
                                                context.getResources().getText(R.string.error__no_sharing_client_installed)
                                                        .toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }

                // Long presses have no action.
                @Override
                public void onItemLongPress(View view, int position) {
                }
            }));
        }
    }

}
