/*
 * Keeps the latest deep link as a URI string, together with the time it was stored, in values
 * reached through app.t(). It also reports whether a link is present and whether it has outlived a
 * configured age limit.
 */
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Objects;

public final class DeepLinkTracker {
    public final i4_2 app;

    public final void storeDeepLink(String param, Bundle deepLinkParams) {
        String uri;
        this.app.b().j();
        // Nothing is stored when app.e() returns true.
        if (this.app.e()) {
            return;
        }
        // Empty params give a null URI, which the isEmpty check below skips, leaving any earlier
        // link in place. Otherwise an empty path becomes "auto", and path "x" with params {a=1}
        // gives "x?a=1".
        if (deepLinkParams.isEmpty()) {
            uri = null;
        } else {
            if (true == param.isEmpty()) {
                param = "auto";
            }
            Uri.Builder builder = new Uri.Builder();
            builder.path(param);
            Iterator<String> it;
            for (it = deepLinkParams.keySet()
                    .iterator(); it.hasNext(); ) {
                String id = it.next();
                builder.appendQueryParameter(id, deepLinkParams.getString(id));
            }
            uri = builder.build()
                    .toString();
        }
        if (!TextUtils.isEmpty(uri)) {
            this.app.t().H.b(uri);
            o3_2 timestamp = this.app.t().I;
            Objects.requireNonNull((v_2) this.app.B);
            // The time is written after the URI, and hasDeepLink treats any stored time above zero
            // as a present link.
            timestamp.b(System.currentTimeMillis());
        }
    }

    public final boolean hasDeepLink() {
        return this.app.t().I.a() > 0L;
    }

    public final boolean isDeepLinkExpired() {
        if (!this.hasDeepLink()) {
            return false;
        }
        Objects.requireNonNull((v_2) this.app.B);
        // Expired once more than the configured limit, in milliseconds, has passed since storing;
        // when no link is stored, the result is always false.
        return System.currentTimeMillis() - this.app.t().I.a() >
                this.app.u.t(null, r2_2.R);
    }

    public DeepLinkTracker(i4_2 app) {
        this.app = app;
    }
}
