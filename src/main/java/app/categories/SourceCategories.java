/*
 * Shared constants: arrays of source-type codes, where some kinds carry several codes, plus a
 * result cap and a default page size.
 */
package app.categories;

public class SourceCategories
{
	public static final String[] NEWS = {"news"};
	public static final String[] FACEBOOK = {"sc", "facebook"};
	public static final String[] TWITTER = {"mb", "twitter"};
	public static final String[] BLOGS = {"bl", "social_blogs"};
	public static final String[] SOCIAL_COMMENTS = {"social_comments"};
	public static final String[] SOCIAL_MESSAGE_BOARDS = {"social_message_boards"};
	public static final String[] SOCIAL_REVIEWS = {"social_reviews"};
	public static final String[] YOUTUBE = {"youtube", "vi", "yt"};
	public static final String[] INSTAGRAM = {"instagram"};
	public static final String[] WI_SOURCES = {"wi"};
	public static final String[] OTHER = {"ot"};
	public static final String[] TVEYES_RADIO = {"tveyes_radio"};
	public static final String[] TVEYES_TELEVISION = {"tveyes_television"};
	/**
	 * Boxed Integer, unlike the primitive page size below.
	 */
	public static final Integer MAX_RESULTS = 25;
	/**
	 * Not final, so any code can change this default at runtime.
	 */
	public static int DEFAULT_PAGE_SIZE = 15;
}
