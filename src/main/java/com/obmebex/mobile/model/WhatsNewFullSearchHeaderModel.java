/*
 * Search header model whose only state is a string resource id, supplied by its one constructor.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.R;

public class WhatsNewFullSearchHeaderModel extends WhatsNewSearch
{
    /**
     * The constructor always overwrites this initializer, so the value it starts with comes from
     * the caller.
     */
    private int searchNameResourceId = R.string.whats_new_all_caught_up_section;

    public WhatsNewFullSearchHeaderModel(int id)
    {
        this.searchNameResourceId = id;
    }

    public int getSearchNameResourceId()
    {
        return searchNameResourceId;
    }
    public void setSearchNameResourceId(int searchNameResourceId)
    {
        this.searchNameResourceId = searchNameResourceId;
    }
}
