/*
 * Builds styled text and small views for article cards. highlight removes <em> tags from a string
 * and renders the rest as HTML. It then colours hashtags and mentions grey and the formerly
 * emphasised words with a keyword colour. collectMatches and findMatches map each match's end
 * offset to its text, and startOffset derives the start from that. addSocialEchoes adds an
 * icon-and-count view for each positive share count, and nextHighlightColor cycles through a fixed
 * colour list held in static state.
 */
package app.gui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.categories.AppApplication;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.enumerators.SocialEcho;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    /**
     * {1} means a single "#", so this matches "#" followed by one or more word characters: in
     * "#a_b1!" it matches "#a_b1". mentionPattern works the same way with "@".
     */
    public static Pattern hashtagPattern = Pattern.compile("(#{1}\\w+)");
    public static Pattern mentionPattern = Pattern.compile("(@{1}\\w+)");

    static {
        // URL pattern; compiled but not kept
        Pattern.compile("((?:https?|ftp|file)(?:.[^\\s]+))");
    }

    /**
     * The reluctant .*? stops at the first closing tag, so "<em>a</em> b <em>c</em>" gives two
     * matches, "a" and "c".
     */
    public static Pattern emphasisPattern = Pattern.compile("<em>(.*?)</em>");
    /**
     * These are colour resource ids, not colour values, returned in this order.
     */
    public static ArrayList<Integer> highlightColors = new ArrayList<>(Arrays.asList(R.color.water, R.color.mango, R.color.flamingo, R.color.emerald, R.color.pumpkin, R.color.charcoal, R.color.lavender, R.color.pine, R.color.coco, R.color.deep_space));
    /**
     * Static index of the next colour, shared by every caller.
     */
    public static int colorIndex = 0;

    /**
     * Inflates with a null parent, so the layout root's XML layout params are ignored, and then
     * appends the view to parentView. An enum value other than these three leaves the icon unset.
     */
    public static void addSocialEcho(SocialEcho socialEcho, long articleCount, ViewGroup parentView) {
        LayoutInflater inflater = (LayoutInflater) AppApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        parentView.setVisibility(View.VISIBLE);
        View v = inflater.inflate(R.layout.social_echo, null);

        TextView echoCount = (TextView) v.findViewById(R.id.text_social_echo);
        ImageView socialMediaView = (ImageView) v.findViewById(R.id.image_social_echo);

        echoCount.setText(GuiHelper.formatCount(articleCount));

        switch (socialEcho) {
            case FACEBOOK_ECHO:
                socialMediaView.setImageResource(R.drawable.grey_facebook_icon);
                break;
            case TWITTER_ECHO:
                socialMediaView.setImageResource(R.drawable.grey_twitter_icon);
                break;
            case REDDIT_ECHO:
                socialMediaView.setImageResource(R.drawable.grey_reddit);
                break;

        }

        parentView.addView(v);
    }

    /**
     * Adds views in the order Twitter, Facebook, Reddit, each only when its key ("tw_shares",
     * "fb_shares", "rd_shares") holds a count above zero. A null or empty map or a null parent
     * adds nothing. An exception is only logged and may come after some views were already added.
     */
    public static void addSocialEchoes(LinkedHashMap<String, Long> socialShares, ViewGroup parentView) {
        try {
            if (socialShares != null && !socialShares.isEmpty() && parentView != null) {
                Long twShares = socialShares.get("tw_shares");
                Long fbShares = socialShares.get("fb_shares");
                if (twShares != null && twShares > 0) {
                    TextHighlighter.addSocialEcho(SocialEcho.TWITTER_ECHO, twShares, parentView);
                }
                if (fbShares != null && fbShares > 0) {
                    TextHighlighter.addSocialEcho(SocialEcho.FACEBOOK_ECHO, fbShares, parentView);
                }
                Long RdShares = socialShares.get("rd_shares");
                if (RdShares != null && RdShares > 0) {
                    TextHighlighter.addSocialEcho(SocialEcho.REDDIT_ECHO, RdShares, parentView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the index before reading, so with 10 colours the 11th call returns the first colour
     * again. This also covers a colorIndex set past the end from outside.
     */
    public static int nextHighlightColor() {

        if (colorIndex >= highlightColors.size()) {
            colorIndex = 0;
        }

        return highlightColors.get(colorIndex++);
    }

    public static String firstCharacter(String input) {
        if (input != null && !input.trim().isEmpty()) {
            // Trims before taking the first character: "  ab" gives "a", and null or blank input
            // gives "".
            return String.valueOf(input.trim().charAt(0));
        } else {
            return "";
        }
    }

    /**
     * keyword is compiled as a regex, so literal text must be quoted; highlight passes words run
     * through Pattern.quote and joined with "|". Returns null for a null or empty argument. Keys
     * are match end offsets, and values are trimmed, so a value can be shorter than its matched
     * span.
     */
    public static SparseArray<String> findMatches(String keyword, String input) {
        if(keyword != null && !keyword.isEmpty() && input != null && !input.isEmpty()) {
            SparseArray<String> map = new SparseArray<>();
            Pattern pattern = Pattern.compile("("+keyword+")");
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                String item = matcher.group();
                int position = matcher.end();
                if(item != null && !item.isEmpty() && position <= input.length()) {
                    map.put(position, item.trim());
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Trims each word, uppercases its first letter and keeps one word per case-insensitive
     * spelling, the first one seen. The TreeSet returns them sorted without regard to case. For
     * example, ["bob", "Alice", "BOB "] gives ["Alice", "Bob"]. Nulls and blanks are skipped, and
     * null or empty input returns null.
     */
    public static List<String> dedupeCapitalized(List<String> input) {
        if (input != null && !input.isEmpty()) {
            if (!input.isEmpty()) {
                Set<String> words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                for (String word : input) {
                    if (word != null) {
                        word = word.trim();
                        if (!word.isEmpty()) {
                            //Uppercase first char of word
                            word = word.substring(0, 1).toUpperCase() + word.substring(1);

                            if (words.size() == 0) {
                                //If size is 0 then just add
                                words.add(word);
                            } else {
                                //If set isn't empty then check word isn't contained in the set. Should add only unique words.
                                if (!words.contains(word)) {
                                    words.add(word);
                                }
                            }
                        }
                    }
                }

                ArrayList<String> returnWords = new ArrayList<>(words);

                return returnWords;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only matches that end within size are kept. A size of 0 or a null matcher returns null.
     * Values are trimmed in the same way as in findMatches.
     */
    public static SparseArray<String> collectMatches(int size, Matcher matcher) {
        if (size != 0 && matcher != null) {
            SparseArray<String> map = new SparseArray<>();

            //Iterate through matcher and add each match to the map
            //keyed by its end position.
            //This method is also responsible for triming whitespace.
            while (matcher.find()) {
                String item = matcher.group();
                int position = matcher.end();
                if (item != null && !item.isEmpty() && position <= size) {
                    map.put(position, item.trim());
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Returns null for null or empty input. It also returns null when the text is empty after tag
     * removal or after HTML rendering.
     */
    public static SpannableString highlight(String input) {
        if (input != null && !input.isEmpty()) {

            SpannableString returnValue = null;

            // The clean-up first turns each pair of newlines into a space and collapses doubled
            // tags. For example, "a\n\nb" becomes "a b" and "<em><em>x</em></em>" becomes "<em> x
            // </em>", whose trimmed group is "x". Three newlines in a row become " \n".
            try {

                //Collapse double line breaks and repeated <em> / </em> tags
                input = input.trim()
                        .replaceAll("[\n]{2}", " ")
                        .replaceAll("(<em> *){2}", "<em> ")
                        .replaceAll("(</em> *){2}", " </em>");

                // The emphasised words are collected before the tags are removed, because the tags
                // are the only record of which words to highlight.
                Set<String> emphasis = null;

                //Grab words inside <em></em> tags
                if (input != null && !input.isEmpty()) {
                    Matcher matcher = emphasisPattern.matcher(input);
                    emphasis = new HashSet<>();

                    while (matcher.find()) {
                        if (matcher.groupCount() > 0) {
                            String emphasisMatch = matcher.group(1);
                            if (emphasisMatch != null && !emphasisMatch.isEmpty()) {
                                emphasis.add(emphasisMatch.trim());
                            }
                        }
                    }
                }

                //Remove <em> + </em>
                input = input.replaceAll("<em>", "");
                // Tags are removed from the raw string before HTML rendering, so every offset
                // below is an offset into the rendered text.
                input = input.replaceAll("</em>", "");
                input = input.trim();


                if (!input.isEmpty()) {

                    // Matching runs on the rendered Spanned, so entities and markup do not shift
                    // the offsets used for spans.
                    Spanned spannedInput = GuiHelper.fromHtml(input);

                    if (spannedInput != null && !TextUtils.isEmpty(spannedInput)) {

                        returnValue = new SpannableString(spannedInput);

                        SparseArray<String> matchMap = null;

                        //handle hashtags
                        matchMap = collectMatches(spannedInput.length(), hashtagPattern.matcher(spannedInput));

                        if (matchMap != null && matchMap.size() > 0) {
                            for (int i = 0; i < matchMap.size(); ++i) {
                                int end = matchMap.keyAt(i);
                                String text = matchMap.get(end);
                                if (text != null) {
                                    // start is end minus the length of the trimmed text: "#news"
                                    // ending at 12 gives start 7.
                                    int start = startOffset(text, end);
                                    if (start < end) {
                                        if (emphasis != null) {
                                            // A hashtag whose text, with or without "#", is among
                                            // the emphasised words gets no grey span.
                                            if (!emphasis.contains(text.replaceFirst("#", "").trim()) && !emphasis.contains(text.trim())) {
                                                returnValue.setSpan(new ForegroundColorSpan(AppApplication.instance.getResources().getColor(R.color.black_54_fifty_four_percent_opacity)), start, end, 0);
                                            }
                                        } else {
                                            returnValue.setSpan(new ForegroundColorSpan(AppApplication.instance.getResources().getColor(R.color.black_54_fifty_four_percent_opacity)), start, end, 0);
                                        }
                                    }
                                }
                            }
                        }

                        //handle mentions
                        matchMap = collectMatches(spannedInput.length(), mentionPattern.matcher(spannedInput));

                        // Mentions follow the same rules as hashtags, checking the text with and
                        // without "@".
                        if (matchMap != null && matchMap.size() > 0) {
                            for (int i = 0; i < matchMap.size(); ++i) {
                                int end = matchMap.keyAt(i);
                                String text = matchMap.get(end);
                                int start = startOffset(text, end);
                                if (start < end) {
                                    if (emphasis != null && text != null) {
                                        if (!emphasis.contains(text.replaceFirst("@", "").trim()) && !emphasis.contains(text.trim())) {
                                            returnValue.setSpan(new ForegroundColorSpan(AppApplication.instance.getResources().getColor(R.color.black_54_fifty_four_percent_opacity)), start, end, 0);
                                        }
                                    } else {
                                        returnValue.setSpan(new ForegroundColorSpan(AppApplication.instance.getResources().getColor(R.color.black_54_fifty_four_percent_opacity)), start, end, 0);
                                    }
                                }
                            }
                        }

                        //handle emphasis
                        if (emphasis != null && emphasis.size() > 0) {
                            //Quote each word so it is matched literally
                            List<String> quotedEmphasis = new ArrayList<>();
                            for (String word : emphasis) {
                                // Quoting makes a word such as "c++" match literally. Joined with
                                // "|", the words form one alternation.
                                quotedEmphasis.add(Pattern.quote(word));
                            }
                            String emphasisString = TextUtils.join("|", quotedEmphasis);
                            // Both arguments are non-empty here, so matchMap is not null. There
                            // are no word boundaries, so an emphasised "art" is also coloured
                            // inside "start".
                            matchMap = findMatches(emphasisString, spannedInput.toString());
                            for (int i = 0; i < matchMap.size(); ++i) {
                                int end = matchMap.keyAt(i);
                                String text = matchMap.get(end);
                                if (text != null) {
                                    int start = startOffset(text, end);
                                    if (start < end) {
                                        returnValue.setSpan(new ForegroundColorSpan(AppApplication.instance.getResources().getColor(R.color.card_view_keyword_highlight)), start, end, 0);
                                    }
                                }
                            }
                        }

                    } else {
                        return returnValue;
                    }
                } else {
                    return returnValue;
                }

            } catch (Exception e) {
                //Fall back to the plain HTML text if highlighting fails
                returnValue = new SpannableString(GuiHelper.fromHtml(input));
            }

            // Holds the styled text. After an exception it holds the whole input rendered as HTML
            // with no spans, and the <em> tags are still in it if the exception came before they
            // were removed.
            return returnValue;
        } else {
            return null;
        }
    }

    public static int startOffset(String keyword, int endOffset) {
        int offset = 0;
        if (keyword != null && !keyword.isEmpty()) {
            offset = endOffset - keyword.length();
        }
        return offset;
    }
}
