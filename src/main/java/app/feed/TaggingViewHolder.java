/*
 * Abstract holder for taggable cards. It extends the document holder, looks up the tagging
 * checkbox during construction, and acts as a checked-change listener whose callback does nothing
 * unless a subclass overrides it.
 */
package app.feed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.obmebex.mobile.R;

public abstract class TaggingViewHolder extends BaseDocumentViewHolder implements CompoundButton.OnCheckedChangeListener {

    public TaggingViewHolder(View view){
        super(view);

        final AppCompatCheckBox compoundButton = view.findViewById(R.id.checkbox_tagging);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
