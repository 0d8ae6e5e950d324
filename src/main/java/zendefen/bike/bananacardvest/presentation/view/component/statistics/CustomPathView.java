/*
 * Draws one week of values as a line chart across seven equal columns: an optional unit label at
 * the top left, an optional dashed average line, optional short dashed target marks per column,
 * then a polyline through the values with a dot at each and a label over each positive value. The
 * vertical scale is shared by all of these and is the largest of the data's max, its average and
 * every target, so the average and the targets fit on the same scale as the values. Setters store
 * the data or a style flag and request a redraw. setPosition and getPosition only carry the page
 * number that an adapter assigns.
 */
package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

import zendefen.bike.bananacardvest.model.model.statistics.StatisticsChartData;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.FormatUtil;

/**
 * One chart page: a polyline through the seven day values of a week, drawn over the grid of
 * StatisticsViewPager. Optional: a dashed average line, a target mark per day and value labels.
 */
public class CustomPathView extends View {

    /**
     * Number of columns; values and targets past the seventh are not drawn.
     */
    private static final int DAYS = 7;

    private StatisticsChartData data;
    /**
     * Stays -1 until a page number is set.
     */
    private int position = -1;
    private String valueUnit = "";
    private boolean showAverageLine = false;
    private boolean showTargetLine = false;
    /**
     * true draws labels rounded to whole numbers; false draws them with two decimals through
     * FormatUtil.
     */
    private boolean valueShowInt = true;
    private int nodeColor = 0xFFFF8A00;

    private Paint linePaint;
    private Paint nodePaint;
    private Paint dashPaint;
    private Paint textPaint;
    /**
     * Reused for the polyline on every draw and reset before each use.
     */
    private Path path = new Path();

    public CustomPathView(Context context) {
        super(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(2.0f));
        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaint.setStyle(Paint.Style.FILL);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dpToPx(1.0f));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dpToPx(4.0f), DensityUtil.dpToPx(3.0f)}, 0));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0x99000000);
        textPaint.setTextSize(DensityUtil.spToPx(10.0f));
        // Gives the line, dot and dash paints the initial nodeColor.
        applyColor();
    }

    public void setData(StatisticsChartData data) {
        this.data = data;
        invalidate();
    }

    public void setPosition(int position) {
        // No invalidate, because the position does not affect drawing.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setValueUnit(String valueUnit) {
        // null is stored as empty so onDraw can test the length directly; an empty unit draws no
        // label.
        this.valueUnit = valueUnit == null ? "" : valueUnit;
        invalidate();
    }

    public void setShowAverageLine(boolean showAverageLine) {
        this.showAverageLine = showAverageLine;
        invalidate();
    }

    public void setShowTargetLine(boolean showTargetLine) {
        this.showTargetLine = showTargetLine;
        invalidate();
    }

    public void setValueShowInt(boolean valueShowInt) {
        this.valueShowInt = valueShowInt;
        invalidate();
    }

    public void setNodeColor(int nodeColor) {
        this.nodeColor = nodeColor;
        // Runs before invalidate so the redraw already uses the new color.
        applyColor();
        invalidate();
    }

    private void applyColor() {
        linePaint.setColor(nodeColor);
        nodePaint.setColor(nodeColor);
        dashPaint.setColor(nodeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (valueUnit.length() > 0) {
            canvas.drawText(valueUnit, DensityUtil.dpToPx(6.0f), DensityUtil.dpToPx(11.0f), textPaint);
        }
        // Without values, only the unit label is drawn.
        if (data == null || data.getValues() == null) {
            return;
        }
        List<Double> values = data.getValues();
        List<Double> targets = data.getTargetValues();
        // Integer division leaves the remainder unused at the right edge; e.g. a width of 710
        // gives 101 px columns ending at 707.
        int colWidth = getWidth() / DAYS;
        // The plot area runs from 30 dp below the top to 32 dp above the bottom; values map
        // between these two lines.
        float top = DensityUtil.dpToPx(30.0f);
        float bottom = getHeight() - DensityUtil.dpToPx(32.0f);

        double scaleMax = data.getMaxValue();
        double average = data.getAverageValue();
        // A NaN average is skipped because Math.max with NaN returns NaN, which would make every y
        // NaN.
        if (!Double.isNaN(average)) {
            scaleMax = Math.max(scaleMax, average);
        }
        if (targets != null) {
            for (Double target : targets) {
                if (target != null) {
                    scaleMax = Math.max(scaleMax, target);
                }
            }
        }

        // The average line spans the full width and is drawn only for a positive average.
        if (showAverageLine && !Double.isNaN(average) && average > 0) {
            float y = valueY(average, scaleMax, top, bottom);
            canvas.drawLine(0, y, getWidth(), y, dashPaint);
        }

        if (showTargetLine && targets != null) {
            for (int i = 0; i < targets.size() && i < DAYS; i++) {
                Double target = targets.get(i);
                if (target != null && target > 0) {
                    float y = valueY(target, scaleMax, top, bottom);
                    // Each target mark covers the middle half of its column, from a quarter in to
                    // a quarter before the next column.
                    canvas.drawLine(i * colWidth + colWidth / 4f, y, (i + 1) * colWidth - colWidth / 4f, y, dashPaint);
                }
            }
        }

        path.reset();
        float radius = DensityUtil.dpToPx(3.0f);
        // Fewer than seven values draw a shorter line from the left.
        int count = Math.min(values.size(), DAYS);
        for (int i = 0; i < count; i++) {
            // Each point sits at its column centre; e.g. column 2 with 100 px columns is at x 250.
            float x = (i + 0.5f) * colWidth;
            float y = valueY(values.get(i), scaleMax, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < count; i++) {
            double value = values.get(i);
            float x = (i + 0.5f) * colWidth;
            float y = valueY(value, scaleMax, top, bottom);
            canvas.drawCircle(x, y, radius, nodePaint);
            // Zero and negative values get a dot but no label.
            if (value > 0) {
                String label = valueShowInt ? String.valueOf(Math.round(value)) : FormatUtil.formatDecimal((float) value, 2, true);
                // The label is centred on the dot and raised by two radii so the text clears it.
                canvas.drawText(label, x - textPaint.measureText(label) / 2, y - radius * 2, textPaint);
            }
        }
    }

    /**
     * Maps a value linearly, with 0 at bottom and scaleMax at top; e.g. bottom 500, top 100,
     * scaleMax 80 and value 20 give 500 - 0.25 * 400 = 400. Ratios above 1 are held at top, and
     * negative values fall below bottom.
     */
    private float valueY(double value, double scaleMax, float top, float bottom) {
        // A scale of zero or less puts every point on the bottom line and also avoids dividing by
        // zero.
        if (scaleMax <= 0) {
            return bottom;
        }
        return (float) (bottom - Math.min(value / scaleMax, 1) * (bottom - top));
    }
}
