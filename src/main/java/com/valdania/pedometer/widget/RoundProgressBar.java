/*
 * Circular variant that keeps the parent's paint, colors, text and attributes but replaces
 * measuring and drawing. It draws an optional full circle in the unreached color, a reached-color
 * arc from twelve o'clock sweeping clockwise with progress, and optional centred text. Radius,
 * stroke widths and show flags come from RoundProgressBarWidthNumber attributes, and onMeasure
 * records the size that onDraw centres on.
 */
package com.valdania.pedometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valdania.pedometer.R;

/**
 * 圆形的ProgressBar (中心显示进度百分比)
 */
public class RoundProgressBar extends HorizontalProgressBarWithNumber {

    /**
     * 默认尺寸
     */
    private int radius = dp2px(20);

    /**
     * Read as ints: only 1 shows the text or the circle, and any other value hides it.
     */
    int showText = 0;
    int showCircle = 0;
    int circleStrokeWidth = dp2px(1);
    int progressStrokeWidth = dp2px(2);
    int viewHeight = 0;
    int viewWidth = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent has read its attributes, so a reached bar height attribute is
        // replaced by 2.5 times the unreached one, e.g. 4px gives 10px.
        reachedBarHeight = (int) (unreachedBarHeight * 2.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBarWidthNumber);
        radius = (int) typedArray.getDimension(
                R.styleable.RoundProgressBarWidthNumber_progress_radius, radius);
        showText = typedArray.getInt(R.styleable.RoundProgressBarWidthNumber_progress_text_show, showText);
        showCircle = typedArray.getInt(R.styleable.RoundProgressBarWidthNumber_progress_circle_show, showCircle);
        circleStrokeWidth = (int) typedArray.getDimension(R.styleable.RoundProgressBarWidthNumber_progress_circle_stroke_width, circleStrokeWidth);
        progressStrokeWidth = (int) typedArray.getDimension(R.styleable.RoundProgressBarWidthNumber_progress_stroke_width, progressStrokeWidth);
        typedArray.recycle();
        // Also set after the parent constructor, so a progress text size attribute is overridden
        // by 14sp.
        textSize = sp2px(14);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    //测量View的大小
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeMax = Math.max(reachedBarHeight, unreachedBarHeight);
        // The wanted size is the diameter plus the thickest bar plus padding; e.g. radius 40px,
        // bars 4 and 10px and no padding give 90px.
        int exceptHeight = radius * 2 + sizeMax + getPaddingTop()
                + getPaddingBottom();
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(exceptHeight,
                    MeasureSpec.EXACTLY);
        }
        int exceptWidth = radius * 2 + sizeMax + getPaddingLeft()
                + getPaddingRight();
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(exceptWidth,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw; both stay 0 until the first measure pass.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "%";
        //每个绘制字符串所占的宽度
        float textWidth = paint.measureText(text);
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Reset every frame because the text step below leaves the shared paint in FILL style.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        paint.setStrokeWidth(circleStrokeWidth);
        //画圆
        if (showCircle == 1) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        }
        //画进度条
        paint.setColor(reachedColor);
        paint.setStrokeWidth(progressStrokeWidth);
        // Example: progress 25 of 100 gives 90 degrees, a quarter ring from the top to three
        // o'clock, since -90 is the top and a positive sweep runs clockwise.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        // A square with side two radii, centred in the measured size; e.g. width 90 and radius 40
        // give left 5 and right 85.
        int left = (viewWidth - radius * 2) / 2;
        int top = (viewHeight - radius * 2) / 2;
        int right = viewWidth - ((viewWidth - radius * 2) / 2);
        int bottom = viewHeight - ((viewHeight - radius * 2) / 2);
        RectF rectf = new RectF(left, top, right, bottom);
        canvas.drawArc(rectf, -90, sweepAngle, false, paint);
        //正中间显示的值
        if (showText == 1) {
            paint.setStyle(Paint.Style.FILL);
            // Subtracting the negative half of descent plus ascent lowers the baseline so the text
            // sits roughly centred vertically.
            canvas.drawText(text, viewWidth / 2 - textWidth / 2, viewHeight / 2 - textHeight, paint);
        }
        canvas.restore();
    }

    /**
     * Truncating dp conversion; field defaults such as radius are computed through it while the
     * object is being built.
     */
    @Override
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }
}
