/*
 * Click listener that branches on an integer kind fixed at construction. Only kind 0 does
 * anything: it reports the tapped row's position in a SectionOrderAdapter to that adapter's
 * listener.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



public final class SwitchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchingClickListener(Object target, Object argument, int i) {
        this.kind = i;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // For kind 0, the target must be a SectionOrderAdapter and the argument its
                // SectionViewHolder, or these casts throw.
                SectionOrderAdapter adapter = (SectionOrderAdapter) this.target;
                RecyclerView.ViewHolder holder = (SectionOrderAdapter.SectionViewHolder) this.argument;
                int position = holder.getAdapterPosition();
                boolean hasListener = adapter.listener != null;
                // Skips the callback when no listener is set, the holder is detached (-1), or the
                // position is past the end of sections.
                if (hasListener && position >= 0 && adapter.sections.size() > position) {
                    adapter.listener.onPositionChanged(position);
                }
                break;
            }
            // Kinds 1 and above named Intercom internals that no served version has.
            default: {
                break;
            }
        }
    }
}
