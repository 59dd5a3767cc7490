/*
 * Renders three custom widgets under Robolectric and checks their drawing against the log that the
 * canvas shadow keeps. Each test first gives the view a real size, because draw() makes its bitmap
 * from the view's width and height. It does this either by laying out an app layout in a 360 by
 * 640 dp window through inLayout, or by measuring a view built from an attribute set. It then
 * draws the view once for each state it checks and reads arcs, lines, text and drawable bounds
 * from the returned ShadowLegacyCanvas.
 */
package com.valdania.pedometer.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.widget.DrawableTextView;
import com.valdania.pedometer.widget.HorizontalProgressBarWithNumber;
import com.valdania.pedometer.widget.RoundProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The widgets' drawing, read from the canvas's record of draw calls (works on every machine). */
public class WidgetsDrawTest extends AppTestBase {
    /**
     * Activity whose window hosts the layouts that inLayout inflates; setUpHost builds it again
     * before every test.
     */
    private Activity host;
    /**
     * Pixels per dp, used to turn dp sizes into pixels; with a density of 2, the 360 dp width
     * becomes 720 px.
     */
    private float dp;

    @Before
    public void setUpHost() {
        // setup() takes the activity through create, start and resume, so setContentView later
        // attaches views to a live window.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        dp = host.getResources().getDisplayMetrics().density;
    }

    /** The view of the layout as the screen lays it out. */
    private View inLayout(int layoutId, int viewId) {
        host.setContentView(layoutId);
        View root = host.findViewById(android.R.id.content);
        // Exact specs stand in for a phone screen; without this measure and layout the views would
        // stay 0 by 0, and Bitmap.createBitmap in draw() throws for a zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(Math.round(360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(640 * dp), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return host.findViewById(viewId);
    }

    private static ShadowLegacyCanvas draw(View view) {
        // The bitmap only gives the canvas somewhere to draw; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The cast holds only when Robolectric runs its legacy canvas shadow, which is the class
        // that keeps the arc, line and text history read below.
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    @Test
    public void roundProgressDrawsArcClockwiseFromTopInsideTheView() {
        RoundProgressBar bar = (RoundProgressBar) inLayout(R.layout.activity_article_detail, R.id.pb_circle_progress);
        int reached = host.getResources().getColor(R.color.colorPrimary);
        // Arc 0 is the first arc the bar draws; before any progress is set its sweep must be 0.
        assertEquals(0f, draw(bar).getDrawnArc(0).sweepAngle, 0.01f);
        bar.setProgress(125); // a quarter of 500
        // The sweep is 360 times progress over max, so 125 of 500 gives 360 × 0.25 = 90 degrees.
        ShadowCanvas.ArcPaintHistoryEvent arc = draw(bar).getDrawnArc(0);
        // Canvas angles start at three o'clock and run clockwise, so -90 starts the arc at twelve
        // o'clock.
        assertEquals(-90f, arc.startAngle, 0.01f);
        assertEquals(90f, arc.sweepAngle, 0.01f);
        assertEquals(reached, arc.paint.getColor());
        // The oval must fit inside the view, or the ring's edge would be clipped; the message
        // prints the oval when this fails.
        assertTrue(arc.oval.toString(), arc.oval.left >= 0 && arc.oval.top >= 0
                && arc.oval.right <= bar.getWidth() && arc.oval.bottom <= bar.getHeight());
    }

    @Test
    public void roundProgressOfWrappedHeightCentresRingAndTextInItsOwnSize() {
        // Built from attributes rather than a layout, so only the ring radius and the text flag
        // differ from the defaults.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.progress_radius, "20dp")
                .addAttribute(R.attr.progress_text_show, "1").build();
        RoundProgressBar bar = new RoundProgressBar(host, attrs);
        // AT_MOST height is what wrap_content passes down; the bar must pick its own height rather
        // than fill the 640 dp it is offered.
        bar.measure(View.MeasureSpec.makeMeasureSpec(Math.round(100 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.round(640 * dp), View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        assertEquals(Math.round(100 * dp), bar.getWidth());
        // A 20 dp radius gives a 40 dp ring, so the 50 dp bound leaves room for the stroke while
        // still showing the bar did not take the whole height.
        assertTrue(bar.getHeight() < 50 * dp);
        bar.setProgress(50);
        ShadowLegacyCanvas canvas = draw(bar);
        RectF oval = canvas.getDrawnArc(0).oval;
        // Both centres may be off by at most 1 px, which absorbs rounding of odd sizes.
        assertEquals(bar.getWidth() / 2f, oval.centerX(), 1);
        assertEquals(bar.getHeight() / 2f, oval.centerY(), 1);
        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
        assertEquals("50%", text.text);
        // text.x is treated as the left edge of the text, so x plus half the measured width must
        // land on the horizontal centre.
        assertEquals(bar.getWidth() / 2f, text.x + text.paint.measureText(text.text) / 2, 1);
        // text.y is the baseline; ascent is negative and descent positive, so with ascent -28 and
        // descent 7 the glyphs' middle lies 10.5 px above the baseline, and that middle must sit
        // on the view's centre.
        assertEquals(bar.getHeight() / 2f, text.y + (text.paint.descent() + text.paint.ascent()) / 2, 1);
    }

    @Test
    public void horizontalProgressDrawsReachedThenUnreachedLine() {
        // Distinct opaque colours let the asserts tell the reached line (blue) from the unreached
        // one (green).
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_reached_color, "#ff0000ff")
                .addAttribute(R.attr.progress_unreached_color, "#ff00ff00").build();
        HorizontalProgressBarWithNumber bar = new HorizontalProgressBarWithNumber(host, attrs);
        // An UNSPECIFIED height lets the bar choose its own height; the width fixes the span the
        // lines are checked against.
        bar.measure(View.MeasureSpec.makeMeasureSpec(Math.round(200 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        int w = bar.getWidth();
        ShadowLegacyCanvas empty = draw(bar);
        // At zero progress only the unreached line is drawn, so the history holds exactly one
        // line.
        assertEquals(1, empty.getLinePaintHistoryCount());
        assertEquals(0xff00ff00, empty.getDrawnLine(0).paint.getColor());
        bar.setProgress(50);
        ShadowLegacyCanvas half = draw(bar);
        assertEquals(2, half.getLinePaintHistoryCount());
        assertEquals("50%", half.getDrawnTextEvent(0).text);
        ShadowCanvas.LinePaintHistoryEvent done = half.getDrawnLine(0), rest = half.getDrawnLine(1);
        assertEquals(0xff0000ff, done.paint.getColor());
        // The "50%" text sits between the two lines, so the reached line stops at or before the
        // middle but past a quarter; with w = 200 px it must end in (50, 100].
        assertTrue(done.stopX > w / 4f && done.stopX <= w / 2f);
        assertEquals(0xff00ff00, rest.paint.getColor());
        // The unreached line resumes after the text and must run exactly to the right edge.
        assertTrue(rest.startX > w / 2f && rest.stopX == w);
    }

    @Test
    public void drawableTextViewDrawsLeftDrawableBeforeText() {
        // The coin view comes from the real "mine" tab layout, so its text, gravity and padding
        // are those the app uses.
        DrawableTextView coin = (DrawableTextView) inLayout(R.layout.fragment_tab_mine, R.id.tv_user_coin);
        int size = Math.round(16 * dp);
        // A one-slot array lets the anonymous drawable below write the bounds it was drawn with.
        Rect[] drawnAt = new Rect[1];
        // The drawable records its bounds instead of painting, which shows where DrawableTextView
        // placed it; index 0 is the slot the test expects on the left.
        coin.setDrawable(0, new ColorDrawable(0xffff0000) {
            @Override
            public void draw(Canvas canvas) {
                drawnAt[0] = new Rect(getBounds());
            }
        }, size, size);
        draw(coin);
        // Assumes the text is centred across the view: a 300 px view with 100 px of text starts
        // the text at 100.
        float textLeft = (coin.getWidth() - coin.getPaint().measureText(coin.getText().toString())) / 2;
        // The drawable must be drawn at the requested 16 dp, not at its intrinsic size.
        assertEquals(size, drawnAt[0].width());
        assertEquals(coin.getHeight() / 2, drawnAt[0].centerY(), 1);
        // The drawable's right edge must lie between the text start and the start minus the
        // compound padding, with 1 px allowed for rounding.
        assertTrue(drawnAt[0] + " " + textLeft, drawnAt[0].right <= textLeft
                && drawnAt[0].right >= textLeft - coin.getCompoundDrawablePadding() - 1);
    }
}
