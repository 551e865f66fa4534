/*
 * Base for fragments that read and change shared settings owned by their host activity. onAttach
 * stores the context as the provider only if it implements WhatsNewSettingsProvider. Every getter
 * and setter then goes through getSettings to that provider, so they need an attached provider
 * context. Subclasses implement loading and refreshing.
 */
package app.login;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.callback2.WhatsNewSettingsProvider;
import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSearch;
import com.obmebex.mobile.model.WhatsNewSettings;

import java.util.List;

public abstract class WhatsNewBaseFragment extends Fragment {
    public WhatsNewSettingsProvider host;

    public abstract void loadSettings();

    public abstract void refresh();

    /**
     * Returns the provider's object itself, so the setters below change the settings that the host
     * holds.
     */
    public final WhatsNewSettings getSettings() { return host.getSettings(); }

    public WhatsNewSchedule getSchedule() { return getSettings().getSchedule(); }
    public List<WhatsNewSearch> getSearches() { return getSettings().getSearches(); }

    public void setReminderEnabled(boolean enabled) { getSettings().setHasReminder(enabled); }
    public void setSearchList(List<WhatsNewSearch> searchList) { getSettings().setSearches(searchList); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof WhatsNewSettingsProvider) {
            host = (WhatsNewSettingsProvider) context;
        }
    }
}
