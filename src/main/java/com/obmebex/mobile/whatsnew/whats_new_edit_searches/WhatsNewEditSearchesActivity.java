/*
 * Lets the user edit What's New searches and saves the resulting settings through a presenter,
 * interactor and navigator that are wired together in onCreate. getSettings and refreshSettings
 * serve the WhatsNewSettingsProvider side, exposing the settings object and starting a save.
 * displaySettings and displayError are the WhatsNewView callbacks that end a save. While a save
 * runs, a half-opaque progress curtain covers the screen and Back is ignored. On success the
 * router navigates home, and onDestroy detaches this view from the presenter.
 */
package com.obmebex.mobile.whatsnew.whats_new_edit_searches;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewSettings;

import app.callback2.WhatsNewSettingsProvider;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.GuiHelper;
import app.searches.edit.EditSearchesFragment;
import app.auth.AbstractSessionActivity;
import app.whatsnew3.WhatsNewNavigator;
import whatsnew.setup.SetupAnimatorListener;
import whatsnew.setup.WhatsNewSettingsInteractor;
import whatsnew.setup.WhatsNewSetupPresenter;
import whatsnew.setup.WhatsNewView;
import com.obmebex.mobile.model.WhatsNewSchedule;

public class WhatsNewEditSearchesActivity extends AbstractSessionActivity implements WhatsNewSettingsProvider, WhatsNewView {
    public WhatsNewSetupPresenter presenter;
    /**
     * Filled from AppCache in onCreate, or lazily in getSettings; edits, schedule updates and
     * saves all go through this one object.
     */
    public WhatsNewSettings settings = null;
    public View progressCurtain = null;
    public EditSearchesFragment searchesFragment;
    /**
     * False while a save is in flight; hideSaveProgress sets it back to true.
     */
    public boolean canGoBack = true;

    @Override
    public WhatsNewSettings getSettings() {
        // This lazy fill covers a call that arrives before onCreate has set the field.
        if(settings == null) {
            settings = AppCache.getWhatsNewSettingsCopy();
        }

        return settings;
    }

    @Override
    public void refreshSettings() {

        // First lets validate that we have our settings object set up properly.
        if(settings.isValid()) {

            // Back is locked before the save starts and is unlocked in hideSaveProgress, which
            // runs on success or on the matching save error.
            canGoBack = false;
            // Starting from alpha 0 makes the curtain fade in to half opacity over 300 ms.
            progressCurtain.setAlpha(0);
            progressCurtain.setVisibility(View.VISIBLE);
            progressCurtain.animate().setDuration(300).alpha(0.5f).setListener(new SetupAnimatorListener(progressCurtain));
            // The save is sent only when the presenter has an interactor input; its result returns
            // through displaySettings or displayError.
            if(presenter.getInteractorInput() != null) {
                presenter.getInteractorInput().saveSettings(settings);
            }

        } else {
            Log.e("MW", "Attempt to save an invalid WhatsNewSettings object.");
        }

    }

    @Override
    public void displayError(String message, Object errorEntity) {
        // Only the save failure, recognised by this exact message in any letter case, is handled
        // here. Every other error goes to the base activity's onRequestFailure.
        if(message.equalsIgnoreCase("Save Whats New Settings")) {
            hideSaveProgress();
            GuiHelper.showSimpleAlert(this, AppApplication.getAppString(R.string.error_message), AppApplication.getAppString(R.string.whats_new_save_settings_error_message));
            Log.e("MW", "Error saving WhatsNewSettings");
        } else {
            super.onRequestFailure(message, errorEntity);
        }
    }

    public void hideSaveProgress() {
        canGoBack = true;
        // Fades the curtain out over 300 ms. At the end it is set GONE, and the listener is
        // cleared so later animations on the same view do not rerun this callback.
        progressCurtain.animate().setDuration(300).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressCurtain.setVisibility(View.GONE);
                progressCurtain.animate().setListener(null);
            }
        });
    }

    @Override
    public void displaySchedule(WhatsNewSchedule schedule) {
        // Requires settings to be non-null; it stores the schedule delivered by the presenter.
        settings.setSchedule(schedule);
    }

    @Override
    public void displaySettings(WhatsNewSettings settings) {
        // The passed settings are not read. Success only drops the curtain and, when a router is
        // set, navigates home.
        hideSaveProgress();
        if(presenter.getRouter() != null) {
            presenter.getRouter().navigateToHome();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a save is running.
        if(canGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new_edit_searches);

        progressCurtain = findViewById(R.id.saveSettingsProgressCurtain);

        WhatsNewNavigator navigator = new WhatsNewNavigator(this);
        // Wiring runs in both directions: the presenter gets the router and interactor, the
        // interactor gets the presenter, and this activity is attached last as the view.
        WhatsNewSetupPresenter presenter = new WhatsNewSetupPresenter();
        WhatsNewSettingsInteractor interactor =  new WhatsNewSettingsInteractor();
        presenter.setRouter(navigator);
        presenter.setInteractor(interactor);

        interactor.setPresenter(presenter);
        this.presenter = presenter;
        presenter.attachView(this);

        try {
            settings = AppCache.getWhatsNewSettingsCopy();

            // The fragment is created only on a fresh start. After recreation the manager restores
            // it, and searchesFragment stays null.
            if (savedInstanceState == null) {
                searchesFragment = new EditSearchesFragment();
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, searchesFragment, null)
                        .commit();

            }
        } catch (Exception e) {
            // A failure reading the settings or adding the fragment is only printed, and the
            // screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this view from the presenter before the activity goes away.
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void cancelRequest() {

    }
}
