/*
 * Reads styled attribute values and classifies the system font scale. The three resolvers follow
 * the same order: they check that the index holds a value and take its resource id. They then load
 * by that id through the Context or DrawableLoader. If the id is 0 or the load returns null, they
 * fall back to the array's own getter.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import app.drawable.DrawableLoader;

public class AttributeResolver {
    /**
     * A plain color value, rather than a reference, yields resource id 0 and goes straight to the
     * fallback. A reference is loaded through Context.getColorStateList, which resolves it against
     * the context's theme.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray attributeBuffer, int index) {
        if (attributeBuffer.hasValue(index)) {
            int resourceId = attributeBuffer.getResourceId(index, 0);
            if (resourceId != 0) {
                ThreadLocal<TypedValue> typedValueCache = DrawableLoader.TYPED_VALUE;
                ColorStateList textColor = context.getColorStateList(resourceId);
                if (textColor != null) {
                    return textColor;
                }
            }
        }
        return attributeBuffer.getColorStateList(index);
    }

    /**
     * Same steps as resolveColorStateList. Presence and resource id are read from the TypedArray
     * wrapped by the TintTypedArray, while the fallback goes through the TintTypedArray itself.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray attributeBuffer, int index) {
        if (attributeBuffer.mWrapped.hasValue(index)) {
            int resourceId = attributeBuffer.mWrapped.getResourceId(index, 0);
            if (resourceId != 0) {
                ThreadLocal<TypedValue> typedValueCache = DrawableLoader.TYPED_VALUE;
                ColorStateList textColor = context.getColorStateList(resourceId);
                if (textColor != null) {
                    return textColor;
                }
            }
        }
        return attributeBuffer.getColorStateList(index);
    }

    /**
     * Same order for drawables: a nonzero id is loaded through DrawableLoader, and a null result
     * falls back to the TypedArray's own drawable.
     */
    public static Drawable resolveDrawable(Context context, TypedArray attributeBuffer, int index) {
        if (attributeBuffer.hasValue(index)) {
            int resourceId = attributeBuffer.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable highlightDrawable = DrawableLoader.getDrawable(context, resourceId);
                if (highlightDrawable != null) {
                    return highlightDrawable;
                }
            }
        }
        return attributeBuffer.getDrawable(index);
    }

    /**
     * True from a font scale of 1.3 upward. For example, 1.3 counts as large but not extra large,
     * while 2.0 passes both checks.
     */
    public static boolean isLargeFont(Context context) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFont(Context context) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2;
    }
}
