/*
 * Lays out a string into per-glyph records and draws those glyphs into an ARGB bitmap using
 * Android text APIs. setText and setFont set the string and typefaces, and doMeasure then builds
 * mGlyphsInfo and mLinesInfo. To do that it splits each StaticLayout line into bidi runs and
 * character or word units, merges ligatures, tells emoji from text, and records each glyph's cell,
 * ink padding and context range. Drawing needs a canvas from setSize and pen positions from
 * setGlyphInfo, and goes through drawFillStroke/drawGlyphs, drawGlyphAt or drawGlyphPathAt; the
 * last flattens outlines into mPathCache via fetchPathAt. mPaint is shared by every method, so its
 * typeface, size, style, colour and mask filter carry over from one call to the next.
 */
package dordeno.engine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.text.Bidi;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class QETextDrawer {

    /**
     * Bit flags for QEGlyphInfo.type; drawGlyphs tests type against a scope mask, so TGE_ALL (1 |
     * 2 = 3) selects both kinds.
     */
    public final int TGE_TEXT = 1;
    public final int TGE_EMOJI = 2;
    public final int TGE_ALL = TGE_TEXT | TGE_EMOJI;
    public final int MAX_TEXTURE_WIDTH = 4096;

    /**
     * Every QERange in the glyph records indexes chars of this string, so replacing it requires a
     * new doMeasure.
     */
    public String mTextStr = "";
    /**
     * Empty when no custom font loaded; text glyphs copy it into QEGlyphInfo.font, where
     * drawGlyphAt uses emptiness to pick the default face.
     */
    public String mFontPath = "";
    public Bitmap mBitmap;
    public Canvas mCanvas;
    public TextPaint mPaint;
    /**
     * Used for text units; mDefaultType is used for emoji and while probing multi-char sequences
     * in doMeasure.
     */
    public Typeface mCustomType;
    public Typeface mDefaultType;
    /**
     * 1 when setText found any strongly right-to-left code point in the text, else 0.
     */
    public int mStringRight2Left = 0;
    public QERange[] mWordRanges = new QERange[0];
    /**
     * One slot per glyph, null until fetchPathAt fills it with an Object[] of float[] contours
     * holding 4 floats per point (x, y, tangent x, tangent y).
     */
    public Object[] mPathCache = new Object[0];
    public QEGlyphInfo[] mGlyphsInfo = new QEGlyphInfo[0];
    public QELineInfo[] mLinesInfo = new QELineInfo[0];

    /**
     * Starts at text size 20 with the default face; createFaceByStyle returns the base face
     * unchanged for NORMAL.
     */
    public QETextDrawer() {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);
        mDefaultType = createFaceByStyle(Typeface.DEFAULT, Typeface.NORMAL);
        mCustomType = mDefaultType;
        mPaint.setTextSize(20);
        mPaint.setTypeface(mDefaultType);
    }

    /**
     * Only recycles the bitmap when it is not already recycled; the info string plays no part.
     */
    public static void debugBitmap(Bitmap bitmap, String info) {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Leaves mPaint null, so any later call that touches the paint throws; finalize calls this.
     */
    public void clear() {
        mPaint = null;
        mCustomType = null;
        mDefaultType = null;
        mCanvas = null;
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    /**
     * Removes a mask filter set by setEmbossFilter.
     */
    public void clearFilter() {
        mPaint.setMaskFilter(null);
    }

    /**
     * Walks by code point, so a surrogate pair is tested once as a whole; both bounds are
     * inclusive and null input yields false.
     */
    public boolean containsUnicode(String input, int start, int end) {
        if (input == null) return false;
        int count = input.codePointCount(0, input.length());
        int offset = 0;
        for (int i = 0; i < count; ++i) {
            int uChar = input.codePointAt(offset);
            if (uChar >= start && uChar <= end) {
                return true;
            }
            offset += Character.charCount(uChar);
        }
        return false;
    }

    /**
     * Falls back to the base face when Typeface.create returns null.
     */
    public Typeface createFaceByStyle(Typeface baseFont, int style) {
        if (style == Typeface.NORMAL) {
            return baseFont;
        }
        Typeface newFont = Typeface.create(baseFont, style);
        return newFont != null ? newFont : baseFont;
    }

    /**
     * Always returns 0; on null or empty text it returns before touching mGlyphsInfo or
     * mLinesInfo, so results of an earlier call stay in place.
     */
    public int doMeasure(float fontSize, boolean cutWord) {
        if (nullEmpty(mTextStr)) return 0;
        mPaint.setTextSize(fontSize);
        mPaint.setTypeface(mCustomType);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Example: top -20, bottom 5, leading 0 gives lineHeight 25, asc 20 and desc 5.
        float lineHeight = (Math.abs(metrics.bottom) + Math.abs(metrics.top) + Math.abs(metrics.leading));
        float asc = Math.abs(metrics.top);
        float desc = Math.abs(metrics.bottom + metrics.leading);
        // The 100000-pixel width means lines break at newline characters unless a single line is
        // wider than that.
        StaticLayout layout = new StaticLayout(mTextStr, mPaint,
                100000,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        final int lineCount = layout.getLineCount();
        mLinesInfo = new QELineInfo[lineCount];
        for (int i = 0; i < lineCount; ++i) {
            mLinesInfo[i] = new QELineInfo();
        }
        ArrayList<QEGlyphInfo> glyphsInfo = new ArrayList<QEGlyphInfo>();
        ArrayList<String> glyphsText = new ArrayList<String>();
        float curY = 0;
        for (int i = 0; i < lineCount; ++i) {
            float curX = 0;
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String rawString = mTextStr.substring(lineStart, lineEnd);
            // Passing direction 0 gives character units when no bidi is needed; with bidi, each
            // run's level picks character or word units, and ranges come back absolute in mTextStr
            // because of lineStart.
            ArrayList<QERange> ranges = getLineRange(rawString, Integer.valueOf(0), lineStart);
            /*
             * join neighbouring ranges that render clearly narrower together
             * than apart (ligatures)
             */
            mergeLigatureGlyph(mPaint, mTextStr, ranges);
            // In a right-to-left paragraph the units are reversed into visual order, but a
            // trailing newline unit is kept last so the line-range trimming below still drops it.
            boolean rightToLeft = (Layout.DIR_RIGHT_TO_LEFT
                    == layout.getParagraphDirection(i));
            // StaticLayout keeps the newline char at the end of its line, so this marks lines
            // ending in a break.
            boolean newLinePended = rawString.contains("\n");
            if (rightToLeft && ranges.size() > 0) {
                QERange deleted = ranges.get(ranges.size() - 1);
                String str = mTextStr.substring(
                        deleted.begin, deleted.begin + deleted.length);
                if (ranges.size() > 1) {
                    if (newLinePended) {
                        deleted = ranges.remove(ranges.size() - 1);
                        Collections.reverse(ranges);
                        ranges.add(deleted);
                    } else {
                        Collections.reverse(ranges);
                    }
                }
            }
            QELineInfo currentLine = mLinesInfo[i];
            QERange lineRange = new QERange(lineStart, lineEnd - lineStart);
            currentLine.ascent = asc;
            // Lines stack downwards by lineHeight; the right edge is set to the final curX after
            // all units are placed.
            currentLine.texRect.l = 0;
            currentLine.texRect.r = 0;
            currentLine.texRect.t = curY;
            currentLine.texRect.b = curY + lineHeight;
            curY += lineHeight;
            ArrayList<QEGlyphInfo> lineGlyphs = new ArrayList<QEGlyphInfo>();
            for (QERange range : ranges) {
                String substring = mTextStr.substring(range.begin, range.begin + range.length);
                if (0 == substring.length()) continue;
                float unitWext = 0;
                int unitType = TGE_TEXT;
                boolean rtl = isRtl(substring);
                // True makes the whole unit a single glyph; false splits it char by char, probing
                // for multi-char sequences the font draws as one.
                boolean skipRepeat = true;
                if (!substring.equals("\n")) {
                    if (isEmoji(mPaint, substring, 0, substring.length())) {
                        unitType = TGE_EMOJI;
                    } else {
                        unitType = TGE_TEXT;
                    }
                    // Units with no code point in 1536..1791 stay whole; in a right-to-left
                    // paragraph a unit without strong RTL chars but with any 0..127 char is split.
                    skipRepeat = !containsUnicode(substring, 1536, 1791);
                    if (rightToLeft) {
                        if (rtl) {
                            // nothing
                        } else {
                            if (containsUnicode(substring, 0, 127)) {
                                skipRepeat = false;
                            }
                        }
                    }
                } else {
                    unitType = TGE_TEXT;
                }
                // Splitting only happens on API 23+ with cutWord set, so on older APIs every unit
                // becomes one glyph.
                if (skipRepeat == false) {
                    skipRepeat = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
                }
                if (skipRepeat == false) {
                    skipRepeat = !cutWord;
                }
                // The face must be set before measuring, since emoji are measured with the default
                // face.
                if (unitType == TGE_EMOJI) {
                    mPaint.setTypeface(mDefaultType);
                } else {
                    mPaint.setTypeface(mCustomType);
                }
                if (substring.equals("\n")) {
                    unitWext = 0;
                } else {
                    // Full advance of the unit; getRunAdvance with offset range.length returns the
                    // width up to the run's end.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        unitWext = mPaint.measureText(substring, 0, range.length);
                    } else {
                        unitWext = mPaint.getRunAdvance(substring, 0, range.length,
                                0, range.length, rtl, range.length);
                        // use the ctx range for we render glyphs via ctx range not glyph range
                    }
                }
                // Right-to-left units are placed from their right edge: curX jumps to the unit's
                // end and each glyph then steps leftwards.
                if (rtl) {
                    // locate range begin
                    curX += unitWext;
                }
                // Saved so that, whatever per-glyph widths add up to, curX leaves the unit at its
                // start plus unitWext.
                final float lastUnitX = curX;
                ArrayList<QEGlyphInfo> unitGlyphs = new ArrayList<QEGlyphInfo>();
                float prevW = 0;
                // j is the char index inside the unit and l = j + 1 counts chars so far; l is the
                // offset that makes thisW the advance of the unit's first l chars.
                for (int j = 0, l = 1; j < range.length; ++j, ++l) {
                    int st = range.begin + j;
                    int en = range.begin + j + 1;
                    if (skipRepeat) {
                        st = range.begin;
                        en = range.begin + range.length;
                    } else if (range.length > 1 && l < range.length) {
                        mPaint.setTypeface(mDefaultType);
                        /**
                         * measure until the Tail
                         * that's why start with range.length - 1 - j
                         */
                        int repeator = range.length - 1 - j;
                        float lastW = -1;
                        while (repeator > 0) {
                            int repeatSt = range.begin + j;
                            int repeatEn = range.begin + j + 1 + repeator;
                            String repeatStr = mTextStr.substring(repeatSt, repeatEn);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mPaint.hasGlyph(repeatStr)) {
                                // on older SDKs, or when the font has a glyph for the
                                // whole sequence, take it as one unit
                                j += repeator;
                                l += repeator;
                                st = repeatSt;
                                en = repeatEn;
                                break;
                            } else {
                                /**
                                 * if the sequence keeps the width of the previous,
                                 * longer try, this font does not support the extra chars
                                 */
                                float chkW = mPaint.measureText(repeatStr, 0, repeatStr.length());
                                // Example: j = 0, try 3 width W, try 2 also width W; repeator
                                // becomes 3, j and l grow by 3 and en goes from begin+1 to
                                // begin+4, so the glyph covers all 4 chars.
                                if (lastW > 0 && chkW == lastW) {
                                    // take the previous, one char longer sequence
                                    repeator++;

                                    j += repeator;
                                    l += repeator;

                                    en += repeator;
                                    break;
                                }
                                lastW = chkW;
                            }
                            repeator--;
                        }
                        // Probing switched to the default face, so the unit's own face is restored
                        // before measuring this glyph.
                        if (unitType == TGE_EMOJI) {
                            mPaint.setTypeface(mDefaultType);
                        } else {
                            mPaint.setTypeface(mCustomType);
                        }
                    }
                    QEGlyphInfo toRender = new QEGlyphInfo();
                    toRender.type = unitType;
                    toRender.ascent = asc;
                    toRender.descent = desc;
                    // All glyphs of a unit share this QERange object; drawGlyphs passes it as the
                    // shaping context to drawTextRun.
                    toRender.contextRange = range;
                    toRender.codeRange.begin = st;
                    toRender.codeRange.length = en - st;
                    toRender.isRtl = rtl;
                    toRender.texRect = new QERect(0, currentLine.texRect.t,
                            0, currentLine.texRect.b);
                    if (unitType == TGE_EMOJI) {
                        // Empty font marks emoji, which drawGlyphAt draws with the default face.
                        toRender.font = "";
                    } else {
                        toRender.font = mFontPath;
                    }
                    toRender.text = mTextStr.substring(toRender.codeRange.begin,
                            toRender.codeRange.begin + toRender.codeRange.length);
                    // glyphsText collects every glyph of every line, so the count includes earlier
                    // glyphs of either direction.
                    glyphsText.add(toRender.text);
                    if (toRender.isRtl) {
                        int keyCount = Collections.frequency(glyphsText, toRender.text);
                        if (keyCount > 1) {
                            // An RTL glyph whose text has appeared before gets a suffix equal to
                            // its occurrence count, e.g. the third occurrence of the same text
                            // becomes text + "_3".
                            toRender.text = toRender.text + String.format(
                                    Locale.getDefault(), "_%d", keyCount);
                        }
                    }
                    // The difference from prevW is the width this glyph adds, shaping and kerning
                    // included; example prevW 10, thisW 18 gives a glyph 8 wide.
                    float thisW = 0;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        thisW = mPaint.measureText(substring, 0, range.length);
                    } else {
                        thisW = mPaint.getRunAdvance(substring, 0, range.length, 0, range.length,
                                rtl, skipRepeat ? range.length : l);
                    }
                    float diff = thisW - prevW;
                    // A newline glyph in a line with other chars keeps a zero-width cell at x = 0
                    // and does not move curX.
                    if (toRender.text.contentEquals("\n") && lineRange.length > 1) {
                        // newline: no advance
                        currentLine.texRect.r -= diff;
                    } else if (rtl) {
                        toRender.texRect.r = (curX);
                        curX -= diff;
                        toRender.texRect.l = (curX);
                    } else {
                        toRender.texRect.l = (curX);
                        curX += diff;
                        toRender.texRect.r = (curX);
                    }

                    // Ink bounds relative to the glyph cell: l is ink left of the pen, r is ink
                    // right past the advance, e.g. bounds right 9 with diff 8 gives r = 1; t and b
                    // are relative to the font's top and bottom.
                    Rect tempRect = new Rect();
                    mPaint.getTextBounds(mTextStr, st, en, tempRect);
                    toRender.pathPad.l = tempRect.left;
                    toRender.pathPad.r = tempRect.right - diff;
                    toRender.pathPad.t = tempRect.top - metrics.top;
                    toRender.pathPad.b = tempRect.bottom - metrics.bottom;

                    // Prepending RTL glyphs keeps each unit's glyph list in visual left-to-right
                    // order.
                    if (rtl) {
                        unitGlyphs.add(0, toRender);
                    } else {
                        unitGlyphs.add(toRender);
                    }
                    if (skipRepeat) {
                        break;
                    }
                    prevW = thisW;
                }
                lineGlyphs.addAll(unitGlyphs);
                // Both branches leave curX at the unit's start plus unitWext, the right edge for
                // LTR and the saved right edge for RTL.
                if (rtl) {
                    // locate to range end
                    curX = lastUnitX;
                } else {
                    curX = lastUnitX + unitWext;
                }
            }
            // Drops the trailing newline glyph from the line's glyph span; e.g. "ab\n" with 3
            // glyphs gives length 2, while a line of only "\n" keeps its single glyph.
            if (newLinePended && !rawString.equals("\n")) {
                currentLine.range = new QERange(glyphsInfo.size(), lineGlyphs.size() - 1);
            } else {
                currentLine.range = new QERange(glyphsInfo.size(), lineGlyphs.size());
            }
            glyphsInfo.addAll(lineGlyphs);
            currentLine.texRect.r = curX;
        }
        mGlyphsInfo = new QEGlyphInfo[glyphsInfo.size()];
        glyphsInfo.toArray(mGlyphsInfo);
        // Any cached outlines belonged to the old glyphs, so the cache restarts with all slots
        // null.
        mPathCache = new Object[mGlyphsInfo.length];
        return 0;
    }

    /**
     * PorterDuff CLEAR wipes the whole bitmap to transparent whatever colour is passed; returns -1
     * without a canvas.
     */
    public int drawColor(int c) {
        if (mCanvas == null) return -1;
        mCanvas.drawColor(c, PorterDuff.Mode.CLEAR);
        return 0;
    }

    /**
     * Draws onto mCanvas. Above text size 256 the emoji is rendered at 256 into a temporary bitmap
     * and scaled up by inc, e.g. size 512 gives inc 2; smaller sizes draw directly.
     */
    public void drawEmojiStandSize(TextPaint paint, Canvas canvas,
                            float atX, float atY, String emoji, QEGlyphInfo glyphInfo) {
        float paintTextSize = paint.getTextSize();
        int st = glyphInfo.codeRange.begin;
        int en = st + glyphInfo.codeRange.length;

        final float CAP_SIZE = 256;
        if (paintTextSize > CAP_SIZE) {
            float inc = paintTextSize / CAP_SIZE;
            paint.setTextSize(CAP_SIZE);

            QERect enlargeTex = new QERect();

            // The box is the glyph's ink area padded by half the text size on each side, relative
            // to the pen point (cell left, cell top plus ascent), then divided by inc into
            // 256-size units.
            float drawLeft = glyphInfo.texRect.l + glyphInfo.pathPad.l;
            float drawTop = glyphInfo.texRect.t + glyphInfo.ascent;
            float drawWidth = paintTextSize;

            {
                float areaHalf = drawWidth * 0.5f;
                enlargeTex.l = drawLeft - areaHalf;
                enlargeTex.l -= glyphInfo.texRect.l;

                enlargeTex.r = glyphInfo.texRect.r + glyphInfo.pathPad.r + areaHalf;
                enlargeTex.r -= glyphInfo.texRect.l;

                enlargeTex.t = glyphInfo.texRect.t + glyphInfo.pathPad.t - areaHalf;
                enlargeTex.t -= drawTop;

                enlargeTex.b = glyphInfo.texRect.b + glyphInfo.pathPad.b + areaHalf;
                enlargeTex.b -= drawTop;
            }
            enlargeTex.l /= inc;
            enlargeTex.r /= inc;
            enlargeTex.t /= inc;
            enlargeTex.b /= inc;
            Bitmap emojiMap = Bitmap.createBitmap(
                    (int) Math.ceil(enlargeTex.width()),
                    (int) Math.ceil(enlargeTex.height()),
                    Bitmap.Config.ARGB_8888);
            Canvas emojiCvs = new Canvas(emojiMap);
            // Drawing the pen at (-l, -t) puts the box's top-left corner at the bitmap origin.
            emojiCvs.drawText(emoji, st, en,
                    -enlargeTex.l, -enlargeTex.t, paint);
            // Restores the caller's size before the paint is reused for the bitmap draw.
            paint.setTextSize(paintTextSize);
            {
                // Moves the bitmap back to its pen-relative offset, scales by inc, then places it
                // at (atX, atY); e.g. l = -130 with inc 2 puts the bitmap's left edge at atX -
                // 260.
                Matrix gMat = new Matrix();
                gMat.postTranslate(enlargeTex.l, enlargeTex.t);
                gMat.postScale(inc, inc);
                gMat.postTranslate(atX, atY);
                mCanvas.drawBitmap(emojiMap, gMat, paint);
            }
            debugBitmap(emojiMap, "emoji");
        } else {
            mCanvas.drawText(emoji, st, en, atX, atY, paint);
        }
    }

    /**
     * Stroke width scales with text size, e.g. size 40 with scale 0.1 gives 4 px. w > 0 draws
     * outlines only; otherwise glyphs are filled and fattened by the stroke.
     */
    public int drawFillStroke(int color, float scale, int w, int drawScpMask) {
        float originFont = mPaint.getTextSize();
        if (w > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(originFont * scale);
        mPaint.setColor(color);
        drawGlyphs(mPaint, drawScpMask);
        return 0;
    }

    /**
     * index must be valid and a canvas present; draws the glyph's code range alone, with no
     * shaping context, with (x, y) as the baseline pen point.
     */
    public int drawGlyphAt(int index, float x, float y) {
        QEGlyphInfo info = mGlyphsInfo[index];
        if (info.font.length() > 0) {
            mPaint.setTypeface(mCustomType);
        } else {
            mPaint.setTypeface(mDefaultType);
        }
        int st = info.codeRange.begin;
        int en = st + info.codeRange.length;
        mCanvas.drawText(mTextStr, st, en, x, y, mPaint);
        return 0;
    }

    /**
     * index must be valid. Builds each outline lazily and draws it as filled white polygons,
     * leaving mPaint's style and colour changed afterwards.
     */
    public int drawGlyphPathAt(int index, float atX, float atY) {
        if (mPathCache.length != mGlyphsInfo.length) {
            mPathCache = new Object[mGlyphsInfo.length];
        }
        if (mPathCache[index] == null) {
            fetchPathAt(index);
        }
        Object[] glyphContours = (Object[]) mPathCache[index];
        Path path = new Path();
        int nPolygon = glyphContours.length;
        for (int k = 0; k < nPolygon; ++k) {
            float[] pts = (float[]) glyphContours[k];
            // Four floats per point; the tangents are stored but only positions are used here.
            int nPoint = pts.length / 4;
            if (nPoint < 3) {
                // skip contours with fewer than 3 points
                continue;
            }
            Path oneT = new Path();
            oneT.moveTo(pts[0], pts[1]);
            // sz reaches nPoint, and nPoint % nPoint is 0, so each polygon closes back to its
            // first point.
            for (int sz = 1; sz <= nPoint; ++sz) {
                int ptOff = (sz % nPoint) * 4;
                oneT.lineTo(pts[ptOff], pts[ptOff + 1]);
            }
            path.addPath(oneT);
        }
        Matrix transMat = new Matrix();
        transMat.postTranslate(atX, atY);
        path.transform(transMat);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mCanvas.drawPath(path, mPaint);
        return 0;
    }

    /**
     * Positions come from shiftX/shiftY, which default to 0 until setGlyphInfo sets them. Glyphs
     * that are null, outside scopeMask or have repeat above 0 are skipped.
     */
    public void drawGlyphs(TextPaint paint, int scopeMask) {
        paint.setTypeface(mCustomType);
        for (QEGlyphInfo glyph : mGlyphsInfo) {
            if (glyph == null) continue;
            if ((glyph.type & scopeMask) == 0) continue;
            if (glyph.repeat > 0) continue;
            if (glyph.type == TGE_EMOJI) {
                drawEmojiStandSize(paint, mCanvas,
                        glyph.shiftX, glyph.shiftY, mTextStr, glyph);
            } else {
                int st = glyph.codeRange.begin;
                int en = st + glyph.codeRange.length;

                int ctxSt = glyph.contextRange.begin;
                int ctxEn = ctxSt + glyph.contextRange.length;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mCanvas.drawText(mTextStr, st, en, glyph.shiftX, glyph.shiftY, paint);
                } else {
                    // Passing the unit's context range keeps shaping across the unit when only
                    // part of it is drawn.
                    mCanvas.drawTextRun(mTextStr, st, en, ctxSt, ctxEn,
                            glyph.shiftX, glyph.shiftY, glyph.isRtl, paint);
                }
            }
        }
    }

    /**
     * Samples each outline contour every 2 px. When the last two raw samples and the new one lie
     * on a line, the last stored point moves to the new one instead of a point being added.
     * Returns -1 for a bad index or null glyph.
     */
    public int fetchPathAt(int index) {
        if (index < 0 || index >= mGlyphsInfo.length) {
            return -1;
        }
        if (mPathCache.length != mGlyphsInfo.length) {
            mPathCache = new Object[mGlyphsInfo.length];
        }
        QEGlyphInfo glyph = mGlyphsInfo[index];
        if (glyph == null) {
            return -1;
        }
        int st = glyph.codeRange.begin;
        int en = st + glyph.codeRange.length;

        Path textPath = new Path();
        mPaint.getTextPath(mTextStr, st, en, 0, 0, textPath);

        PathMeasure measure = new PathMeasure(textPath, false);
        List<List<PathPoint>> srcPoly = new LinkedList<List<PathPoint>>();
        do {
            List<PathPoint> oneTrail = new LinkedList<PathPoint>();
            float length = measure.getLength();
            float elapse = 0;
            final float CLOSE_PT_DIST = 2;
            PathPoint smoothPrev = null;
            PathPoint prev = null;
            while (elapse < length) {
                PathPoint endPt = new PathPoint();
                measure.getPosTan(elapse, endPt.pos, endPt.tan);
                // Collinearity needs two earlier raw samples, so the first two samples of each
                // contour are always stored.
                if (null == smoothPrev || null == prev || !onOneLine(smoothPrev, prev, endPt)) {
                    oneTrail.add(endPt);
                } else {
                    oneTrail.get(oneTrail.size() - 1).pos = endPt.pos;
                    oneTrail.get(oneTrail.size() - 1).tan = endPt.tan;
                }
                // Example: a contour of length 7 is sampled at 0, 2, 4 and 6; a zero-length
                // contour yields an empty trail.
                elapse += CLOSE_PT_DIST;
                smoothPrev = prev;
                prev = endPt;
            }
            srcPoly.add(oneTrail);
        } while (measure.nextContour());

        Object[] srcPolygon = srcPoly.toArray();
        Object[] srcPointsCache = new Object[srcPolygon.length];
        // The cache slot is assigned before filling; the per-contour arrays are then written into
        // it in place.
        mPathCache[index] = srcPointsCache;
        {
            for (int sz = 0; sz < srcPolygon.length; ++sz) {
                LinkedList<PathPoint> be = (LinkedList<PathPoint>) srcPolygon[sz];
                float[] points = new float[be.size() * 4];

                int ar = 0;
                for (PathPoint p : be) {
                    int off = ar * 4;
                    points[off] = p.pos[0];
                    points[off + 1] = p.pos[1];
                    points[off + 2] = p.tan[0];
                    points[off + 3] = p.tan[1];
                    ar += 1;
                }
                srcPointsCache[sz] = points;
            }
        }
        return 0;
    }

    @Override
    public void finalize() {
        clear();
    }

    /**
     * lineDirection only matters when no bidi is needed. Otherwise each run's level selects the
     * units: level 0 gives character breaks and any other level gives word breaks. E.g. a line
     * starting at 10 with a run [3,7) yields ranges beginning at 13.
     */
    public ArrayList<QERange> getLineRange(String rawString, int lineDirection, int baseIndex) {
        ArrayList<QERange> result = new ArrayList<QERange>();
        char[] line = rawString.toCharArray();
        if (Bidi.requiresBidi(line, 0, rawString.length())) {
            // The base direction comes from the first strong char, defaulting to left-to-right
            // when there is none.
            Bidi bidi = new Bidi(rawString, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            final int countRun = bidi.getRunCount();
            for (int j = 0; j < countRun; ++j) {
                int st = bidi.getRunStart(j);
                int en = bidi.getRunLimit(j);
                int lv = bidi.getRunLevel(j);

                int hiraganaSt = baseIndex + st;
                result.addAll(getUnitRange(
                        rawString.substring(st, en),
                        lv, hiraganaSt));
            }
        } else {
            result.addAll(getUnitRange(rawString, lineDirection, baseIndex));
        }
        return result;
    }

    /**
     * Direction 0 splits into user-perceived characters; any other value splits at word
     * boundaries, where spaces and punctuation form their own ranges. E.g. "ab c" gives [0,2),
     * [2,3), [3,4); an empty string gives no ranges.
     */
    public ArrayList<QERange> getUnitRange(String rawString, int lineDirection, int baseIndex) {
        BreakIterator iterator = null;
        if (lineDirection == 0) {
            iterator = BreakIterator.getCharacterInstance();
        } else {
            iterator = BreakIterator.getWordInstance();
        }
        ArrayList<QERange> result = new ArrayList<QERange>();
        iterator.setText(rawString);
        int st = iterator.first();
        int en = iterator.next();
        while (BreakIterator.DONE != en) {
            result.add(new QERange(baseIndex + st, en - st));
            st = en;
            en = iterator.next();
        }
        return result;
    }

    /**
     * Relies on whatever typeface paint holds at call time: a unit counts as emoji when that face
     * yields an empty outline path and it holds no space or newline.
     */
    public boolean isEmoji(TextPaint paint, String strs, int start, int end) {
        Path textPath = new Path();
        paint.getTextPath(strs, start, end, 0, 0, textPath);
        return textPath.isEmpty()
                && !strs.contains(" ")
                && !strs.contains("\n");
    }

    /**
     * Only strong R or AL directionality counts; digits and neutral chars never make the result
     * true, and null yields false.
     */
    public boolean isRtl(String strs) {
        if (strs == null) return false;
        int count = strs.codePointCount(0, strs.length());
        int offset = 0;
        for (int i = 0; i < count; ++i) {
            int uChar = strs.codePointAt(offset);
            byte type = Character.getDirectionality(uChar);
            if (Character.DIRECTIONALITY_RIGHT_TO_LEFT == type
                    || Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC == type) {
                return true;
            }
            offset += Character.charCount(uChar);
        }
        return false;
    }

    /**
     * Pairs with saveState to undo canvas transforms or clips; returns -1 without a canvas.
     */
    public int loadState() {
        if (mCanvas == null) return -1;
        mCanvas.restore();
        return 0;
    }

    /**
     * Merges a unit into its left neighbour when together they measure under 90% of their separate
     * widths, e.g. 10 + 10 alone but 17 together (17 < 18). The grown range is then retried
     * against its new neighbour. Ranges are assumed contiguous in contextStr.
     */
    public void mergeLigatureGlyph(TextPaint paint, String contextStr, ArrayList<QERange> ranges) {
        for (int i = 0; i < ranges.size() - 1; ) {
            RangeMerge:
            while (true) {
                QERange cur = ranges.get(i);
                float wSingle0 = paint.measureText(contextStr, cur.begin, cur.begin + cur.length);
                QERange next = ranges.get(i + 1);
                float wSingle1 = paint.measureText(contextStr, next.begin, next.begin + next.length);
                float wLig = paint.measureText(contextStr, cur.begin, cur.begin + cur.length + next.length);
                final double OVERLAPPING = 0.9;
                if (!(wLig < (wSingle0 + wSingle1) * OVERLAPPING)) {
                    i++;
                    break RangeMerge;
                }
                ranges.remove(i + 1);
                cur.length += next.length;
                // Keeps merging the same range while a right neighbour remains; otherwise moves
                // on.
                if ((ranges.size() - 1 - i) > 0) {
                    continue;
                }
                i++;
                break RangeMerge;
            }
        }
    }

    public boolean nullEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Cross product of the two consecutive segments, so the 0.001 tolerance is absolute. E.g.
     * (0,0), (2,0), (4,0.0001) gives 0.0002 and counts as one line.
     */
    public boolean onOneLine(QETextDrawer.PathPoint p0, QETextDrawer.PathPoint p1, QETextDrawer.PathPoint p2) {
        float g0 = p1.pos[0] - p0.pos[0];
        float r0 = p2.pos[0] - p1.pos[0];
        float g1 = p1.pos[1] - p0.pos[1];
        float r1 = p2.pos[1] - p1.pos[1];
        float mul = g0 * r1 - g1 * r0;
        final float FLAT_LINE = 0.001f;
        return Math.abs(mul) < FLAT_LINE;
    }

    public int saveState() {
        if (mCanvas == null) return -1;
        mCanvas.save();
        return 0;
    }

    /**
     * The blur radius is relative to half the text size, e.g. size 40 with 0.1 gives 2 px, and is
     * kept above zero. The light's x direction is negated. Any exception is swallowed, leaving the
     * previous filter in place.
     */
    public void setEmbossFilter(float dirX, float dirY, float dirZ,
                                float ambient, float specular, float blurRadius) {

        float textSize = mPaint.getTextSize();
        textSize *= 0.5f;
        blurRadius = blurRadius * textSize;
        blurRadius = Math.max(blurRadius, 0.0001f);
        try {

            float[] lightPos = new float[3];

            lightPos[0] = -dirX;
            lightPos[1] = dirY;
            lightPos[2] = dirZ;

            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(lightPos, ambient, 10.0f, blurRadius);
            mPaint.setMaskFilter(embossMaskFilter);
        } catch (Exception e) {
        }
    }

    /**
     * An empty path or a failed load falls back to the styled default face with mFontPath "".
     * mPaint is not changed here, so the faces apply from the next doMeasure or draw call.
     */
    public int setFont(String fontPath, int style) {
        boolean notFound = true;
        if (fontPath != null && fontPath.length() != 0) {
            try {
                Typeface customFont = Typeface.createFromFile(new File(fontPath));
                mCustomType = createFaceByStyle(customFont, style);
                mFontPath = fontPath;
                notFound = false;
            } catch (Exception e) {
            }
        }
        if (notFound) {
            mCustomType = createFaceByStyle(Typeface.DEFAULT, style);
            mFontPath = "";
        }
        mDefaultType = createFaceByStyle(Typeface.DEFAULT, style);
        return 0;
    }

    /**
     * Stores the pen position used by drawGlyphs; returns -1 for an out-of-range index. doMeasure
     * replaces the array, so positions must be set after it.
     */
    public int setGlyphInfo(int index, float x, float y, int scope) {
        if (index >= mGlyphsInfo.length || index < 0) {
            return -1;
        }
        mGlyphsInfo[index].shiftX = x;
        mGlyphsInfo[index].shiftY = y;
        return 0;
    }

    /**
     * Returns -1 for non-positive sizes. The same size reuses and clears the bitmap. If creation
     * throws, it returns -1 holding no bitmap or canvas.
     */
    public int setSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            return -1;
        }
        if (mBitmap != null && mBitmap.getWidth() == w && mBitmap.getHeight() == h && mCanvas != null) {
            drawColor(0x00000000);
            return 0;
        }
        try {
            if (mBitmap != null) {
                mCanvas = null;
                if (!mBitmap.isRecycled()) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mBitmap = null;
            }
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Only stores the string and size; doMeasure must run before the glyph arrays reflect the new
     * text.
     */
    public int setText(String text, float textSize) {
        mTextStr = text;
        mPaint.setTextSize(textSize);
        mStringRight2Left = isRtl(text) ? 1 : 0;
        return 0;
    }

    /**
     * Word ranges index the given text, not mTextStr. Text with no ranges returns 0 and leaves the
     * previous mWordRanges.
     */
    public int splitWord(String text) {
        ArrayList<QERange> ranges = getUnitRange(text, 1, 0);
        int nRanges = ranges.size();
        if (nRanges == 0) {
            return 0;
        }
        mWordRanges = new QERange[nRanges];
        ranges.toArray(mWordRanges);
        return 0;
    }

    /**
     * Strips repeated whole occurrences from both ends, e.g. "--a--" trimmed by "-" gives "a", and
     * "---" trimmed by "--" gives "-". An empty trimBy returns text unchanged.
     */
    public String trimStringByString(String text, String trimBy) {
        if (trimBy.length() == 0) {
            return text;
        }
        int beginIndex = 0;
        int endIndex = text.length();
        while (text.substring(beginIndex, endIndex).startsWith(trimBy)) {
            beginIndex += trimBy.length();
        }
        while (text.substring(beginIndex, endIndex).endsWith(trimBy)) {
            endIndex -= trimBy.length();
        }
        return text.substring(beginIndex, endIndex);
    }

    /**
     * Edges in pixels; width and height turn negative if r < l or b < t.
     */
    static public class QERect {
        public float b = 0;
        public float r = 0;
        public float t = 0;
        public float l = 0;

        public QERect() {
        }

        public QERect(float l, float t, float r, float b) {
            setValues(l, t, r, b);
        }

        public float height() {
            return b - t;
        }

        public void setValues(float l, float t, float r, float b) {
            this.l = l;
            this.r = r;
            this.t = t;
            this.b = b;
        }

        public float width() {
            return r - l;
        }
    }

    /**
     * range holds the first index into mGlyphsInfo and the glyph count for the line; texRect is
     * the line's cell in layout coordinates.
     */
    public static class QELineInfo {
        public QERect texRect = new QERect();
        public float ascent = 0;
        public QERange range = new QERange(0, 0);
    }

    /**
     * In glyph records, begin and length count chars of mTextStr; in QELineInfo they count glyphs.
     */
    public static class QERange {
        public QERange(int begin, int length) {
            this.begin = begin;
            this.length = length;
        }

        public int begin;
        public int length;
    }

    static public class QSize {
        public float x = 0, y = 0;

        public QSize() {
        }

        public QSize(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Inner class, so each instance belongs to a drawer; pos and tan receive PathMeasure.getPosTan
     * output.
     */
    public class PathPoint {
        public float[] pos;
        public float[] tan;

        public PathPoint() {
            pos = new float[2];
            tan = new float[2];
        }
    }

    public static class QEGlyphInfo {
        /**
         * Lookup key for the glyph, which may carry the "_N" occurrence suffix added in doMeasure.
         */
        public String text = "";
        public String font = "";
        public QERect texRect = new QERect();
        /**
         * Ink offsets from the cell as computed in doMeasure; drawEmojiStandSize uses them to size
         * its offscreen box.
         */
        public QERect pathPad = new QERect();
        public QERange codeRange = new QERange(0, 0);
        public QERange contextRange = new QERange(0, 0);
        public boolean isRtl = false;
        public float ascent = 0;
        public float descent = 0;
        /**
         * Pen position passed to the draw calls; set through setGlyphInfo.
         */
        public float shiftX = 0;
        public float shiftY = 0;
        public int type = 1;
        /**
         * drawGlyphs skips any glyph whose value is above 0.
         */
        public int repeat = 0;
    }
}
