/*
 * Horizontal progress bar drawn by hand with one shared Paint. It draws a reached line from the
 * left, the progress value plus % where the progress reaches, and an unreached line after that.
 * Attributes override the field defaults, onSizeChanged fixes the usable width, onMeasure sizes a
 * non-exact height, and onDraw combines them all. Each drawing step sets color and stroke width
 * first, because the paint still carries the previous step's settings.
 */
package com.valdania.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.valdania.pedometer.R;

/**
 * 水平ProgressBar（控件上有个百分比数据随着进度走动。）
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected static final int DEFAULT_TEXT_SIZE = 10;//sp
    protected static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    protected static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
    protected static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;//dp
    protected static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;//dp
    protected static final int DEFAULT_SIZE_TEXT_OFFSET = 10;//dp

    protected Paint paint = new Paint();

    /**
     * 字体颜色
     */
    protected int textColor = DEFAULT_TEXT_COLOR;
    /**
     * Field initializers run after the ProgressBar constructor and before applyAttributes, so
     * these values become the attribute fallbacks.
     */
    protected int textSize = sp2px(DEFAULT_TEXT_SIZE);

    /**
     * 文字与进度条的间距
     */
    protected int textMargin = dp2px(DEFAULT_SIZE_TEXT_OFFSET);

    /**
     * 描述View内容的宽度
     */
    protected int drawWidth;

    /**
     * 完成后的进度条高度默认为2
     */
    protected int reachedBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);

    protected int reachedColor = DEFAULT_TEXT_COLOR;
    protected int unreachedColor = DEFAULT_COLOR_UNREACHED_COLOR;
    protected int unreachedBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);

    /**
     * 进度数字是否显示
     */
    protected boolean textVisible = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(true);
        applyAttributes(attrs);
        // Applied after applyAttributes so the paint uses the attribute values rather than the
        // field defaults.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    //高度未精确指定时，按进度条和文字的高度计算
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // With ascent negative this is descent minus the ascent's size, e.g. ascent -28 and
            // descent 7 give -21. Its absolute value, 21, is what is compared with the bar
            // heights.
            float textHeight = (paint.descent() + paint.ascent());
            float padding = (getPaddingTop() + getPaddingBottom());
            float dynamicHeightSize = padding + Math.max(Math.max(
                    reachedBarHeight, unreachedBarHeight), Math.abs(textHeight));
            // Only non-exact height modes are replaced, by an exact height of padding plus the
            // tallest of the bars and the text; exact heights from layout pass through.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) dynamicHeightSize,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the left padding and the vertical middle, so every line is drawn at
        // y 0 with x from 0 to drawWidth.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        float radio = getProgress() * 1.0f / getMax();
        float progressEndX = (int) (radio * drawWidth);
        // Shows the raw progress value, so it reads as a percentage only when max is 100.
        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        boolean noNeedUnreachedLine = false;
        // Example: drawWidth 400 and text 30px wide. Progress 50 of 100 gives x 200 with no clamp.
        // At 95, 380 plus 30 exceeds 400, so the text is pinned at x 370 and no unreached line is
        // drawn.
        if (progressEndX + textWidth > drawWidth) {
            progressEndX = drawWidth - textWidth;
            noNeedUnreachedLine = true;
        }
        // The reached line stops half the text margin before the text. Near zero progress this
        // goes negative, so the line is skipped while the text is still drawn.
        float endX = progressEndX - textMargin / 2;
        if (endX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }
        //draw text
        if (textVisible) {
            paint.setColor(textColor);
            // The baseline sits at minus half of descent plus ascent, which moves it down so the
            // glyphs sit roughly centred on the line.
            canvas.drawText(text, progressEndX, -textHeight, paint);
        }

        //绘制未完成线
        if (!noNeedUnreachedLine) {
            // Starts half a margin after the text, e.g. 200 + 30 + 10 = 240 with a 20px margin,
            // and runs to drawWidth.
            float start = progressEndX + textWidth + textMargin / 2;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, drawWidth, 0, paint);
        }
        canvas.restore();
    }

    /**
     * 计算去掉左右Padding后的绘制宽度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawWidth stays 0 until the first size change, so no line has length before layout.
        drawWidth = w - getPaddingRight() - getPaddingLeft();
    }

    private void applyAttributes(AttributeSet attr) {
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attr, R.styleable.HorizontalProgressBarWithNumber);
        textColor = attributes.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_color, DEFAULT_TEXT_COLOR);
        textSize = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);
        // Read after textColor so an unset reached color falls back to the text color actually
        // configured.
        reachedColor = attributes.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = attributes.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, DEFAULT_COLOR_UNREACHED_COLOR);
        reachedBarHeight = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
        textMargin = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textMargin);
        // Compared with View.VISIBLE (0); any other stored value hides the number.
        textVisible = attributes.getInt(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE) == VISIBLE;
        attributes.recycle();
    }

    /**
     * The float result is truncated toward zero by the int cast.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }
}
