/*
 * Toolbar activity that holds a saved search's id, name and type string, which readBundle fills
 * from a bundle. Missing keys give null.
 */
package app.ui2;

import android.os.Bundle;

public class SearchParamsActivity extends BaseToolbarActivity {

	protected String mSearchId;
	protected String mSearchName;
	protected String searchTypeString;
	
	public void readBundle(Bundle b) {
        mSearchId = b.getString("search_id");
        mSearchName = b.getString("search_name");
        searchTypeString = b.getString("search_type");
	}
}
