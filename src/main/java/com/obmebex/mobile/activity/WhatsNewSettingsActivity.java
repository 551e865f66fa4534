/*
 * Hosts editing of the what's-new settings. onCreate works on the object from
 * AppCache.getWhatsNewSettingsCopy, or a new one if that is null. On first launch it adds either
 * the setup fragment or the search-chooser dialog, chosen by the "fragmentToLoad" layout id in the
 * extras. Fragments reach the settings through getSettings; refreshSettings shows a fading curtain
 * and sends SaveWhatsNewSettingsRequest with this activity as its callback. On success the
 * settings are written back to AppCache and the activity finishes unless nothing is selected. On
 * failure an error dialog is shown. Back is ignored while a save runs.
 */
package com.obmebex.mobile.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.categories.AppCache;
import app.gui.GuiHelper;
import app.login.WhatsNewBaseFragment;
import app.ui2.BaseToolbarActivity;
import whatsnew.setup.SetupAnimatorListener;
import app.callback2.WhatsNewSettingsProvider;
import app.whatsnew.searches.ChooseSearchesDialog;
import whatsnew.setup2.WhatsNewSetupFragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.SaveWhatsNewSettingsRequest;

public class WhatsNewSettingsActivity extends BaseToolbarActivity implements WhatsNewSettingsProvider
{
    public Fragment fragment;
    public WhatsNewSettings whatsNewSettings;
    public View progressCurtain = null;
    public ProgressBar progressBar = null;
    public TextView savingLabel = null;
    /**
     * True from refreshSettings until hideSavingProgress.
     */
    public boolean saving = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A null result is replaced by a new object, so getSettings does not return null once
        // onCreate has run.
        whatsNewSettings = AppCache.getWhatsNewSettingsCopy();
        if (whatsNewSettings == null)
        {
            whatsNewSettings = new WhatsNewSettings();
        }
        setContentView(R.layout.activity_whats_new_settings);
        progressCurtain = findViewById(R.id.saveSettingsProgressCurtain);
        progressBar = (ProgressBar) findViewById(R.id.saveSettingsProgressBar);
        savingLabel = (TextView) findViewById(R.id.savingSettingsLabel);

        Bundle bundle = getIntent().getExtras();
        // After recreation the fragment manager restores the fragment by itself, so it is only
        // looked up here; adding it again would stack a second copy.
        if (savedInstanceState != null)
        {
            fragment = getSupportFragmentManager().findFragmentById(R.id.whats_new_settings_container);
        }
        else if (bundle != null)
        {
            int fragmentToLoad = bundle.getInt("fragmentToLoad");

            // An unknown id only logs and leaves fragment null; the transaction still commits with
            // nothing added.
            switch (fragmentToLoad)
            {
                case R.layout.fragment_whatsnew_setup_notif:
                    fragment = new WhatsNewSetupFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("is_from_settings", true);
                    fragment.setArguments(args);
                    break;
                case R.layout.dialog_whatsnew_choose_searches:
                    fragment = new ChooseSearchesDialog();
                    break;
                default:
                    Log.e("FRAGMENT LOAD ERROR", "Error loading Fragment");
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment != null)
            {
                fragmentTransaction.show(fragment);
                fragmentTransaction.add(R.id.whats_new_settings_container, fragment);
            }
            // The add goes on the back stack, but onBackPressed does not call super, so back never
            // pops it here.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored while the settings are being saved
        if (saving)
        {
            return;
        }
        // Back neither pops nor finishes. A WhatsNewBaseFragment reloads its settings instead, and
        // any other fragment gets no response.
        if (fragment instanceof WhatsNewBaseFragment)
        {
            ((WhatsNewBaseFragment) fragment).loadSettings();
        }
    }

    @Override
    public WhatsNewSettings getSettings()
    {
        return whatsNewSettings;
    }

    @Override
    public void refreshSettings()
    {
        // The curtain starts transparent, is brought to the front and animates to half opacity
        // over 300 ms while the request runs. The bar and label are made fully opaque.
        saving = true;
        progressCurtain.setAlpha(0);
        progressCurtain.setVisibility(View.VISIBLE);
        progressCurtain.bringToFront();
        progressBar.setAlpha(1);
        savingLabel.setAlpha(1);
        progressCurtain.animate()
                .setDuration(300)
                .alpha(0.5f)
                .setListener(new SetupAnimatorListener(progressCurtain));
        new SaveWhatsNewSettingsRequest(
                this,
                ConstantsHelper.DOMAIN_MOBILE_BFF,
                "mobile-bff/whatsnew/v1",
                whatsNewSettings
        ).submit();
    }

    public void hideSavingProgress()
    {
        saving = false;
        // The listener is removed at the end so later animations on the curtain don't run this end
        // handler again.
        progressCurtain.animate()
                .setDuration(300)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        progressCurtain.setVisibility(View.GONE);
                        progressCurtain.animate().setListener(null);
                    }
                });
    }

    @Override
    public void onRequestFailure(String requestTag, Object errorMessage)
    {
        hideSavingProgress();
        // If showNetworkFailure handles the error, clicking its dialog finishes the activity. If
        // it returns false, a generic dialog is shown whose OK calls onBackPressed, which keeps
        // the activity open.
        if (!GuiHelper.showNetworkFailure(errorMessage, this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                finish();
            }
        }))
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getGuiContext());
            dialog
                    .setTitle(getString(R.string.error_message))
                    .setMessage(getString(R.string.whats_new_save_settings_error_message))
                    .setPositiveButton(R.string.dialog_ok_button, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            onBackPressed();
                        }
                    });
            dialog.create().show();
        }
    }

    @Override
    public void cancelRequest()
    {
        super.cancelRequest();
    }

    @Override
    public void onRequestSuccess(String requestTag, Object containerObject)
    {
        // The settings are cached before validity is checked, so an empty selection is still
        // stored. In that case the user stays on the screen with an alert instead of the activity
        // finishing.
        AppCache.setWhatsNewSettings(whatsNewSettings);
        hideSavingProgress();
        if (!whatsNewSettings.isValid())
        {
            GuiHelper.showSimpleAlert(this, getString(R.string.nothing_selected), getString(R.string.no_searches_selected));
        }
        else
        {
            finish();
        }
    }

    @Override
    public Context getGuiContext()
    {
        return super.getGuiContext();
    }

}
