/*
 * Fills a deep link from a plain URL string, giving it the custom action and type; null or empty
 * input leaves it unchanged.
 */
package app.deeplink;

public class CustomDeepLink extends DeepLink {

    public void parseCustomData(Object urlString) {
        if (urlString == null) return;
        String url = (String)urlString;
        if (!url.isEmpty()) {
            this.url = url;
            action = "deeplink_cus";
            type = "cus";
        }
    }

    @Override
    public String getUrl() { return null; }

    @Override
    public String getSource() { return null; }
}
