package app.category;

import android.app.Dialog;
import android.view.View;

import app.contentstream.DocumentListPresenter2;

import app.fenvivia.FenviviaSession;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding;
import io.intercom.android.sdk.helpcenter.component.HelpCenterUiComponentsKt;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;
import io.intercom.android.sdk.homescreen.ArticleSearchCardViewHolder;

import app.gui.IntentHelper;

import app.categories.AppCache;

/**
 * One listener serves several click targets, chosen by kind. The target must have the type that
 * its kind casts to.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchingClickListener(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 breaks out to the code after the switch, and any unlisted kind uses the default
        // branch.
        switch (this.kind) {
            default: {
                ArticleSearchCardViewHolder.a((ArticleSearchCardViewHolder)this.target, view);
                return;
            }
            case 7: {
                IntercomArticleSearchActivity.b0((IntercomActivityArticleSearchBinding)this.target, view);
                return;
            }
            case 6: {
                IntercomArticleSearchActivity.e0((IntercomArticleSearchActivity)this.target, view);
                return;
            }
            case 5: {
                HelpCenterUiComponentsKt.a((eb.a_2)this.target, view);
                return;
            }
            case 4: {
                IntercomCarouselActivity.b0((IntercomCarouselActivity)this.target, view);
                return;
            }
            case 3: {
                com.wdullaer.materialdatetimepicker.date.b_2 picker = (com.wdullaer.materialdatetimepicker.date.b_2)this.target;
                picker.U0();
                // The dialog can be null, so it is cancelled only when present.
                Dialog dialog = picker.z;
                if (dialog != null) {
                    dialog.cancel();
                }
                return;
            }
            case 2: {
                FENVIVIAActivity activity = (FENVIVIAActivity)this.target;
                if (FenviviaSession.instance != null) {
                    // The pending item is released and cleared before the session closes, so a
                    // later click does not release it again.
                    if (activity.pendingItem != null) {
                        BaseTransientBottomBar snackbar = activity.snackbar;
                        if (snackbar != null) {
                            snackbar.g(activity.snackbarCallback);
                        }
                        FenviviaSession.instance.release(activity.pendingItem);
                        activity.pendingItem = null;
                    }
                    FenviviaSession.instance.close();
                }
                return;
            }
            case 1: {
                // Opens the messenger only when the feature is enabled and a user is cached.
                if (IntentHelper.isIntercomEnabled() && AppCache.currentUser != null) {
                    Intercom.client().displayMessenger();
                }
                return;
            }
            case 0: 
        }
        DocumentListPresenter2 presenter = ((DocumentListController)this.target).presenter;
        // getView can return null once the view is gone, so the state is pushed only to a live
        // view.
        if (presenter.getView() != null) {
            presenter.getView().showState(presenter.currentState());
        }
    }
}
