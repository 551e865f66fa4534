/*
 * Exposes three public fields to page script through JavascriptInterface getters; Java sets the
 * fields directly, and the getters return them unchanged.
 */
package webbridge;

import android.webkit.JavascriptInterface;

public class WebBridge 
{
	public String cloudString;
	public String cloudFont;
	public int parentHeight;

	@JavascriptInterface
	public String getCloudString()
	{
		return cloudString;
	}
	
	@JavascriptInterface
	public String getCloudFont()
	{
		return cloudFont;
	}
	
	@JavascriptInterface
	public int getParentHeight()
	{
		return parentHeight;
	}
}
