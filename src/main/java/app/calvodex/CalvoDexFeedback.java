/*
 * Builds the unsupported-widgets screen and sends feedback mail for it. The constructor creates
 * the fragment and gives it the presenter plus an adapter over the presenter's widget list, so
 * both must exist before the fragment is shown. sendFeedbackEmail is the host action that the
 * fragment's button reaches through the presenter's router.
 */
package app.calvodex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obmebex.mobile.R;

import java.util.List;

import app.volume.chart.UnhandledWidgetsPresenter;

public class CalvoDexFeedback implements ExploreStreamHost {

    public CalvoDexFragment fragment;
    public Activity activity;

    public CalvoDexFeedback(final UnhandledWidgetsPresenter presenter, Activity activity) {
        fragment = new CalvoDexFragment();
        fragment.presenter = presenter;
        fragment.adapter = new WidgetAdapter((List) presenter.widgets, presenter);
        this.activity = activity;
    }

    @Override
    public void sendFeedbackEmail() {
        if (activity == null)
            return;

        final String assistantEmail = "feedback@mailhost.example";
        final String subject = activity.getString(R.string.widgets_unsupported_email_subject);

        final String body = activity.getString(R.string.widgets_unsupported_email_body);

        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{assistantEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        final PackageManager packageManager = activity.getPackageManager();

        // resolveActivity returns null when no installed app handles the mailto intent, and then
        // the method returns without starting anything or telling the user.
        boolean emailViewAvailable = packageManager.resolveActivity(emailIntent, 0) != null;
        if (emailViewAvailable) {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
    }
}
