/*
 * Holds a widget's channel and graph selection plus its list of inputs, and sorts those inputs
 * into id and name lists by kind. standardize rebuilds the agent, tag and RSS feed lists from the
 * inputs. getAgents, getTags and getRssFeeds return those lists, which stay empty until
 * standardize has run.
 */
package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WidgetSettings {

    @SerializedName("selectedChannelType")
    @Expose
    private SelectedChannelType selectedChannel;
    @Expose
    private SelectedGraphType selectedGraphType;
    @Expose
    private List<WidgetInput> inputs;

    /**
     * Each id list lines up index by index with its name list, and only standardize fills them.
     */
    private List<String> mAgents;
    private List<String> mAgentNames;
    private List<String> mTags;
    private List<String> mTagNames;
    private List<String> mRssFeeds;
    private List<String> mRssFeedNames;

    /**
     * Gson calls this no-argument constructor, so the derived lists are non-null even after
     * deserialization.
     */
    public WidgetSettings() {
        mAgents = new ArrayList<>();
        mAgentNames = new ArrayList<>();
        mTags = new ArrayList<>();
        mTagNames = new ArrayList<>();
        mRssFeeds = new ArrayList<>();
        mRssFeedNames = new ArrayList<>();
    }


    public List<String> getAgents() {
        return mAgents;
    }

    /**
     * Get the widget inputs.
     *
     * @return The widget inputs
     */
    public List<WidgetInput> getInputs() { return inputs; }

    /**
     * Set the widget inputs.
     *
     * @param inputs The widget inputs
     */
    public void setInputs(List<WidgetInput> inputs) { this.inputs = inputs; }

    public List<String> getRssFeeds() {
        return mRssFeeds;
    }

    /**
     * Get the widget selected channel type.
     *
     * @return The widget selected channel type
     */
    public SelectedChannelType getSelectedChannel() {
        return selectedChannel;
    }

    /**
     * Set the widget selected channel type.
     *
     * @param channel The widget selected channel type
     */
    public void setSelectedChannel(SelectedChannelType channel) { this.selectedChannel = channel; }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Standardize the widget settings values.
     */
    public void standardize() {
        // Clearing first stops repeated calls from appending duplicate entries.
        mAgents.clear();
        mAgentNames.clear();
        mTags.clear();
        mTagNames.clear();
        mRssFeeds.clear();
        mRssFeedNames.clear();
        if (inputs != null) {
            for (WidgetInput input : inputs) {
                if (input == null) continue;
                // Standardizing the input first fills in its string id, which the getId calls
                // below read.
                input.standardize();
                @WidgetInput.WidgetInputType String inputType = input.getInputType();
                // Broadcast, news and social inputs all count as agents. For example, inputs
                // social 5.0, rss "a" and tags 7 give agents ["5"], RSS feeds ["a"] and tags
                // ["7"].
                switch (inputType) {
                    case WidgetInput.BROADCAST:
                    case WidgetInput.NEWS:
                    case WidgetInput.SOCIAL:
                        mAgents.add(input.getId());
                        // A name may be null when the AppCache lookup finds nothing, which keeps
                        // the id and name lists the same size.
                        mAgentNames.add(input.getName());
                        break;
                    case WidgetInput.TAGS:
                        mTags.add(input.getId());
                        mTagNames.add(input.getName());
                        break;
                    case WidgetInput.RSS:
                        mRssFeeds.add(input.getId());
                        mRssFeedNames.add(input.getName());
                        break;
                }
            }
        }
    }
}
