/*
 * Loads a bitmap font from two glyph-strip images and their metric files, then draws, measures and
 * wraps upper-cased text. The constructor fills, for each page, a string of its characters, their
 * widths and their cumulative x offsets in the strip. drawText clips to one glyph's slice of a
 * strip and shifts the strip left so that slice lands at the pen. Measuring, wrapping and the
 * anchor maths in drawText read the static currentFont, so setCurrentFont must be called first;
 * with no font set, measuring any non-empty string throws NullPointerException.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Space advance, set while loading as two thirds of a glyph width, rounded down.
     */
    private int spaceWidth = 0;
    private Image[] glyphImages;
    /**
     * Per page, the x of each glyph within the strip image; entry j+1 is the sum of widths 0..j,
     * so entry 0 is 0.
     */
    private int[][] charOffsets;
    private byte[][] charWidths;
    /**
     * Per page, the page's characters joined in file order; a character's index here indexes
     * charWidths and charOffsets.
     */
    private String[] charSets;
    private int letterSpacing = 0;
    /**
     * Counts pages whose metric file was read to the end; only pages below this count are searched
     * when drawing or measuring.
     */
    private int pageCount = 0;
    private static boolean initialized = false;
    private static BitmapFont fallbackFont = null;
    private static BitmapFont currentFont = null;
    public static byte[] tagA = {80, 81, 87, 69};
    public static byte[] tagB = {89, 84, 73, 76};

    public BitmapFont(String path) {
        this.pageCount = 0;
        try {
            this.charSets = new String[2];
            this.glyphImages = new Image[this.charSets.length];
            this.charOffsets = new int[2][];
            this.charWidths = new byte[2][];
            // Page i needs both "font_i.png" and the metric file "font_i" under path; if an image
            // fails to load, the outer catch ends loading for this and later pages.
            for (int i = 0; i < this.glyphImages.length; i++) {
                this.glyphImages[i] = Image.createImage(path + "font_" + i + ".png");
                StringBuffer sb2 = new StringBuffer();
                DataInputStream dis = new DataInputStream(Main.openResource(path + "font_" + i));
                try {
                    // Metric layout: a signed byte count, a signed byte spacing, then count pairs
                    // of a UTF string and a width byte.
                    byte count = dis.readByte();
                    this.letterSpacing = dis.readByte();
                    this.charOffsets[i] = new int[count + 1];
                    this.charWidths[i] = new byte[count + 1];
                    for (int j = 0; j < count; j++) {
                        sb2.append(dis.readUTF());
                        this.charWidths[i][j] = dis.readByte();
                        if (this.spaceWidth < this.charWidths[i][j]) {
                            // Runs only when a glyph is wider than the current space width.
                            // Because the new value is smaller than that glyph, the result depends
                            // on glyph order: widths 9 then 7 give 6, then 4.
                            this.spaceWidth = (this.charWidths[i][j] / 3) << 1;
                        }
                        // Running offsets: widths 5 and 7 give offsets 0, 5, 12.
                        this.charOffsets[i][j + 1] = this.charOffsets[i][j] + this.charWidths[i][j];
                    }
                    dis.close();
                    this.pageCount++;
                } catch (Exception e) {
                }
                // Stored even after a failed read, holding whatever characters were read before
                // the failure.
                this.charSets[i] = sb2.toString();
            }
        } catch (Exception ioe) {
        }
    }

    /**
     * HCENTER centres and RIGHT right-aligns. BOTTOM lifts by the full font height, while
     * BASELINE and VCENTER each lift by half of it.
     */
    public final void drawText(Graphics g, String str, int x, int y, int anchor) {
        // Alignment uses the static getTextWidth and currentFont height, not this instance's
        // metrics. Example: text 40 wide with HCENTER at x 100 starts at 80.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= getTextWidth(str) >> 1;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= getTextWidth(str);
        }
        if ((anchor & Graphics.BASELINE) != 0) {
            y -= currentFont.getHeight() >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= currentFont.getHeight();
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= currentFont.getHeight() >> 1;
        }
        // Drops the whole string when its band lies fully above the screen or starts at or below
        // GameScreen.height; horizontal overflow is left to the clip.
        if (y + currentFont.getHeight() >= 0 && y < GameScreen.height) {
            int textOffsetX = x;
            // Upper-casing matches getTextWidth, so drawn and measured widths agree.
            String str2 = str.toUpperCase();
            // The clip is saved so it can be restored after each glyph, since clipRect only
            // narrows the current clip.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            for (int i = 0; i < str2.length(); i++) {
                if (str2.charAt(i) != ' ') {
                    for (int j = 0; j < this.pageCount; j++) {
                        // Pages are tried in order and the first page holding the character wins;
                        // a character found on no page draws nothing and does not move the pen.
                        int idx = this.charSets[j].indexOf(str2.charAt(i));
                        if (idx != -1) {
                            g.clipRect(textOffsetX, y, this.charWidths[j][idx], this.glyphImages[j].getHeight());
                            // Drawing the strip at pen minus the glyph offset puts the glyph's
                            // slice at the pen; the clip hides the rest of the strip.
                            g.drawImage(this.glyphImages[j], textOffsetX - this.charOffsets[j][idx], y, Graphics.TOP | Graphics.LEFT);
                            g.setClip(clipX, clipY, clipWidth, clipHeight);
                            textOffsetX += this.charWidths[j][idx] + this.letterSpacing;
                            break;
                        }
                    }
                } else {
                    textOffsetX += this.spaceWidth + this.letterSpacing;
                }
            }
        }
    }

    public static void drawTextCurrent(Graphics g, String s, int x, int y, int anchor) {
        currentFont.drawText(g, s, x, y, anchor);
    }

    public final int getHeight() {
        return this.glyphImages[0].getHeight();
    }

    public static int getCurrentHeight() {
        return currentFont.getHeight();
    }

    /**
     * Adds each found glyph's width plus letterSpacing, including after the last character. Two
     * glyphs of width 5 with spacing 1 give 12. Null or empty gives 0, and unknown characters add
     * nothing.
     */
    public static int getTextWidth(String s) {
        if (s == null || s.equals("")) {
            return 0;
        }
        int width = 0;
        int charIndex = 0;
        String s3 = s.toUpperCase();
        for (int i = 0; i < s3.length(); i++) {
            if (s3.charAt(i) != ' ') {
                for (int j = 0; j < currentFont.pageCount; j++) {
                    if ((charIndex = currentFont.charSets[j].indexOf(s3.charAt(i))) != -1) {
                        width += currentFont.charWidths[j][charIndex];
                        width += currentFont.letterSpacing;
                        break;
                    }
                }
            } else {
                width += currentFont.spaceWidth + currentFont.letterSpacing;
            }
        }
        return width;
    }

    /**
     * Breaks text at spaces, '@' or lineBreakChar into lines near maxLineWidth; ':' is a stop
     * point only as the last character. When a word overflows and holds a '^' after its first
     * character, the cut moves back to its first '^'.
     */
    private static String[] splitWords(String text, char lineBreakChar, int maxLineWidth) {
        // wordStart and wordLength mark the word being scanned, lineWidth is its pixel width so
        // far, and lineBuffer gathers words for the line being built.
        int wordStart = 0;
        int wordLength = 0;
        int lineWidth = 0;
        boolean breakAtSpace = false;
        boolean breakAtLineBreak = false;
        String lineBuffer = new String("");
        char currentChar;
        Vector words = new Vector();
        while (wordStart + wordLength < text.length()) {
            boolean hasColorTag = false;
            int colorTagPos = 0;
            // Grows the word until a space, lineBreakChar or '@', the text's last character, or
            // the width reaching maxLineWidth; width is summed one character at a time, spacing
            // included.
            while (wordStart + wordLength < text.length() - 1 && text.charAt(wordStart + wordLength) != ' ' && text.charAt(wordStart + wordLength) != lineBreakChar && text.charAt(wordStart + wordLength) != '@' && lineWidth < maxLineWidth) {
                if (!hasColorTag) {
                    // Once a '^' is met, hasColorTag stays true and colorTagPos keeps that first
                    // '^' position within the word.
                    hasColorTag = text.charAt(wordStart + wordLength) == '^';
                    colorTagPos = wordLength;
                }
                wordLength++;
                lineWidth += getTextWidth(text.substring(wordStart + wordLength - 1, wordStart + wordLength));
            }
            // True when the scan stopped on the final character of the text.
            boolean atEnd = wordStart + wordLength == text.length() - 1;
            // A ':' that is not last does not stop the word: the else branch steps past it and
            // scanning resumes without resetting lineWidth.
            if ((currentChar = text.charAt(wordStart + wordLength)) != ':' || atEnd) {
                breakAtSpace = currentChar == ' ' || currentChar == '@';
                breakAtLineBreak = currentChar == lineBreakChar;
                boolean overflow = lineWidth >= maxLineWidth;
                if (overflow && hasColorTag && colorTagPos > 0) {
                    wordLength = colorTagPos;
                }
                lineWidth = 0;
                if (!breakAtSpace && !atEnd) {
                    if (!overflow && !breakAtLineBreak) continue;
                    // On overflow or lineBreakChar, the word without its stop character ends the
                    // current line, either appended to lineBuffer or, if that would not fit,
                    // starting a line of its own after emitting the buffer.
                    String wordPart = text.substring(wordStart, wordStart + wordLength);
                    if (getTextWidth(lineBuffer + wordPart) >= maxLineWidth) {
                        words.addElement(lineBuffer);
                        lineBuffer = new String(wordPart);
                    } else {
                        lineBuffer = lineBuffer + wordPart;
                    }
                    words.addElement(lineBuffer);
                    lineBuffer = new String("");
                    // A lineBreakChar is skipped so it does not appear in output. After an
                    // overflow, scanning resumes at the character that stopped the word.
                    wordStart += wordLength + (breakAtLineBreak ? 1 : 0);
                    wordLength = 0;
                    continue;
                }
                // The stop character (space, '@' or the final character) is kept with the word.
                // For "AB CD" at a wide limit, "AB " is buffered, then "CD" completes "AB CD".
                String wordPart2 = text.substring(wordStart, wordStart + wordLength + 1);
                if (getTextWidth(lineBuffer + wordPart2) >= maxLineWidth) {
                    // A buffer already wider than the limit is cut at half its character count
                    // into two lines.
                    if (getTextWidth(lineBuffer) > maxLineWidth) {
                        int idx = lineBuffer.length() / 2;
                        words.addElement(lineBuffer.substring(0, idx));
                        words.addElement(lineBuffer.substring(idx));
                    } else {
                        words.addElement(lineBuffer);
                    }
                    lineBuffer = new String(wordPart2);
                } else {
                    lineBuffer = lineBuffer + wordPart2;
                }
                // Only the final word flushes the buffer. Empty text skips the loop and yields an
                // empty array.
                if (atEnd) {
                    words.addElement(lineBuffer);
                }
                wordStart += wordLength + 1;
                wordLength = 0;
            } else {
                wordLength++;
            }
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    public static String[] wrapText(String text, char lineBreakChar, int maxLineWidth) {
        return splitWords(text, lineBreakChar, maxLineWidth);
    }

    /**
     * Fetches text through TextUtil.get, then wraps it as wrapText does.
     */
    public static String[] wrapTextById(int stringId, char lineBreakChar, int maxLineWidth) {
        return splitWords(TextUtil.get(stringId), lineBreakChar, maxLineWidth);
    }

    /**
     * Measuring, wrapping and drawText anchoring all use this font until it is replaced.
     */
    public static void setCurrentFont(BitmapFont font) {
        currentFont = font;
    }
}
