/*
 * Collects bitmap and resource helpers: turning a hex character into its value, measuring or
 * estimating a bitmap's byte size, resolving a drawable or failing, and replacing null or hardware
 * configs with ARGB_8888. Instances act as a bitmap source that allocates a fresh bitmap on every
 * request and recycles any bitmap handed back at once, so nothing is kept for reuse. The same
 * class also answers several interface callbacks, such as encoding a payload to bytes. Shared
 * instances and labelled tokens are built once in the static initializer.
 */
package app.measurement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.UnsupportedFeatureActivity;

import app.action.ActivityAction;
import app.callback2.ActivityLifecycle;
import app.categories.AppCache;
import app.deeplink.CompanySwitchHandler;
import app.deeplink.ContextualUrlDeepLinkHandler;
import app.deeplink.DeepLink;
import app.deeplink.DocumentDeepLinkHandler;
import app.deeplink.ExploreNotificationAction;
import app.deeplink.NotificationsAction;
import app.deeplink.ResetPasswordAction;
import app.deeplink.SavedSearchDeepLinkHandler;
import app.deeplink.SearchDeepLinkHandler;
import app.deeplink.StartupTaskChain;
import app.deeplink.SupportAction;
import app.deeplink.TaggedValue;
import app.deeplink.ZentaTraDeepLinkHandler;
import app.deeplink.UserSessionHandler;
import app.fallback.UnsupportedFeatureHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import y3.z8_2;

public class BitmapHelper
        implements ExploreStreamHost, p2_2, k1.a_2, l5.f_2, f4.a_2,
                q2.e_2
{
    public static final int[] RATING_BAR_ATTRS;
    public static final BitmapHelper arrayPool;
    public static final sb.o_2 DONE_TOKEN;
    public static final BitmapHelper defaultPool;
    public static final BitmapHelper factoryPool;
    public static final char[] HEX_DIGITS;
    /**
     * Unlike the final instances, this one stays null until the first getInstance call creates it.
     */
    public static BitmapHelper instance;
    public static final BitmapHelper lifecycleHandler;
    public static final sb.o_2 NULL_TOKEN;
    public static final sb.o_2 RESUME_TOKEN;
    public static final BitmapHelper sizePool;

    public static final BitmapHelper logHandler;

    static {
        defaultPool = new BitmapHelper();
        sizePool = new BitmapHelper();

        HEX_DIGITS = new char[]
        {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
        factoryPool = new BitmapHelper();
        RATING_BAR_ATTRS = new int[] {
        android.R.attr.textSize, android.R.attr.textStyle, R.attr.prb_clickable,
        R.attr.prb_defaultRating, R.attr.prb_symbolicTick, R.attr.prb_symbolicTickNormalColor,
        R.attr.prb_symbolicTickNumberColor, R.attr.prb_symbolicTickSelectedColor,
        R.attr.prb_tickNormalDrawable, R.attr.prb_tickSelectedDrawable, R.attr.prb_tickSize,
        R.attr.prb_tickSpacing, R.attr.prb_totalTicks,
        };

        arrayPool = new BitmapHelper();
        // Each token is created once here, so all code reading these fields shares one instance
        // per label.
        RESUME_TOKEN = new sb.o_2("RESUME_TOKEN");
        logHandler = new BitmapHelper();
        lifecycleHandler = new BitmapHelper();
        NULL_TOKEN = new sb.o_2("NULL");
        DONE_TOKEN = new sb.o_2("DONE");
    }

    public BitmapHelper() { }

    public static final int hexDigitValue(char digit) {
        int value;
        // Digits 0 to 9 map directly; otherwise lower case is tried before upper case, so 'c'
        // gives 'c' - 'a' + 10 = 12 and 'F' gives 15, while any other character, such as 'g',
        // throws.
        if ('0' > digit || '9' < digit) {
            int base = 'a';
            if ('a' > digit || 'f' < digit) {
                base = 'A';
                if ('A' > digit || 'F' < digit) {
                    throw new IllegalArgumentException("Unexpected hex digit: " + digit);
                }
            }
            value = digit - base + 10;
        } else {
            value = digit - '0';
        }
        return value;
    }

    public static final int getAllocationSize(Bitmap bitmap) {
        // The double negation reduces to isRecycled(): a recycled bitmap's size cannot be read, so
        // this throws with its dimensions and config in the message.
        if (!(bitmap.isRecycled() ^ true)) {
            StringBuilder message = new StringBuilder();
            message.append("Cannot obtain size for recycled bitmap: ");
            message.append(bitmap);
            message.append(" [");
            message.append(bitmap.getWidth());
            message.append(" x ");
            message.append(bitmap.getHeight());
            message.append("] + ");
            message.append(bitmap.getConfig());
            throw new IllegalStateException(message.toString().toString());
        } else {
            int size;
            try {
                // If this throws, the catch block estimates the size from the dimensions and pixel
                // format instead.
                size = bitmap.getAllocationByteCount();
            } catch (Exception e) {
                // Fall back to estimating the size from the dimensions and pixel format
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap.Config config = bitmap.getConfig();
                int bytesPerPixel;
                // One byte per pixel for ALPHA_8, two for RGB_565 and ARGB_4444, eight for
                // RGBA_F16 (checked only from API 26, where the constant exists) and four for
                // anything else, including ARGB_8888 and a null config.
                if (config != Bitmap.Config.ALPHA_8) {
                    if (config != Bitmap.Config.RGB_565 && config != Bitmap.Config.ARGB_4444) {
                        if (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16)
                            bytesPerPixel = 8;
                        else
                            bytesPerPixel = 4;
                    } else {
                        bytesPerPixel = 2;
                    }
                } else {
                    bytesPerPixel = 1;
                }
                // For example, a 100 x 50 RGB_565 bitmap is estimated at 100 * 50 * 2 = 10000
                // bytes.
                size = width * height * bytesPerPixel;
            }
            return size;
        }
    }

    public static final Drawable getDrawableOrThrow(Context context, int resId) {
        x3.e_2.f(context, "<this>");
        Drawable drawable = e.a_2.a(context, resId);
        // A null drawable from the lookup becomes an IllegalStateException naming the resource ID.
        if (drawable != null) {
            return drawable;
        } else {
            throw new IllegalStateException(x3.e_2.p("Invalid resource ID: ", resId).toString());
        }
    }

    public static final Bitmap.Config configOrDefault(Bitmap bitmap) {
        x3.e_2.f(bitmap, "<this>");
        Bitmap.Config config = bitmap.getConfig();
        // getConfig can return null for bitmaps whose pixel format has no public constant;
        // ARGB_8888 is used then.
        if (config == null)
            config = Bitmap.Config.ARGB_8888;
        return config;
    }

    public static final boolean isHardwareConfig(Bitmap.Config config) {
        x3.e_2.f(config, "<this>");
        boolean hardware;
        // HARDWARE exists only from API 26, so the version check keeps older devices from touching
        // the constant.
        if (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE)
            hardware = true;
        else
            hardware = false;
        return hardware;
    }

    public static BitmapHelper getInstance() {
        if (instance == null) {
            instance = new BitmapHelper();
        }
        return instance;
    }

    public static final Bitmap.Config sanitizeConfig(Bitmap.Config config) {
        Bitmap.Config result;
        // Null and HARDWARE both become ARGB_8888, a config createBitmap accepts for a mutable
        // bitmap, while a config such as RGB_565 passes through unchanged.
        if (config != null && !isHardwareConfig(config))
            result = config;
        else
            result = Bitmap.Config.ARGB_8888;
        return result;
    }

    @Override
    public Object a() {
        // Reading the field makes sure its class is initialized
        q2_2<Long> flag = r2_2.b;
        return z8_2.p.a().c();
    }

    @Override
    public Object b(Object obj) {
        r6.b_2 payload = (r6.b_2) obj;
        // A null argument fails here with NullPointerException, and an argument of the wrong type
        // fails in the cast above.
        Objects.requireNonNull(payload);
        x3.s_2 encoder = x3.d_2.a;
        // The encoded bytes are gathered in memory and returned as one array.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            encoder.a(payload, buf);
        } catch (IOException e){};
        return buf.toByteArray();
    }

    @Override
    public void d(Bitmap bmp) {
        // A bitmap given back is freed at once rather than kept, so callers must not use it after
        // passing it here.
        bmp.recycle();
    }

    @Override
    public Bitmap f(int width, int height, Bitmap.Config defaultConfig) {
        // createBitmap yields mutable bitmaps, which cannot use the HARDWARE config, so that case
        // is rejected before anything is allocated.
        if (!isHardwareConfig(defaultConfig)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, defaultConfig);
            x3.e_2.e(bitmap, "createBitmap(width, height, config)");
            return bitmap;
        } else {
            throw new IllegalArgumentException("Cannot create a mutable hardware bitmap.".toString());
        }
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        x3.e_2.f(config, "config");
        // Same as f: each call allocates a new bitmap, and none passed to d is ever reused.
        return f(width, height, config);
    }

    @Override
    public Object h(f4.h_2 obj) {
        // Reading the field makes sure its class is initialized
        Object defaultValue = q6.i_2.b;
        // The argument is not read, and the result is -1 for every input.
        return -1;
    }

    @Override
    public void c(int level) {
    }

    @Override
    public String e(String packageName, String notificationId) {
        return null;
    }

    @Override
    public Object g(l5.d_2 container) {
        // Builds the component from the given container through the static factory on
        // AnalyticsConnectorRegistrar.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
