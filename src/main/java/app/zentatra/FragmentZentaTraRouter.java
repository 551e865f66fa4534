/*
 * Starts activities from the held fragment: a document stream for one source, or the notifications
 * screen.
 */
package app.zentatra;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.top_notifications_module.ZentaTraActivity;

public class FragmentZentaTraRouter implements ZentaTraRouter {

    public Fragment fragment;

    public FragmentZentaTraRouter(Fragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void openContentStream(DocSource source) {
        // A blank source or a missing fragment starts nothing.
        if (DocSource.isBlank(source) || fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ContentStreamActivity.class);
        intent.putExtra("doc_source", source);
        // The verified flag is sent as an int, 1 for true and 0 for false.
        intent.putExtra("search_new_document", source.verified ? 1 : 0);
        intent.putExtra("from_activity", "Inbox");

        fragment.startActivity(intent);
    }

    @Override
    public void openZentaTra() {
        Intent intent = new Intent(fragment.getActivity(), ZentaTraActivity.class);
        fragment.startActivity(intent);
    }
}
