package app.volume;

import android.content.Context;

import app.widgets.rallero.RalleRoLegendAdapter;

import com.obmebex.mobile.R;

public class VolumeLegend extends RalleRoLegendAdapter {

    public VolumeLegend(final Context aContext, final int legendFor) {
        super(aContext);
        // 1 shows a poster legend, anything else a country legend
        switch (legendFor) {
            case 1:
                dateLabel = aContext.getString(R.string.poster);
                valueLabel = aContext.getString(R.string.posts);
                break;
            // The country legend sets no valueLabel, so that keeps whatever the superclass
            // constructor left.
            default:
                dateLabel = aContext.getString(R.string.country);
                break;
        }
    }
}
