/*
 * Text view that draws up to four drawables at fixed sizes beside its text and centres text and
 * drawables together as one group. The drawables and their pixel sizes come from the
 * DrawableTextView attributes or from setDrawable and setDrawables, held in three parallel arrays
 * indexed left, top, right, bottom. At draw time translateCanvas first shifts the canvas so the
 * group is centred. The superclass then draws the centred text, and onDraw places each drawable
 * using the text's half-width and half-height plus the compound drawable padding.
 */
package com.valdania.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valdania.pedometer.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableTextView extends AppCompatTextView {

    /**
     * Source-only marker with no listed values; it checks nothing, so callers must pass an index
     * from 0 to 3 in the order left, top, right, bottom.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity {
    }

    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private Drawable[] drawables = new Drawable[4];//左上右下
    private int[] drawableWidths = new int[4];
    private int[] drawableHeights = new int[4];

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centred gravity is required: onDraw assumes the text sits at the content centre when it
        // computes every drawable position.
        setGravity(android.view.Gravity.CENTER);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableTextView);
        drawables[LEFT] = a
                .getDrawable(R.styleable.DrawableTextView_leftDrawable);
        drawables[RIGHT] = a
                .getDrawable(R.styleable.DrawableTextView_rightDrawable);
        drawables[TOP] = a
                .getDrawable(R.styleable.DrawableTextView_topDrawable);
        drawables[BOTTOM] = a
                .getDrawable(R.styleable.DrawableTextView_bottomDrawable);
        // Sizes default to 0 and are never taken from the drawable's intrinsic size. A side with
        // width or height 0 gets empty bounds and draws nothing visible, even if its drawable is
        // set.
        drawableWidths[LEFT] = a
                .getDimensionPixelSize(R.styleable.DrawableTextView_leftWidth, 0);
        drawableWidths[RIGHT] = a.getDimensionPixelSize(
                R.styleable.DrawableTextView_rightWidth, 0);
        drawableWidths[TOP] = a.getDimensionPixelSize(
                R.styleable.DrawableTextView_topWidth, 0);
        drawableWidths[BOTTOM] = a
                .getDimensionPixelSize(R.styleable.DrawableTextView_bottomWidth, 0);
        drawableHeights[LEFT] = a.getDimensionPixelSize(
                R.styleable.DrawableTextView_leftHeight, 0);
        drawableHeights[RIGHT] = a.getDimensionPixelSize(
                R.styleable.DrawableTextView_rightHeight, 0);
        drawableHeights[TOP] = a
                .getDimensionPixelSize(R.styleable.DrawableTextView_topHeight, 0);
        drawableHeights[BOTTOM] = a.getDimensionPixelSize(
                R.styleable.DrawableTextView_bottomHeight, 0);
        a.recycle();
    }

    /**
     * 设置Drawable
     */
    public void setDrawable(@DrawGravity int gravity, Drawable drawable,
                            int intrinsicWidth, int intrinsicHeight) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException before anything is stored.
        drawables[gravity] = drawable;
        drawableWidths[gravity] = intrinsicWidth;
        drawableHeights[gravity] = intrinsicHeight;
        postInvalidate();
    }

    /**
     * 设置Drawable
     */
    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {

        // A missing or short array makes the whole call a silent no-op that keeps the old state.
        // The arrays are stored by reference, not copied, so later edits by the caller change what
        // the next redraw shows.
        if (drawables == null || drawables.length < 4) {
            return;
        }

        if (widths == null || widths.length < 4) {
            return;
        }

        if (heights == null || heights.length < 4) {
            return;
        }

        this.drawables = drawables;
        this.drawableWidths = widths;
        this.drawableHeights = heights;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //drawable与文字的间距
        int padding = getCompoundDrawablePadding();

        //移动画布
        translateCanvas(canvas, padding);

        super.onDraw(canvas);

        // Centre of the content area; e.g. width 200 with padding 20 left and 0 right gives cx
        // 110, with the integer halving done before the float conversion.
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        //文字的宽
        CharSequence hint = getHint();
        // Half the width of the text actually shown. It falls back to the hint when the text is
        // empty, because super.onDraw then renders the hint in the same place.
        float textWidth = getPaint().measureText(getText().toString().isEmpty() ? (hint == null ? "" : hint.toString()) : getText().toString()) / 2;
        //文字的高
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Half the font line height rather than the glyph height, so top and bottom drawables keep
        // the same gap whatever the text.
        float textHeight = (fontMetrics.descent - fontMetrics.ascent) / 2;

        if (drawables[LEFT] != null) { //左
            int left = (int) (cx - padding - textWidth - drawableWidths[LEFT]);
            int top = (int) (cy - drawableHeights[LEFT] / 2);
            drawables[LEFT].setBounds(left, top,
                    left + drawableWidths[LEFT],
                    top + drawableHeights[LEFT]);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }
        if (drawables[RIGHT] != null) { //右
            int left = (int) (cx + textWidth + padding);
            int top = (int) (cy - drawableHeights[RIGHT] / 2);
            drawables[RIGHT].setBounds(left, top,
                    left + drawableWidths[RIGHT],
                    top + drawableHeights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }
        if (drawables[TOP] != null) { //上
            int left = (int) (cx - drawableWidths[TOP] / 2);
            int top = (int) (cy - textHeight - padding);
            // The bounds end at top, so the drawable sits above the text, one padding away from
            // it.
            drawables[TOP].setBounds(left, top - drawableHeights[TOP],
                    left + drawableWidths[TOP],
                    top);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }
        if (drawables[BOTTOM] != null) { //下
            int left = (int) (cx - drawableWidths[BOTTOM] / 2);
            int top = (int) (cy + textHeight + padding);
            drawables[BOTTOM].setBounds(left, top,
                    left + drawableWidths[BOTTOM],
                    top + drawableHeights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 移动画布
     */
    private void translateCanvas(Canvas canvas, int padding) {
        // Shifts by half the extra size a side adds so the whole group stays centred. E.g. only a
        // left drawable of 20px with padding 10 gives dx 15, and the group then spans
        // cx-15-textWidth to cx+15+textWidth. With both sides set, the paddings cancel and only
        // the width difference counts.
        int dx = 0;
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            dx = (drawableWidths[LEFT] - drawableWidths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            dx = (drawableWidths[LEFT] + padding) / 2;
        } else if (drawables[RIGHT] != null) {
            dx = -(drawableWidths[RIGHT] + padding) / 2;
        }

        // Same rule vertically: a top drawable 24px high with padding 8 moves the text down by
        // 16px.
        int dy = 0;
        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            dy = (drawableHeights[TOP] - drawableHeights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            dy = (drawableHeights[TOP] + padding) / 2;
        } else if (drawables[BOTTOM] != null) {
            dy = -(drawableHeights[BOTTOM] + padding) / 2;
        }
        // The translation is not undone here, so the text drawn by super.onDraw and every drawable
        // both use the shifted coordinates.
        canvas.translate(dx, dy);
    }
}
