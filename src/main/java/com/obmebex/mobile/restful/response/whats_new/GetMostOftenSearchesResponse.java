/*
 * Builds at most five text section items from search models after sorting them in place with
 * DocumentAndSettingsComparator(0). An input type whose category is "rssFeed" is replaced by a
 * plain "rss" type. The list is filled once in the constructor and exposed through getSearches,
 * while getResultsList returns null.
 */
package com.obmebex.mobile.restful.response.whats_new;

import comparators.DocumentAndSettingsComparator;

import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;
import com.obmebex.mobile.model.WhatsNewMostOftenSearchModel;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetMostOftenSearchesResponse extends RestfulResponse {

    public ArrayList<SectionElement> searchItems = new ArrayList<SectionElement>();

    public GetMostOftenSearchesResponse(ArrayList<WhatsNewMostOftenSearchModel> searches) {
        // The sort runs on the caller's list itself, so the caller also sees the new order.
        Collections.sort(searches, new DocumentAndSettingsComparator(0));
        for (WhatsNewMostOftenSearchModel search: searches) {
            InfoType type = new InfoType(search.getInputType());
            String category = type.category;
            // The null check guards InfoType values without a category; only an exact match with
            // RSS_TYPE switches the type.
            if (category != null && category.equals(RSS_TYPE)) {
                type = new InfoType("rss");
            }
            TextSectionElement newSection = new TextSectionElement(
                    type, search.getInputId(), search.getInputName());
            searchItems.add(newSection);
            // The loop stops after the fifth item; fewer searches give a shorter list, and empty
            // input gives an empty one.
            if (searchItems.size() == 5) {
                break;
            }
        }
    }

    public List<SectionElement> getSearches() {
        return searchItems;
    }

    @Override
    public Boolean success() {
        // searchItems is set at declaration, so this returns true unless the public field is later
        // set to null.
        return getSearches() != null;
    }

    @Override
    public List<? extends Object> getResultsList() {
        return null;
    }

    private static final String RSS_TYPE = "rssFeed";
}
