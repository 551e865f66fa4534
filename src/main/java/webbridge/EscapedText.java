/*
 * Escapes double quotes, turns newlines into spaces and turns backslash-apostrophe into a plain
 * apostrophe, keeping idx as sortOrder.
 */
package webbridge;

public class EscapedText 
{

	public EscapedText(String dirtyString, int idx)
	{
		String s1 = dirtyString.replace("\"", "\\\"");
		String s2 = s1.replace("\n", " ");
		this.escapedText = s2.replace("\\\'", "\'");
		this.sortOrder = idx;
	}
	
	public String escapedText;
	public int sortOrder;
}
