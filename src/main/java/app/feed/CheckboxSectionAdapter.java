/*
 * Shows header rows and checkbox rows taken from filteredElements, highlighting the current filter
 * text inside each checkbox label. getFilter hands out a CheckboxFilter, which replaces
 * filteredElements and filterText. Item count, view type and binding all read filteredElements,
 * which starts empty, so nothing shows until a filter result has been published. At bind time a
 * row gets one click listener for the whole item and another for its checkbox.
 */
package app.feed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.docs.ui.HeaderViewHolder;
import androidx.core.content.ContextCompat;
import app.ui.ViewInflater;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.SectionElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckboxSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * getItemViewType gives 1 to a CheckboxSectionElement and 0 to any other element, and
     * onCreateViewHolder inflates a layout for each.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int CHECKBOX_TEXT_VIEW_TYPE = 1;

    public SectionListener listener;
    /**
     * Full source list, headers included, which the filter reads.
     */
    public List<SectionElement> allElements = new ArrayList<>();
    /**
     * Rows actually displayed. Position arguments in this class index into this list.
     */
    public List<SectionElement> filteredElements = new ArrayList<>();

    /**
     * Set by publishResults; an empty string means labels are shown without highlighting.
     */
    public String filterText = "";
    /**
     * Created on the first highlighted bind. Only its style value is used, to build the bold
     * spans.
     */
    public Typeface boldTypeface;
    /**
     * When true, an empty query still runs the filter loop, keeping all checkbox rows but dropping
     * headers.
     */
    public boolean showAll = false;

    public interface SectionListener {}

    public CheckboxSectionAdapter(SectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // A new filter per call, but every one writes its results into this same adapter.
        return new CheckboxFilter(this);
    }

    @Override
    public int getItemCount() {
        return filteredElements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned only when the list itself is null, and onCreateViewHolder maps that to a
        // null holder.
        if (isNotNull(filteredElements)) {
            SectionElement element =filteredElements.get(position);
            if (element instanceof CheckboxSectionElement) {
                return CHECKBOX_TEXT_VIEW_TYPE;
            }
            return HEADER_VIEW_TYPE;
        }

        return  -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null element gets the header type and is skipped here, so its view keeps whatever it
        // showed before.
        if (isNotNull(filteredElements.get(position))) {
            SectionElement sectionElement = filteredElements.get(position);
            if (HEADER_VIEW_TYPE == this.getItemViewType(position)) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                String headerText = sectionElement.getCapitalizedHeader();
                headerHolder.headerText.setText(headerText);
            } else {
                // Any type other than header comes only from a CheckboxSectionElement, so this
                // cast matches getItemViewType.
                CheckboxSectionElement checkboxSectionElement = (CheckboxSectionElement) sectionElement;

                CheckboxViewHolder checkboxHolder = (CheckboxViewHolder) holder;

                // The checkbox is the only view checked here. If the layout has no R.id.checkbox,
                // nothing in the row is bound.
                if (isNotNull(checkboxHolder.checkBox)) {
                    //Set icon based on section elements type
                    ImageView itemIcon = checkboxHolder.iconView;

                    // Unknown categories fall back to the same icon as "news".
                    switch (filteredElements.get(position).getSourceType().category) {
                        case "social":
                            itemIcon.setImageResource(R.drawable.social_source);
                            break;
                        case "broadcast":
                            itemIcon.setImageResource(R.drawable.broadcast_source);
                            break;
                        case "rss":
                            itemIcon.setImageResource(R.drawable.rss_source);
                            break;
                        case "news":
                            itemIcon.setImageResource(R.drawable.news_source);
                            break;
                        default:
                            itemIcon.setImageResource(R.drawable.news_source);
                            break;
                    }

                    String text = checkboxSectionElement.getText();

                    TextView textView = checkboxHolder.textView;

                    if (filterText.length() > 0) {
                        // Matching runs on lowercased copies, but spans go on the original text.
                        // For example, query "Net" in "Internet" matches "net" at 5 to 8, and
                        // those characters become bold and black.
                        Pattern pattern = Pattern.compile(Pattern.quote(filterText.toLowerCase()));
                        Matcher matcher = pattern.matcher(text.toLowerCase());

                        SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
                        if (boldTypeface == null) {
                            boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                        }

                        // New span objects are made for each match, because setting the same span
                        // object again would move it rather than add a second one.
                        while (matcher.find()) {
                            int blackColor = ContextCompat.getColor(textView.getContext(), R.color.w3c__black);
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(blackColor);
                            StyleSpan boldSpanCahr = new StyleSpan(boldTypeface.getStyle());

                            spanStr.setSpan(boldSpanCahr, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanStr.setSpan(blackSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        textView.setText(spanStr);
                    } else {
                        textView.setText(text);
                    }
                    // State comes from the model on every bind because holders are reused for
                    // other positions.
                    checkboxHolder.checkBox.setChecked(checkboxSectionElement.isChecked());

                    //Listen click event on view holder
                    checkboxHolder.itemView.setOnClickListener(new ViewClickDispatcher(this, checkboxHolder, 2));
                    //Listen click event on checkbox
                    checkboxHolder.checkBox.setOnClickListener(new ToggleClickListener(this, position, 2));
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 get a holder; the -1 type yields null.
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                View headerView = ViewInflater.inflate(parent, R.layout.section_header_with_seperator, parent, false);
                return new HeaderViewHolder(headerView);
            case CHECKBOX_TEXT_VIEW_TYPE:
                View checkboxView = ViewInflater.inflate(parent, R.layout.left_checkbox_text,parent, false);
                return new CheckboxViewHolder(checkboxView);
            default:
                return null;
        }
    }

    public final boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * View Holder
     */
    public static class CheckboxViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView iconView;
        public CheckBox checkBox;

        public CheckboxViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder so binding can reuse the references.
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.text);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
