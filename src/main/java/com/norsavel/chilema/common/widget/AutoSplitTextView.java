/*
 * TextView that breaks lines at any character instead of at word boundaries and draws the lines
 * itself. onMeasure splits the plain string of the text into lines for the available width and
 * stores them. onDraw paints the stored lines one line height apart, capped by maxLines, starting
 * at the left compound padding.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字符断行的TextView
 * 中英文混排时不再整词换行，每行尽量排满；文字本身不变
 */

public class AutoSplitTextView extends TextView {
    /**
     * Filled in onMeasure and read in onDraw, so measurement must run before drawing.
     */
    private List<String> lines = new ArrayList<>();

    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width inside compound padding (padding plus drawables) is what each line may fill.
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        lines = autoSplit(getText().toString(), width);
        // With an exact height, the parent's size stands. Otherwise the height is lines × line
        // height plus vertical padding, clamped by resolveSize; for example, 3 lines at 40px with
        // 10px padding above and below asks for 140.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = lineCount() * getLineHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    private int lineCount() {
        int maxLines = getMaxLines();
        // A non-positive maxLines means no cap; otherwise lines past the cap are neither counted
        // in the height nor drawn.
        return maxLines > 0 ? Math.min(maxLines, lines.size()) : lines.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // The font ascent is negative, so subtracting it puts the first baseline just far enough
        // below the top padding for the glyphs to fit.
        float y = getCompoundPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < lineCount(); i++) {
            canvas.drawText(lines.get(i), getCompoundPaddingLeft(), y, paint);
            y += getLineHeight();
        }
    }

    /**
     * Removes \r, splits on \n, then measures each char alone and starts a new line when the next
     * char would overflow the width. Each line takes at least one char, even one wider than the
     * width. With width 100 and chars of 30, three fit (90) and the fourth starts a new line.
     * split drops trailing empty lines.
     */
    private List<String> autoSplit(String text, float width) {
        TextPaint paint = getPaint();
        List<String> result = new ArrayList<>();
        for (String line : text.replaceAll("\r", "").split("\n")) {
            StringBuilder sb = new StringBuilder();
            float lineWidth = 0;
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                float charWidth = paint.measureText(String.valueOf(ch));
                if (lineWidth > 0 && lineWidth + charWidth > width) {
                    result.add(sb.toString());
                    sb.setLength(0);
                    lineWidth = 0;
                }
                sb.append(ch);
                lineWidth += charWidth;
            }
            result.add(sb.toString());
        }
        return result;
    }
}
