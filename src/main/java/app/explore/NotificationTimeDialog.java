/*
 * Shows a dialog for picking a notification duration of 1, 6, 12 or 24 hours. On confirm, it
 * builds a subscription JSON from the presenter's current query. The radio buttons write
 * selectedDuration, and the positive handler reads it when pressed. The result is stored as
 * pendingSubscription on the presenter, which must be an ExploreDocStreamPresenter for the cast.
 * When the presenter still has a view, that view's dialog is dismissed and a RetryClickListener is
 * installed. The dialog is built and shown from the constructor.
 */
package app.explore;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;

import java.util.List;

import app.explore3.ExploreDocStreamContract;
import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreDocStreamPresenter;
import app.explore3.RetryClickListener;

public class NotificationTimeDialog {
    public long selectedDuration;

    public NotificationTimeDialog(FragmentActivity activity, boolean isReplace, final ExploreDocStreamContract presenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_explore_notification, null);

        // Defaults to one hour, so confirming without touching a button subscribes for an hour.
        selectedDuration = DateUtils.HOUR_IN_MILLIS;
        RadioButton hour1 = (RadioButton) view.findViewById(R.id.timeButton1);
        hour1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = DateUtils.HOUR_IN_MILLIS;
            }
        });
        RadioButton hour6 = (RadioButton) view.findViewById(R.id.timeButton2);
        hour6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = 6 * DateUtils.HOUR_IN_MILLIS;
            }
        });
        RadioButton hour12 = (RadioButton) view.findViewById(R.id.timeButton3);
        hour12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = 12 * DateUtils.HOUR_IN_MILLIS;
            }
        });

        RadioButton hour24 = (RadioButton) view.findViewById(R.id.timeButton4);
        hour24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = 24 * DateUtils.HOUR_IN_MILLIS;
            }
        });

        // isReplace only changes the positive button's label; the handler behaves the same either
        // way.
        int buttonName = isReplace ? R.string.replace : R.string.dialog_ok_button;
        builder.setView(view).setPositiveButton(activity.getString(buttonName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                long duration = selectedDuration;
                ExploreDocStreamPresenter docStreamPresenter = (ExploreDocStreamPresenter) presenter;
                if (duration <= 0L) {
                    Log.e("AppLog", "subscribeNotification time invalid");
                } else {
                    // An absolute epoch time. Choosing 6 hours gives a duration of 21,600,000 ms
                    // and expires at now plus that.
                    long expires = System.currentTimeMillis() + duration;
                    ExploreDocStreamInteractor interactor = docStreamPresenter.getInteractorInput();
                    if (interactor != null) {
                        // Runs before the keyword check, so it happens even when that check
                        // finds no keywords.
                        interactor.reloadData();
                    }
                    ExploreQuery query = docStreamPresenter.exploreFilter;
                    List<String> keywords = query.keywords;
                    if (keywords == null || keywords.isEmpty()) {
                        Log.e("AppLog", "subscribeNotification no keywords");
                        return;
                    }
                    // Category-aware (ignoreCategory false), with the broadcast media-type filter
                    // form and no callback restriction. It throws IllegalArgumentException if no
                    // source is enabled, and nothing here catches it.
                    JsonObject searchQuery = query.buildJson(false, true, null, false);
                    JsonArray requestTypes = new JsonArray();
                    requestTypes.add("documentCounts");
                    searchQuery.add("requestTypes", requestTypes);
                    JsonObject subscription = new JsonObject();
                    subscription.add("searchQuery", searchQuery);
                    subscription.addProperty("expires", expires);
                    subscription.addProperty("duration", duration);
                    subscription.addProperty("type", query.infoType.category);
                    // The subscription is only stored on the presenter here, serialized as a
                    // string.
                    docStreamPresenter.pendingSubscription = subscription.toString();
                    // Without a view, the subscription stays stored but no retry listener is
                    // installed.
                    if (docStreamPresenter.getView() != null) {
                        docStreamPresenter.getView().dismissDialog();
                        docStreamPresenter.getView().setClickListener(
                                new RetryClickListener(docStreamPresenter, interactor));
                    }
                }
            }
        });

        builder.setNegativeButton(activity.getString(R.string.cancel_upper_case), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
