/*
 * Text span that puts a given typeface on the paint for both drawing and measuring. When the new
 * typeface lacks bold or italic that the previous paint typeface had, that style is faked on the
 * paint. Running the same logic in updateDrawState and updateMeasureState keeps measured widths in
 * line with the drawn text.
 */
package com.fenvolia.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class MonospaceTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public MonospaceTypefaceSpan(Typeface typeface) {
        super("monospace");
        this.typeface = typeface;
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as normal style, so nothing gets faked.
        int oldStyle = old == null ? 0 : old.getStyle();

        // Style bits the old typeface had but the new one lacks are faked on the paint
        int fake = oldStyle & ~typeface.getStyle();

        // e.g. old style BOLD_ITALIC (3) and new style BOLD (1) give fake 2, so only the italic
        // skew is applied.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
