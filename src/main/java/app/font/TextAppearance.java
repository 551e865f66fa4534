/*
 * Holds text styling read from a style resource and applies it to a TextPaint. That styling covers
 * size, style, font, colors, shadow and letter spacing. The typeface is cached once fontLoaded is
 * set. If the font resource yields a typeface immediately, it is loaded synchronously. Otherwise a
 * fallback is built from the family name or family type, then an asynchronous load follows. Its
 * result reaches a paint through PaintFontCallback.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import app.res.Styleables;
import app.typeface.FontResources;

public class TextAppearance {
    public float textSize;
    public final int textStyle;
    public Typeface typeface;
    public boolean fontLoaded = false;
    public final int fontFamilyType;
    public final int fontResourceId;
    public final String fontFamilyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    /**
     * Each value is read once here. The first TypedArray is recycled before the variable is reused
     * for the spacing attributes, so both arrays go back to the pool.
     */
    public TextAppearance(Context context, int themedOverlayId) {
        TypedArray textAppearanceAttributes = context.obtainStyledAttributes(themedOverlayId, Styleables.TEXT_APPEARANCE);
        this.textSize = textAppearanceAttributes.getDimension(0, 0);
        this.textColor = AttributeResolver.resolveColorStateList(context, textAppearanceAttributes, 3);
        AttributeResolver.resolveColorStateList(context, textAppearanceAttributes, 4);
        AttributeResolver.resolveColorStateList(context, textAppearanceAttributes, 5);
        this.textStyle = textAppearanceAttributes.getInt(2, 0);
        // Defaults to 1 when unset, which resolveFallbackTypeface maps to sans-serif.
        this.fontFamilyType = textAppearanceAttributes.getInt(1, 1);
        // the font is read from index 12 when set, otherwise from index 10
        int index = textAppearanceAttributes.hasValue(12) ? 12 : 10;
        // getResourceId yields 0 when the value is not a resource reference, such as a plain
        // family-name string. In that case only fontFamilyName is useful.
        this.fontResourceId = textAppearanceAttributes.getResourceId(index, 0);
        this.fontFamilyName = textAppearanceAttributes.getString(index);
        textAppearanceAttributes.getBoolean(14, false);
        this.shadowColor = AttributeResolver.resolveColorStateList(context, textAppearanceAttributes, 6);
        this.shadowDx = textAppearanceAttributes.getFloat(7, 0);
        this.shadowDy = textAppearanceAttributes.getFloat(8, 0);
        this.shadowRadius = textAppearanceAttributes.getFloat(9, 0);
        textAppearanceAttributes.recycle();
        textAppearanceAttributes = context.obtainStyledAttributes(themedOverlayId, Styleables.TEXT_SPACING);
        // Spacing is applied to a paint only when present, so an unset value keeps the paint's
        // existing spacing rather than forcing 0.
        this.hasLetterSpacing = textAppearanceAttributes.hasValue(0);
        this.letterSpacing = textAppearanceAttributes.getFloat(0, 0);
        textAppearanceAttributes.recycle();
    }

    /**
     * Fills typeface only while it is still null, so an already loaded font is never replaced. It
     * tries the family name with textStyle first. If that leaves it null, it uses fontFamilyType:
     * 1 gives sans-serif, 2 serif, 3 monospace, and anything else the default.
     */
    public final void resolveFallbackTypeface() {
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }
        if (this.typeface == null) {
            switch (this.fontFamilyType) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
            }
            // Applies textStyle to the chosen family; for example, style 1 on SANS_SERIF gives
            // bold sans-serif.
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    /**
     * Runs the load at most once: after the first call fontLoaded is true and later calls return
     * the stored typeface. A restricted context or a thrown exception skips the resource load,
     * leaving resolveFallbackTypeface to fill the value.
     */
    public Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        } else {
            if (!context.isRestricted()) {
                try {
                    this.typeface = FontResources.getFont(context, this.fontResourceId);
                    if (this.typeface != null) {
                        // Re-creating with textStyle puts the style attribute on top of the loaded
                        // family.
                        this.typeface = Typeface.create(this.typeface, this.textStyle);
                    }
                } catch (Exception e) {
                    // the fallback typeface is used below
                }
            }

            this.resolveFallbackTypeface();
            this.fontLoaded = true;
            return this.typeface;
        }
    }

    /**
     * Sets typeface before anything is delivered: by a synchronous load when possible, otherwise
     * to the fallback, so it is usable during the asynchronous load. If the font is already final,
     * o0 is called at once with true. Otherwise the asynchronous load ends in o0 with false, or in
     * n0 with a code.
     */
    public void requestTypeface(Context context, final android.support.v4.media.b_2 callback) {
        if (this.canLoadSynchronously(context)) {
            this.loadTypeface(context);
        } else {
            this.resolveFallbackTypeface();
        }

        final int resourceId = this.fontResourceId;
        // With no font resource there is nothing to fetch, so the current fallback counts as
        // final.
        if (resourceId == 0) {
            this.fontLoaded = true;
        }

        if (this.fontLoaded) {
            callback.o0(this.typeface, true);
        } else {
            try {
                // Both outcomes set fontLoaded, so later calls return the stored typeface instead
                // of loading again. On failure, the fallback set earlier stays in place.
                FontResources.FontCallback resultCallback = new FontResources.FontCallback() {
                    @Override
                    public void onFailed(int result) {
                        TextAppearance.this.fontLoaded = true;
                        callback.n0(result);
                    }

                    @Override
                    public void onLoaded(Typeface typeface) {
                        TextAppearance.this.typeface = Typeface.create(typeface, TextAppearance.this.textStyle);
                        TextAppearance.this.fontLoaded = true;
                        callback.o0(TextAppearance.this.typeface, false);
                    }
                };
                ThreadLocal<TypedValue> typedValueCache = FontResources.TYPED_VALUE;
                if (context.isRestricted()) {
                    // A restricted context does not attempt the load; failure is reported to the
                    // callback with code -4.
                    resultCallback.failAsync(-4, null);
                } else {
                    FontResources.loadFont(context, resourceId, new TypedValue(), 0, resultCallback, null, false, false);
                }
            } catch (Resources.NotFoundException e) {
                this.fontLoaded = true;
                callback.n0(1);
            } catch (Exception e) {
                this.fontLoaded = true;
                callback.n0(-3);
            }
        }
    }

    /**
     * Probes whether the font resource yields a typeface right away, by calling loadFont with no
     * callback and its last flag true. Returns false for id 0, for a restricted context, or when
     * the probe returns null.
     */
    public final boolean canLoadSynchronously(Context context) {
        Typeface originalTypeface = null;
        if (this.fontResourceId != 0) {
            ThreadLocal<TypedValue> typedValueCache = FontResources.TYPED_VALUE;
            if (!context.isRestricted()) {
                originalTypeface = FontResources.loadFont(context, this.fontResourceId, new TypedValue(), 0, null, null, false, true);
            }
        }

        return originalTypeface != null;
    }

    /**
     * Color and shadow color are picked for the paint's drawableState. Without a text color the
     * paint gets -16777216, the value of Color.BLACK. Without a shadow color it gets a shadow
     * color of 0.
     */
    public void applyToPaint(Context context, TextPaint textPaint, android.support.v4.media.b_2 callback) {
        this.applyFontToPaint(context, textPaint, callback);
        textPaint.setColor(this.textColor != null ? this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : -16777216);
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor != null ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : 0);
    }

    /**
     * If the font is available synchronously, the paint gets it at once. Otherwise the paint gets
     * the fallback now, and is set again through PaintFontCallback when the asynchronous load
     * completes.
     */
    public void applyFontToPaint(Context context, TextPaint textPaint, android.support.v4.media.b_2 callback) {
        if (this.canLoadSynchronously(context)) {
            this.setPaintTypeface(textPaint, this.loadTypeface(context));
        } else {
            this.resolveFallbackTypeface();
            this.setPaintTypeface(textPaint, this.typeface);
            this.requestTypeface(context, new PaintFontCallback(this, textPaint, callback));
        }
    }

    /**
     * typeface must be non-null because its style is read. Style bits that textStyle asks for but
     * the typeface lacks are simulated. Example: textStyle 3 on a typeface of style 1 gives fake =
     * 3 & ~1 = 2, so there is no fake bold but a -0.25 skew for italic.
     */
    public void setPaintTypeface(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        int fake = this.textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fake & 1) != 0);
        textPaint.setTextSkewX((fake & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
