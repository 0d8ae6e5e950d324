/*
 * Draws a fixed weekday grid with labels behind a ViewPager of three CustomPathView pages. init
 * sets up the paints and the adapter. onSizeChanged records the size once both sides are positive.
 * dispatchDraw then fills a faint background, draws the grid and labels shifted by the scroll
 * offset, and draws the pages on top, so the grid stays still while pages slide over it.
 */
package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class StatisticsViewPager extends ViewPager {

    private Paint gridPaint;
    private Paint labelPaint;
    private boolean sizeReady = false;
    /**
     * Seven labels, Monday to Sunday; the number of columns in drawGrid and drawLabels comes from
     * this array's length.
     */
    private String[] dayLabels = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    private int viewWidth;
    private int viewHeight;

    private StatisticsPagerAdapter adapter;

    public StatisticsViewPager(Context context) {
        super(context);
        init(context);
    }

    public StatisticsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0x08000000);
        gridPaint.setStrokeWidth(DensityUtil.dpToPx(1.0f));
        labelPaint = new TextPaint();
        labelPaint.setColor(0x4C000000);
        labelPaint.setTextSize(DensityUtil.spToPx(10.0f));

        CustomPathView[] views = new CustomPathView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CustomPathView(context);
        }
        adapter = new StatisticsPagerAdapter(views);
        setAdapter(adapter);
        setCurrentItem(0);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is skipped, so the grid waits for a real size; once set,
        // sizeReady never goes back to false.
        if (w > 0 && h > 0) {
            sizeReady = true;
            viewWidth = w;
            viewHeight = h;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0x05000000);
        if (sizeReady) {
            // Drawn at the pager's scroll so they stay behind whichever page is showing.
            canvas.save();
            canvas.translate(getScrollX(), 0);
            drawGrid(canvas);
            drawLabels(canvas);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    private void drawGrid(Canvas canvas) {
        for (int i = 0; i < dayLabels.length - 1; i++) {
            // Integer division gives the column width: with a width of 700 each column is 100 px
            // and the six lines sit at 100 through 600. With a width of 703 the extra 3 px fall
            // into the last column.
            int x = (i + 1) * (viewWidth / dayLabels.length);
            canvas.drawLine(x, 0, x, viewHeight, gridPaint);
        }
        // One horizontal line across the middle of the view.
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, gridPaint);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < dayLabels.length; i++) {
            // Centres each label in its column: with 100 px columns and a 10 px wide label, label
            // 0 starts at 50 - 5 = 45.
            float x = (i + 0.5f) * (viewWidth / dayLabels.length) - labelPaint.measureText(dayLabels[i]) / 2;
            // Every label shares one baseline 18dp above the bottom edge.
            float y = viewHeight - DensityUtil.dpToPx(18.0f);
            canvas.drawText(dayLabels[i], x, y, labelPaint);
        }
    }
}
