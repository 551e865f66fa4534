/*
 * Runs a five-step What's New setup wizard in a swipe-locked pager and saves the resulting
 * settings through a presenter, interactor and navigator wired in onCreate. onCreate sets up the
 * views and the wiring, then init builds default settings and the pages in a fixed order. Steps
 * change through goToPage rather than through swipes. Each page selected calls that page's
 * refresh. Back on any step past the first calls the current page's loadSettings instead of
 * leaving. Saving works as on the edit screen: a progress curtain covers the screen and Back is
 * locked until displaySettings or displayError arrives.
 */
package com.obmebex.mobile.whatsnew.whats_new_setup_module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.LockableViewPager;
import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;

import java.util.ArrayList;

import app.analytics2.AnalyticsTracker;
import app.callback2.WhatsNewSettingsProvider;
import complete.WhatsNewCompleteFragment;
import app.categories.AppApplication;
import app.gui.GuiHelper;
import app.whatsnew.WhatsNewAllowNotificationsFragment;
import app.whatsnew2.WhatsNewOrderFragment;
import app.whatsnew.searches2.MostOftenSearchesFragment;
import app.auth.AbstractSessionActivity;
import whatsnew.setup2.WhatsNewSetupFragment;
import app.login.WhatsNewBaseFragment;
import whatsnew.setup.SetupAnimatorListener;
import whatsnew.setup.WhatsNewSettingsInteractor;
import whatsnew.setup.WhatsNewSetupNavigator;
import whatsnew.setup.WhatsNewSetupPresenter;
import whatsnew.setup.WhatsNewView;

public class WhatsNewSetupActivity extends AbstractSessionActivity implements WhatsNewSettingsProvider, ViewPager.OnPageChangeListener, WhatsNewView {
	public WhatsNewSetupPresenter presenter;
	public WhatsNewSettings settings = null;
	public View progressCurtain  = null;
	/**
	 * The same list object is handed to the adapter, whose instantiateItem replaces entries with
	 * the instances the fragment manager returns. pages.get(i) therefore refers to the fragment
	 * actually shown at index i.
	 */
	public ArrayList<WhatsNewBaseFragment> pages;
	public LockableViewPager viewPager;
	/**
	 * False while a save is in flight; both Back paths are ignored until hideSaveProgress sets it
	 * back to true.
	 */
	public boolean canGoBack = true;


	@Override
	public WhatsNewSettings getSettings() {
        // Defaults are built here when this is called before init has run.
        if(settings == null) {
            createDefaultSettings();
        }

        return settings;
    }

    @Override
    public void refreshSettings() {

        // First lets validate that we have our settings object set up properly.
        if(settings.isValid()) {

            // Back is locked before the save starts and is unlocked in hideSaveProgress, on
            // success or on the matching error.
            canGoBack = false;
            // The curtain fades in from 0 to half opacity over 300 ms.
            progressCurtain.setAlpha(0);
            progressCurtain.setVisibility(View.VISIBLE);
            progressCurtain.animate().setDuration(300).alpha(0.5f).setListener(new SetupAnimatorListener(progressCurtain));
            if(presenter.getInteractorInput() != null) {
                presenter.getInteractorInput().saveSettings(settings);
            }

        } else {
            Log.e("MW", "Attempt to save an invalid WhatsNewSettings object.");
        }
    }

    /***********************************************************************************************
	 * Actions
	 **********************************************************************************************/

	@Override
	public void displaySchedule(WhatsNewSchedule schedule) {
		// Requires settings to be non-null; this is where a schedule from the presenter is stored.
		settings.setSchedule(schedule);
	}

	@Override
	public void displayError(String message, Object errorEntity) {
		// Only the save failure, matched by this exact message in any letter case, is handled
		// here; other errors go to onRequestFailure.
		if(message.equalsIgnoreCase("Save Whats New Settings")) {
			hideSaveProgress();
			GuiHelper.showSimpleAlert(this, AppApplication.getAppString(R.string.error_message), AppApplication.getAppString(R.string.whats_new_save_settings_error_message));
			Log.e("MW", "Error saving WhatsNewSettings");
		} else {
			super.onRequestFailure(message, errorEntity);
		}
	}

	public void goToPage(int page) {
		// Index 4 is the last page, WhatsNewCompleteFragment in init's order, so reaching it is
		// tracked as "Setup Complete" before the pager moves.
		if(page == 4) {
			// Analytics tracking
			AnalyticsTracker.trackWhatsNew("Setup Complete");
		}

		viewPager.setCurrentItem(page);
	}

	public void hideSaveProgress() {
		canGoBack = true;
		// Fades the curtain out over 300 ms, then sets it GONE and clears the listener so later
		// animations do not rerun this callback.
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
	public void displaySettings(WhatsNewSettings settings) {
		// The passed settings are not read. Success only drops the curtain and navigates home when
		// a router is set.
		hideSaveProgress();
		if(presenter.getRouter() != null) {
			presenter.getRouter().navigateToHome();
		}
	}

	public void createDefaultSettings() {
		settings = new WhatsNewSettings();
		// New settings always start with the reminder turned on.
		settings.setHasReminder(true);

		// Schedule defaults come from the interactor when one is attached; displaySchedule is the
		// method that stores a schedule into settings.
		WhatsNewSchedule schedule = new WhatsNewSchedule();
		if(presenter.getInteractorInput() != null) {
			presenter.getInteractorInput().applyDefaultSchedule(schedule);
		}
	}


	/***********************************************************************************************
	 * Controller Logic
	 **********************************************************************************************/

	public final void init() throws java.lang.Exception {
		// createDefaultSettings reads the presenter, so onCreate must set the presenter before it
		// calls init.
		createDefaultSettings();

		// Add the setup pages that we want to show to the user.
		pages = new ArrayList<>();
		// Add order fixes the pager indices 0 to 4, and goToPage(4) relies on the completion page
		// being last.
		pages.add(new MostOftenSearchesFragment());
		pages.add(new WhatsNewOrderFragment());
		pages.add(new WhatsNewAllowNotificationsFragment());
		pages.add(new WhatsNewSetupFragment());
		pages.add(new WhatsNewCompleteFragment());

		SetupPagerAdapter adapter = new SetupPagerAdapter(pages, getSupportFragmentManager());
		// An offscreen limit of 1 keeps only the current page's neighbours alive. The adapter
		// behaviour means only the current page is resumed.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
	}


	/***********************************************************************************************
	 * View Delegate
	 **********************************************************************************************/

	@Override
	public void onBackPressed() {
		if(canGoBack) {
			if (viewPager.getCurrentItem() == 0) {
				// If the user is currently looking at the first step, allow the system to handle the
				// Back button. This calls finish() on this activity and pops the back stack.
				super.onBackPressed();
			} else {

				// Later steps do not move the pager here; the current page handles Back through
				// loadSettings.
				if (pages != null && viewPager != null && pages.get(viewPager.getCurrentItem()) != null) {
					pages.get(viewPager.getCurrentItem()).loadSettings();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_whatsnew_setup);

		progressCurtain = findViewById(R.id.saveSettingsProgressCurtain);
		viewPager = (LockableViewPager) findViewById(R.id.viewpager);
		// Swiping is locked, so page changes come only from code.
		viewPager.setSwipeLocked(true);
		viewPager.addOnPageChangeListener(this);

		// Create our presenter and interactor objects
		WhatsNewSetupNavigator navigator = new WhatsNewSetupNavigator(this);
		WhatsNewSetupPresenter presenter = new WhatsNewSetupPresenter();
		WhatsNewSettingsInteractor interactor =  new WhatsNewSettingsInteractor();
		presenter.setRouter(navigator);
		presenter.setInteractor(interactor);

		interactor.setPresenter(presenter);
		this.presenter = presenter;
		// init runs after the view, the pager and the presenter all exist, because it uses the
		// pager and the presenter.
		presenter.attachView(this);

		try {
			init();
		} catch (Exception e) {
			// A failure in init is only printed, and the pager may then be left without an
			// adapter.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if(presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();
	}

	/***********************************************************************************************
	 * Page Change
	 **********************************************************************************************/

	@Override
	public void onPageSelected(int position) {
		// Each page is refreshed when it becomes the selected page, so it can reread the shared
		// settings.
		pages.get(position).refresh();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}


	/***********************************************************************************************
	 * Adapter
	 **********************************************************************************************/

	public static class SetupPagerAdapter extends FragmentPagerAdapter {
		public ArrayList<WhatsNewBaseFragment> fragments;

		public SetupPagerAdapter(ArrayList<WhatsNewBaseFragment> fragments, FragmentManager fm) {
			// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, offscreen pages are held at STARTED and
			// only the visible one is RESUMED.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance. FragmentPagerAdapter asks for it only when the
			// manager has no fragment yet for that position.
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may hand back a restored instance; keep pages pointing at it.
			WhatsNewBaseFragment fragment = (WhatsNewBaseFragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// The count follows the shared list, which holds the five pages added in init.
			return fragments.size();
		}
	}

	@Override
	public void cancelRequest() {
		// Do nothing
	}
}
