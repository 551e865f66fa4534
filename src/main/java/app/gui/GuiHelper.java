/*
 * Static UI helpers used across screens: dialogs, toasts and snackbars, number and date-range
 * text, HTML parsing with keyword highlighting, notification-setting checks and custom action-bar
 * setup. Every member is static, and methods without a Context parameter use
 * AppApplication.instance, so the application object must exist before they run; the static
 * initializer needs it too. The only shared mutable state is the lazily filled mediumTypeface
 * cache. The error helpers pass to HttpUtils.showDialog when a context is given and otherwise fall
 * back to showToast, and both toast helpers end in showCustomToast.
 */
package app.gui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.model.enumerators.Sentiment;

import app.auth.AbstractSessionActivity;
import androidx.appcompat.app.ActionBar;
import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import androidx.core.app.NotificationManagerCompat;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuiHelper {

    /**
     * Cache for getMediumTypeface; null until its first call, and public, so any caller may
     * replace it.
     */
    public static Typeface mediumTypeface;

    static {
        // Runs once on class initialization and dereferences AppApplication.instance, so the first
        // use of GuiHelper must come after the application is set up.
        AnimationUtils.loadAnimation(AppApplication.instance, R.anim.collapse__up);
        AnimationUtils.loadAnimation(AppApplication.instance, R.anim.expand__down);
    }

    /**
     * Shows a single-OK-button dialog; a null title leaves the dialog untitled, and a null context
     * returns without showing anything.
     */
    public static void showAlertDialog (Context context, String title, String msg, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        if (context == null)
            return;

        Dialog dialog;
        try {
            // When no listener is given, a do-nothing listener is used, so the OK button only
            // closes the dialog.
            DialogInterface.OnClickListener listener = onClickListener != null
                    ? onClickListener
                    : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
            };
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setMessage(msg).setPositiveButton(R.string.dialog_ok_button, listener);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setCancelable(cancelable);
            dialog = builder.create();
            // Touches outside never close the dialog, even when cancelable is true; with
            // cancelable true it can still be dismissed by the back action.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed, so callers get no
            // signal that nothing appeared.
            e.printStackTrace();
        }
    }

    /**
     * Displays alert dialog if the passed code is special (e.g. "Network currently unavailable").
     * Without a context only a toast is shown.
     *
     * @return true if a dialog was shown, false otherwise
     */
    public static boolean showErrorForCode(int errorCode, Context context, DialogInterface.OnClickListener listener) {
        boolean showError = false;

        // Only this one string resource counts as special; every other code returns false without
        // showing anything.
        if (errorCode == R.string.network_currently_unavailable) {
            showError = true;
        }

        if (showError) {
            if (context == null) {
                // Without a context a toast stands in, but the method reports false because no
                // dialog was shown.
                showToast(errorCode);
                return false;
            } else {
                HttpUtils.showDialog(context, AppApplication.getAppString(R.string.error_message),
                        AppApplication.getAppString(errorCode), listener, false);
            }
            return true;
        }

        return false;
    }

    /**
     * Alerts the user about a network failure result.
     * Without a context only a toast is shown.
     * @return true if a dialog was shown, false otherwise.
     */
    public static boolean showNetworkFailure(Object result, Context context, DialogInterface.OnClickListener listener) {
        boolean isNetworkFailure = false;
        // Matches only the exact String "Network Failure"; any other object or text, including
        // null, is not treated as a failure.
        if (result != null && result instanceof String && result.equals("Network Failure")) {
            isNetworkFailure = true;
        }

        if (isNetworkFailure) {
            if (context == null) {
                showToast(R.string.network_currently_unavailable);
                return false;
            } else {
                HttpUtils.showDialog(context, AppApplication.getAppString(R.string.error_message),
                        AppApplication.getAppString(R.string.network_currently_unavailable), listener, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns numerator/denominator as a plain ratio, not multiplied by 100, with at most one
     * fraction digit; e.g. (1234, 1000) gives 1.234 and prints "1.2", and (1250, 1000) rounds half
     * up to "1.3".
     */
    public static String formatPercent(long numerator, long denominator) {
        if (denominator == 0)
            return "";

        // Locale.US fixes the decimal point and comma grouping regardless of the device locale, so
        // 5000000 / 1000 prints "5,000".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMaximumFractionDigits(1);
        return nf.format((double) numerator / (double) denominator);
    }

    /**
     * Converting through toString drops every span, so the result is trimmed plain text wrapped as
     * a SpannedString.
     */
    public static SpannedString trimSpanned(Spanned spanned) {
        String trimmedString = spanned.toString().trim();
        return new SpannedString(trimmedString);
    }

    public static boolean isNotificationChannelEnabled(String channelId) {
        Context context = AppApplication.instance;
        // If the app's notifications are off globally, no channel check is needed and the answer
        // is false.
        boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!notificationsEnabled)
            return false;
        // Before API 26 there are no channels, so the global flag, true at this point, is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) AppApplication.instance
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                if (channelId != null) {
                    NotificationChannel channel = manager.getNotificationChannel(channelId);
                    if (channel != null) {
                        // A known channel counts as enabled unless the user set it to
                        // IMPORTANCE_NONE; an unknown channel id falls through to the final
                        // return.
                        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                    }
                } else {
                    // With a null channel id, any single channel not set to IMPORTANCE_NONE is
                    // enough; if none qualifies, control reaches the final return, which yields
                    // true here.
                    List<NotificationChannel> channels = manager.getNotificationChannels();
                    if (channels != null) {
                        for (NotificationChannel channel : channels) {
                            if (channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return notificationsEnabled;
    }

    public static void copyToClipboard (String label, String content, String toastMessage) {
        if (AppApplication.instance == null || content == null || content.isEmpty())
            return;

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                AppApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label argument is not passed on; the clip is created with a null label.
        android.content.ClipData clip = android.content.ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clip);

        // A null or empty message copies silently without a toast.
        if (toastMessage != null && !toastMessage.isEmpty())
            Toast.makeText(AppApplication.instance, toastMessage, Toast.LENGTH_LONG).show();
    }

    public static void showConfirmDialog (Context context, String title, String msg, DialogInterface.OnClickListener onOKClickListener, DialogInterface.OnClickListener onCancelClickListener, boolean cancelable) {
        Dialog dialog = createConfirmDialog(context, title, msg, onOKClickListener, onCancelClickListener, cancelable);
        if (dialog == null)
            return;

        dialog.show();
    }

    /**
     * Returns null for a null context or when building fails, which showConfirmDialog checks
     * before calling show.
     */
    public static AlertDialog createConfirmDialog (Context context, String title, String msg, DialogInterface.OnClickListener onOKClickListener, DialogInterface.OnClickListener onCancelClickListener, boolean cancelable) {
        if (context == null)
            return null;

        AlertDialog dialog;
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setMessage(msg).setNegativeButton(R.string.cancel_upper_case, onCancelClickListener)
                    .setPositiveButton(R.string.dialog_ok_button, onOKClickListener);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setCancelable(cancelable);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The legacy mode matches the single-argument call used before API 24.
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        return spanned;
    }

    @SuppressWarnings({"deprecation", "WeakerAccess"})
    public static int getColor(Context context, int id) {
        // A null context yields 0 instead of a color resource value.
        if (context == null)
            return 0;
        return context.getColor(id);
    }

    /**
     * Turns text with <em>...</em> markers into parsed HTML whose emphasized ranges are colored;
     * the offsets are measured on the tag-free string and corrected for entities that shrink when
     * parsed.
     */
    public static SpannableString highlightKeywords(Context context, String text) {
        if (context == null)
            return null;
        try {
            // Normalizes before searching: each whitespace character becomes a space, runs of two
            // or more collapse to one, and doubled opening or closing em tags merge into one.
            String parsedString = text.trim()
                    .replaceAll("\\s", " ")
                    .replaceAll(" {2,}", " ")
                    .replaceAll("(<em> *){2}", "<em> ")
                    .replaceAll("(</em> *){2}", " </em>");

            // Holds start/end offset pairs; even indexes are starts and the following odd index is
            // the matching end.
            ArrayList<Integer> highlightIndexes = new ArrayList<Integer>();
            int startIndex = 0;
            int endIndex = 0;

            while (startIndex > -1) {
                startIndex = parsedString.indexOf("<em", endIndex);

                if(startIndex == -1) {
                    break;
                }

                endIndex = parsedString.indexOf(">", startIndex);
                // Stops when there is no closing bracket or it is the last character, since
                // nothing could follow the tag to highlight.
                if(endIndex == -1 || endIndex >= parsedString.length() - 1) {
                    break;
                }

                // Found the opening tag, so remove it starting where "<em" begins.
                String substring = parsedString.substring(0, (startIndex));
                // Remove the rest of the <em ...> tag and join the remaining string.
                String endOfString = parsedString.substring(++endIndex);
                parsedString = substring + endOfString;

                // Now find the closing </em>, searching from the start index.
                endIndex = parsedString.indexOf("</em>", startIndex);

                // If no closing tag follows, no range is recorded; endIndex becomes -1 and the
                // next search starts again from the beginning, where earlier tags are already
                // removed.
                if(endIndex > -1) {
                    // Sum up the lengths of the HTML entities before and inside the highlight,
                    // as they shrink once the text is parsed.
                    int position = parsedString.indexOf("&");
                    int difference = 0;
                    int innerDifference = 0;

                    // Keep looping until we pass the last "&" before the closing tag.
                    while(position > -1 && position < endIndex) {
                        int temp = parsedString.indexOf(';', position);

                        // Only an entity shaped like &name; or &#digits; ending before the closing
                        // tag counts, and it shrinks by temp - position characters: "&amp;" spans
                        // 5 characters, decodes to 1, and adds 4.
                        if(temp > -1 && temp < endIndex && parsedString.substring(position + 1, temp).matches("#?\\w+")){
                            if (position < startIndex) {
                                difference += temp - position;
                            } else {
                                innerDifference += temp - position;
                            }
                            position = parsedString.indexOf("&", temp);
                        } else {
                            position = parsedString.indexOf("&", position + 1);
                        }
                    }

                    // Record the highlight boundaries, shifted by the entity lengths.
                    highlightIndexes.add(startIndex - difference);
                    highlightIndexes.add(endIndex - difference - innerDifference);

                    // Remove the closing tag.
                    substring = parsedString.substring(0, endIndex);
                    String first = substring;
                    // Five characters are skipped, the length of "</em>".
                    String second = parsedString.substring(endIndex + 5);
                    parsedString = first + second;
                }
            }

            SpannableString spannableString = new SpannableString(fromHtml(parsedString));
            // Steps two entries per pass, once in the header and once at the bottom, so each pass
            // handles one start/end pair; an unpaired last start is ignored.
            for (int i=0; i < highlightIndexes.size(); i++) {
                int startHighlightIndex = highlightIndexes.get(i);
                int endHighlightIndex = -1;

                if (i < highlightIndexes.size() - 1) {
                    endHighlightIndex = highlightIndexes.get(i+1);

                    // A span is set only when both offsets fall inside the parsed text, with the
                    // end strictly below its length; out-of-range pairs are skipped instead of
                    // throwing.
                    if (startHighlightIndex >= 0)
                        if (startHighlightIndex < spannableString.length())
                            if (endHighlightIndex >= 0)
                                if (endHighlightIndex < spannableString.length()) {
                                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.card_view_keyword_highlight)), startHighlightIndex, endHighlightIndex, 0);
                                }
                    i++;
                }
            }

            return spannableString;
        } catch (Exception e) {
            // Any exception, such as a null text, yields empty text rather than propagating.
            return new SpannableString("");
        }
    }

    /**
     * Maps a media type string to one of the numbers 3, 5 or 7: social-style types give 5, Twitter
     * and YouTube give 7, and null, empty or any other type gives 3.
     */
    public static int getMediaTypeCategory(String value) {
        if (value == null || value.isEmpty()) {
            return 3;
        }
        MediaType mediaTypeEnum = MediaType.getValueFrom(value);
        switch(mediaTypeEnum) {
            case DEFAULT_SOCIAL:
            case INSTAGRAM:
            case FACEBOOK:
            case COMMENT:
            case REVIEW:
            case FORUM:
            case BLOG:
                return 5;
            case TWITTER:
            case YOUTUBE:
                return 7;
            default:
                return 3;
        }
    }

    public static Snackbar setSnackbarAction(final Snackbar snackbar, int maxLines, int buttonLabelResourceId, View.OnClickListener clickListener) {
        // The action is added only with a positive label resource id and a non-null listener, so
        // passing 0 or null leaves a plain message.
        if (buttonLabelResourceId > 0 && clickListener != null) {
            snackbar.setAction(snackbar.getContext().getText(buttonLabelResourceId), clickListener);
        }

        // The line limit applies only if the snackbar layout contains the snackbar_text view;
        // otherwise it is silently skipped.
        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        if (text != null) {
            text.setMaxLines(maxLines);
        }

        return snackbar;
    }

    /**
     * Abbreviates a count with the shared formatter and a localized suffix: 999 stays "999", 1234
     * becomes "1.2" plus the thousand string, and 2500000 becomes "2.5" plus the million string;
     * negatives fall into the second branch and print unchanged.
     */
    public static String formatCount(Long count) {
        if (count == null || count == 0) {
            return "0";
        } else if (count < 1000) {
            return count.toString();
        } else if (count < 100000) {
            // Up to 999999 the count is divided by 1000, so 123456 prints as "123.5" with the
            // thousand suffix.
            return formatPercent(count, 1000) + AppApplication.getAppString(R.string.thousand);
        } else if (count < 1000000) {
            return formatPercent(count, 1000) + AppApplication.getAppString(R.string.thousand);
        } else if (count < 100000000) {
            return formatPercent(count, 1000000) + AppApplication.getAppString(R.string.million);
        } else if (count < 1000000000) {
            return formatPercent(count, 1000000)  + AppApplication.getAppString(R.string.million);
        } else {
            // From one billion on, the billion suffix is used, and values of a thousand billion or
            // more print with grouping commas.
            return formatPercent(count, 1000000000) + AppApplication.getAppString(R.string.billion);
        }
    }
    /**
     * Converts density-independent pixels to pixels using the activity's display metrics; the cast
     * truncates, so 10 dp at density 2.625 gives 26.25 and returns 26.
     */
    public static int dpToPx(Activity dummy, int dp) {
        Resources r = dummy.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;

    }

    /**
     * Null, zero and negative counts give an empty string so callers can hide the label; positive
     * counts use formatCount.
     */
    public static String formatCountIfPositive(Long count) {
        if (count == null || count <= 0) {
            return "";
        } else {
            return formatCount(count);
        }
    }

    public static Typeface getMediumTypeface() {

        // Returns the cached face, so the first call decides the typeface for the rest of the
        // process.
        if (null != mediumTypeface)
            return mediumTypeface;

        // Set mediumTypeface to bolder default typeface for Android P and higher.
        // Older versions load Roboto Medium from the assets.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediumTypeface = Typeface.create(Typeface.SANS_SERIF, 500, false);
        } else {
            mediumTypeface = Typeface.createFromAsset(AppApplication.instance.getAssets(), "fonts/Roboto-Medium.ttf");
        }

        return mediumTypeface;
    }

    public static String getSentimentLabel(Sentiment sentiment) {
        try {
            // A null sentiment makes the switch throw, which is caught below; any constant not
            // listed also reaches the empty-string return.
            switch(sentiment) {
                case POSITIVE:
                    return AppApplication.getAppString(R.string.positive);
                case NEGATIVE:
                    return AppApplication.getAppString(R.string.negative);
                case NEUTRAL:
                    return AppApplication.getAppString(R.string.neutral);
                case UNKNOWN_OR_UNRATED:
                    return AppApplication.getAppString(R.string.not_rated);
            }
        } catch (Exception e) {
            // Ignore this, could for instance be caused by a null sentiment
        }

        return "";
    }

    /**
     * Picks the author text in priority order: source name for news, comment, review, forum and
     * default-social items; otherwise the first author name, then the first author handle, then
     * the source name for any type; empty when none has text.
     */
    public static Spanned getDisplayAuthor(Document document){
        Spanned displayAuthor = new SpannedString("");
        boolean hasSourceName = (document.getSourceName() != null && document.getSourceName().length() > 0);
        MediaType mediumEnum = document.getMediaTypeEnum();

        // Prefer displaying Source Name over Author, but only for certain Medium types.
        if (hasSourceName && (mediumEnum == MediaType.NEWS
                || mediumEnum == MediaType.COMMENT
                || mediumEnum == MediaType.REVIEW
                || mediumEnum == MediaType.FORUM
                || mediumEnum == MediaType.DEFAULT_SOCIAL))
        {
            displayAuthor = document.getSourceName();
        }

        else if (document.getFirstAuthorName() != null && document.getFirstAuthorName().length() > 0) {
            displayAuthor = document.getFirstAuthorName();
        }

        else if (document.getFirstAuthorHandle() != null && document.getFirstAuthorHandle().length() > 0) {
            displayAuthor = document.getFirstAuthorHandle();
        }

        else if (hasSourceName) {
            displayAuthor = document.getSourceName();
        }

        return displayAuthor;
    }

    /**
     * Opens the system notification settings from the application context, targeting the given
     * channel when it can be resolved and the app-level page otherwise.
     */
    public static void openNotificationSettings(String channelId) {
        Context context = AppApplication.instance;
        Intent intent = new Intent();

        // On API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = null;
            NotificationManagerCompat notificationPermission =
                    NotificationManagerCompat.from(context);
            // The channel is looked up only while the app's notifications are enabled, so with
            // notifications off the app-level page opens even for a valid channel id.
            if (notificationPermission.areNotificationsEnabled()) {
                NotificationManager manager =
                        AppApplication.instance.getSystemService(NotificationManager.class);
                if (channelId != null && manager != null)
                    channel = manager.getNotificationChannel(channelId);
            }

            if (channel != null) {
                // Open notification channel settings if the channel is available.
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                // Alternatively open app notification settings.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // Old SDKs.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Before API 26 the app-level page is addressed by these plain extra keys holding the
            // package name and uid.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }

        // NEW_TASK is needed because the activity is started from a non-Activity context;
        // CLEAR_TASK clears any existing task for that activity first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Replaces the action bar title with an inflated custom layout stretched to fill the bar, and
     * wires its left button to the activity's back handling.
     */
    public static View inflateActionBar (ActionBar options, int mainLayout, AbstractSessionActivity activity)
    {
        options.setDisplayShowTitleEnabled(false);
        // Inflated without a parent; the width and height are set afterward from the layout params
        // the view holds once attached.
        View customActionBar = activity.getLayoutInflater().inflate(mainLayout, null);
        options.setCustomView(customActionBar);
        options.setDisplayOptions(16);

        ViewGroup.LayoutParams params = customActionBar.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        customActionBar.setLayoutParams(params);

        ((Toolbar) customActionBar.getParent()).setContentInsetsAbsolute(0, 0);

        ImageButton headerButton = (ImageButton) customActionBar.findViewById(R.id.custom_action_bar_left_button);
        // Layouts without the left button are supported; no back handler is wired then.
        if (headerButton != null) {
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }

        return customActionBar;
    }

    /**
     * Long-duration version of showToast: loads the string resource and shows it centered with
     * zero margins.
     */
    public static void showLongToast(int messageId) {
        int offsetY = 0;
        int offsetX = 0;
        String message = AppApplication.getAppString(messageId);
        showCustomToast(message, (Gravity.CENTER|Gravity.CENTER_HORIZONTAL), offsetX, offsetY, Toast.LENGTH_LONG);
    }

    /**
     * Focuses the field and opens the soft keyboard after 400 ms on the view's message queue; the
     * null context check happens only when that delayed task runs.
     */
    public static void showKeyboard(final Context context, final EditText textEdit){
        textEdit.postDelayed(new Runnable() {
            public void run() {
                if (context == null) {
                    return;
                }
                InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imgr != null) {
                    textEdit.requestFocus();
                    imgr.showSoftInput(textEdit, 0);
                }
            }
        }, 400L);
    }

    /**
     * Shows a cancelable, untitled-if-null alert whose OK button only closes it.
     */
    public static void showSimpleAlert(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        showAlertDialog(context, title, message, null, true);
    }

    /**
     * Loads the message resource and passes lengthInMilliseconds as the snackbar duration before
     * applying the shared action and line-limit setup.
     */
    public static Snackbar makeSnackbarWithAction(
            View view, int messageResourceId, int lengthInMilliseconds, int numberOfMaxLines,
            int buttonLabelResourceId, View.OnClickListener clickListener
    ) {
        CharSequence message = view.getResources().getText(messageResourceId);
        Snackbar snackbar = Snackbar.make(
                view,
                message,
                lengthInMilliseconds);

        return setSnackbarAction(snackbar, numberOfMaxLines, buttonLabelResourceId, clickListener);
    }

    /**
     * Same as makeSnackbarWithAction but takes the message text directly.
     */
    public static Snackbar makeSnackbar(View view, String message, int duration, int numberOfMaxLines, int buttonLabelResourceId, View.OnClickListener clickListener) {
        return setSnackbarAction(
                Snackbar.make(view, message, duration),
                numberOfMaxLines,
                buttonLabelResourceId,
                clickListener
        );
    }

    /**
     * Short-duration toast of a string resource, centered with zero margins; also the fallback of
     * the error helpers when no context is available.
     */
    public static void showToast(int messageId) {
        int offsetY = 0;
        int offsetX = 0;
        String message = AppApplication.getAppString(messageId);
        showCustomToast(message, (Gravity.CENTER|Gravity.CENTER_HORIZONTAL), offsetX, offsetY, Toast.LENGTH_SHORT);
    }

    /**
     * The offsets go to Toast.setMargin, where they are fractions of the container size, not
     * pixels; the gravity offsets are fixed at zero.
     */
    public static void showCustomToast(final String message, final int gravity, final float offsetX, final float offsetY, final int duration) {
        try {
            Toast toast = Toast.makeText(AppApplication.instance, message, duration);
            toast.setGravity(gravity, 0, 0);
            toast.setMargin(offsetX, offsetY);
            toast.show();
        } catch (Exception e) {
            // Failures are logged under the tag "GuiHelper" and otherwise ignored.
            Log.e("GuiHelper", e.toString());
        }
    }

    /**
     * Returns null for both null and empty input; only "\n" is replaced, so any "\r" stays in the
     * text.
     */
    public static String replaceNewlines(String input) {
        if (input == null || input.isEmpty())
            return null;
        return input.replace("\n", " ");
    }

    /**
     * Sets a fixed string resource for each preset range; a type not listed leaves the text
     * unchanged.
     */
    public static void setDateRangeText(TextView dateRangeText, DateRangeFilter dateRangeFilter) {
        DateRangeType type = dateRangeFilter.type;
        switch (type) {
            case TODAY:
                dateRangeText.setText(R.string.date_range_today);
                break;
            case THIS_WEEK:
                dateRangeText.setText(R.string.date_range_this_week);
                break;
            case LAST_7_DAYS:
                dateRangeText.setText(R.string.date_range_last_7_days);
                break;
            case LAST_14_DAYS:
                dateRangeText.setText(R.string.date_range_last_14_days);
                break;
            case THIS_MONTH:
                dateRangeText.setText(R.string.date_range_this_month);
                break;
            case LAST_30_DAYS:
                dateRangeText.setText(R.string.date_range_last_30_days);
                break;
            case LAST_90_DAYS:
                dateRangeText.setText(R.string.date_range_last_90_days);
                break;
            case THIS_QUARTER:
                dateRangeText.setText(R.string.date_range_this_quarter);
                break;
            case CUSTOM:
            {
                // For a custom range both ends are formatted, omitting the year when
                // DateHelper.isSameYear says so, and joined as "start - end".
                Date endDate = new Date(dateRangeFilter.endMillis);
                Date startDate = new Date(dateRangeFilter.startMillis);
                String end = DateHelper.isSameYear(endDate) ? DateHelper.formatMonthDay(endDate) : DateHelper.formatMonthDayYear(endDate);
                String start = DateHelper.isSameYear(startDate) ? DateHelper.formatMonthDay(startDate) : DateHelper.formatMonthDayYear(startDate);
                dateRangeText.setText(String.format("%s - %s", start, end));
                break;
            }
        }
    }
}
