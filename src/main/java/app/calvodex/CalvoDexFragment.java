/*
 * Shows a list of unsupported widgets with a feedback button and an optional one-time tooltip over
 * that button. onCreateView attaches the fragment to the presenter, builds the tooltip only if
 * tipEnabled is already set, and sends button clicks to the presenter's router as an
 * ExploreStreamHost; onDestroyView detaches it again. Recording the tip as seen needs three
 * conditions at once: tipEnabled, dataLoaded (set by the tooltip's shown callback) and the
 * user-visible hint. Whichever of those events comes last triggers the record.
 */
package app.calvodex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;

import app.ui.BaseTooltip;
import app.ui.TextTooltip;
import app.ui.TooltipScrollListener;
import app.volume.chart.UnhandledWidgetsPresenter;

public class CalvoDexFragment extends Fragment implements PresenterView, BaseTooltip.TooltipCallback {

    public UnhandledWidgetsPresenter presenter;
    public WidgetAdapter adapter;
    public TextTooltip feedbackTip;
    public boolean tipEnabled = false;
    public boolean dataLoaded = false;

    /**
     * Records the tip as seen at most once per enable, because tipEnabled is cleared first and
     * later calls then return early. The presenter's interactor input must implement
     * FeedbackTipStore, or the cast throws.
     */
    public void showFeedbackTipIfReady() {
        if (!tipEnabled)
            return;

        if (!dataLoaded)
            return;

        if (!getUserVisibleHint())
            return;

        tipEnabled = false;
        FeedbackTipStore store = (FeedbackTipStore) presenter.getInteractorInput();
        store.markFeedbackTipShown();
    }

    @Override
    public void setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // feedbackTip exists only when onCreateView ran with tipEnabled true. A
        // TooltipScrollListener with the tooltip, button and scroller is registered only when both
        // views are found, but the tooltip is shown either way.
        if (feedbackTip != null && tipEnabled) {

            View v = getView();
            if (v == null)
                return;

            View scroller = v.findViewById(R.id.scroller);
            View btnFeedback = v.findViewById(R.id.btnParent);
            if (scroller != null && btnFeedback != null)
                scroller.getViewTreeObserver().addOnScrollChangedListener(new TooltipScrollListener(feedbackTip, btnFeedback, scroller, true));

            feedbackTip.show(true, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unsupported_widget, container, false);
        if (presenter != null) {
            presenter.attachWidgetView(this);
        }

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        ViewGroup root = v.findViewById(R.id.root);
        Button emailButton = v.findViewById(R.id.btn);
        // setTipEnabled must be called before this method runs; enabling it later leaves
        // feedbackTip null, so onActivityCreated shows nothing.
        if (tipEnabled) {
            feedbackTip = new TextTooltip(getContext(), root, emailButton, 1, 1, R.string.dashboard_feedback_tooltip_title, R.string.dashboard_feedback_tooltip_content, true, "calvoDexEmailButtonTip", this);
        }

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when there is no presenter or router; a router that is not an
                // ExploreStreamHost throws on the cast.
                if (presenter != null && presenter.getRouter() != null)
                    ((ExploreStreamHost) presenter.getRouter()).sendFeedbackEmail();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onTooltipShown(String tag) {
        // Once the tooltip reports itself shown, a visible and enabled fragment records the tip
        // right away.
        dataLoaded = true;
        showFeedbackTipIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (true == isVisibleToUser)
            showFeedbackTipIfReady();
    }

}
