/*
 * A FrameLayout that hosts one androidplot chart, either a PieChart or an XYPlot, chosen from a
 * chartType layout attribute and styled from other layout attributes. Construction runs init,
 * which resolves the context, reads the attributes into fields in parseAttr and then builds and
 * adds the plot in defineChartAttr. This order is required because each step reads what the step
 * before it set. Callers then pass a list of maps to setData, which clears the plot, turns the
 * maps into parallel label and value lists, and adds either pie segments or one series with a
 * formatter picked by chartType. Pie and donut charts also pull a slice out, or put it back, when
 * it is tapped.
 */
package com.androidplot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.AttrUtils;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.CatmullRomInterpolator;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepFormatter;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYSeriesFormatter;
import com.renmetra.lib.baseapp.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The plot field is set once, in defineChartAttr, and its runtime type follows chartType. The
 * casts in setData and in the touch listener therefore hold only while both come from the same
 * parseAttr run.
 */
public class MyChart  extends FrameLayout {

    /**
     * This namespace is used for the raw chartType lookup in parseAttr, which reads that one
     * attribute directly instead of through the styled attribute array.
     */
    protected static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";


    /**
     * Map key whose value becomes a chart label in fillXYPlotData.
     */
    protected String keyNameToPlotName = "c_month_name" ;

    /**
     * Map key whose string value is parsed as a number in fillXYPlotData; entries missing either
     * key are dropped.
     */
    protected String keyNameToPlotData = "c_user_count" ;

    /**
     * This value is in pixels, and parseAttr always overwrites it with the plotLineWidth attribute
     * or, when that is absent, 2dp scaled by density.
     */
    protected int plotLineWidth = 2;

    /**
     * The number is the value of the chartType layout attribute, and getChartType maps it back to
     * a constant.
     */
    public enum ChartType {
        XY(-1),
        BAR(0),
        PIE(1),
        ScatterPlot(2),
        CurvedScatterPlot(3),
        SteppedScatterPlot(4),
        GradientScatterPlot(5),
        DonutChart(6);

        int num;

        ChartType(int num) {
            this.num = num;
        }

        /**
         * Numbers outside 0 to 6, including -1, fall back to XY; for example, 3 gives
         * CurvedScatterPlot and 9 gives XY.
         */
        public static ChartType getChartType(int num){
            ChartType chartType = XY;
            switch (num){
                case 0:
                    chartType = BAR;
                    break;
                case 1:
                    chartType = PIE;
                    break;
                case 2:
                    chartType = ScatterPlot;
                    break;
                case 3:
                    chartType = CurvedScatterPlot;
                    break;
                case 4:
                    chartType = SteppedScatterPlot;
                    break;
                case 5:
                    chartType = GradientScatterPlot;
                    break;
                case 6:
                    chartType = DonutChart;
                    break;
            }
            return chartType;
        }

    }

    /**
     * init replaces this with the context from the application's
     * getCitCoreActivity().getContextCIT(). That context is used for attribute reading and for
     * building the plot, while the superclass keeps the constructor's context.
     */
    protected Context context;

    /**
     * enableDottedGrid is only passed on to the formatter methods, which dash the series line
     * paint with it; displayDataInReverseOrder reverses the parsed lists.
     */
    protected boolean enableDottedGrid,

    displayDataInReverseOrder;

    /**
     * parseAttr sets this; defineChartAttr uses it to pick the plot class, and setData uses it to
     * pick the formatter.
     */
    protected ChartType chartType = ChartType.XY;

    protected String plotDataRange;

    /**
     * Null means the attribute was absent; setData then falls back to green bars or transparent
     * vertices, and fill paints keep their default color.
     */
    @ColorInt
    Integer markerSymbolFillColor,scatterPlotGradientColor;

    //chart labels count...
    protected Integer xLabelsCount, yLabelsCount;

    /**
     * markerSize and borderPadding are pixels from getDimension and stay 0 when absent; for bars,
     * a markerSize of 0 or less switches to a 5dp width.
     */
    protected int markerSize,

    borderPadding;

    /**
     * fillXYPlotData fills this list and keeps it index-aligned with xLabels; an entry is null
     * when its value text could not be parsed.
     */
    protected List<Number> yValues;
    protected List<String> xLabels;

    protected String xLabelFontName,

    yLabelFontName;

    /**
     * showLegendForPie sets legend visibility in defineChartAttr.
     */
    protected boolean showLegendForPie,

    enableSliceLabelRotate;

    /**
     * This is the pixel offset a tapped slice is pushed out by; it is 0 when the attribute is
     * absent, so taps then change nothing visible.
     */
    protected int pieSliceSelectedOffset;

    /**
     * parseAttr defaults this to white, and setData passes it to every segment's label paint.
     */
    @ColorInt
    Integer pieSliceLabelFontColor;

    protected String pieSliceLabelFontName;

    protected int pieSliceLabelSize;


    /**
     * Color of the legend background paint; it is transparent when unset.
     */
    protected int pieLegendBgColor;

    protected String pieLegendLabelFontName;

    @ColorInt
    Integer pieLegendLabelFontColor;

    protected int pieLegendLabelSize;

    /**
     * Border stroke width in whole pixels, because parseAttr truncates the dimension before
     * storing it.
     */
    protected float plotBorderWidth;


    /**
     * Sentinel default for getColor and getInt in parseAttr; a read that returns it leaves the
     * nullable field null.
     */
    protected final int DEFAULT_COLOR_VALUE = -11;

    Plot plot;


    /**
     * All four constructors end in init, so attribute parsing and plot creation happen during
     * construction.
     */
    public MyChart(@NonNull Context context) {
        this(context, null);
    }

    public MyChart(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChart(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This constructor is available only from API 21, the level that added the four-argument View
     * constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyChart(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Must run after context is set, since every attribute lookup and the density scaling use it.
     */
    public void parseAttr(AttributeSet attrs) {

        // Each attribute id is looked up by name through AttrUtils, and the TypedArray is then
        // read by position in this array, so index 0 is enableDottedGrid and 21 is
        // plotBorderWidth. Inserting or reordering an entry shifts every later read.
        int[] attrsInt = {

                //plot attrs.
                AttrUtils.getAttrInt(context,"enableDottedGrid"),
                AttrUtils.getAttrInt(context,"displayDataInReverseOrder"),
                AttrUtils.getAttrInt(context,"plotDataRange"),
                AttrUtils.getAttrInt(context,"markerSymbolFillColor"),
                AttrUtils.getAttrInt(context,"scatterPlotGradientColor"),
                AttrUtils.getAttrInt(context,"xLabelsCount"),
                AttrUtils.getAttrInt(context,"yLabelsCount"),
                AttrUtils.getAttrInt(context,"markerSize"),
                AttrUtils.getAttrInt(context,"borderPadding"),

                //pie attrs.
                AttrUtils.getAttrInt(context,"showLegendForPie"),
                AttrUtils.getAttrInt(context,"enableSliceLabelRotate"),
                AttrUtils.getAttrInt(context,"selectedPieSlicePadding"),

                AttrUtils.getAttrInt(context,"pieSliceLabelFontColor"),
                AttrUtils.getAttrInt(context,"pieSliceLabelFontName"),
                AttrUtils.getAttrInt(context,"pieSliceLabelFontSize"),

                AttrUtils.getAttrInt(context,"pieLegendBgColor"),
                AttrUtils.getAttrInt(context,"pieLegendFontName"),

                AttrUtils.getAttrInt(context,"pieLegendFontColor"),
                AttrUtils.getAttrInt(context,"pieLegendFontSize"),
                AttrUtils.getAttrInt(context,"legendVisible"),

                //XY plot attrs..
                AttrUtils.getAttrInt(context,"plotLineWidth"),
                AttrUtils.getAttrInt(context,"plotBorderWidth"),
        };

        // The array is recycled at the end of this method, so all reads must come before that.
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsInt);
        int temp;
        float dimen;


        enableDottedGrid = ta.getBoolean(0, false);


        displayDataInReverseOrder = ta.getBoolean(1, false);


        plotDataRange = ta.getString(2);


        // When the color attribute is missing, getColor returns the sentinel and the field stays
        // null, which setData treats as unset.
        temp = ta.getColor(3,DEFAULT_COLOR_VALUE);
        if(temp != DEFAULT_COLOR_VALUE){
            this.markerSymbolFillColor = temp;
        }

        temp = ta.getColor(4,DEFAULT_COLOR_VALUE);
        if(temp != DEFAULT_COLOR_VALUE){
            this.scatterPlotGradientColor = temp;
        }

        // The label counts reuse the same sentinel with getInt, so an absent count leaves the
        // field null and the label or value count is used instead.
        temp = ta.getInt(5,DEFAULT_COLOR_VALUE);
        if(temp != DEFAULT_COLOR_VALUE){
            this.xLabelsCount = temp;
        }

        temp = ta.getInt(6,DEFAULT_COLOR_VALUE);
        if(temp != DEFAULT_COLOR_VALUE){
            this.yLabelsCount = temp;
        }

        // getDimension returns -1 when the attribute is absent, so the field keeps its default of
        // 0; otherwise the pixel value is truncated, so 12.8 becomes 12.
        dimen = ta.getDimension(8,-1);
        if(dimen != -1) {
            borderPadding = (int) dimen;
        }

        dimen = ta.getDimension(7,-1);
        if(dimen != -1) {
            markerSize = (int) dimen;
        }



        // "legendVisible" is the fallback when "showLegendForPie" is not set
        showLegendForPie = ta.getBoolean(19, false);

        showLegendForPie = ta.getBoolean(9, showLegendForPie);

        enableSliceLabelRotate = ta.getBoolean(10, false);

        // An absent attribute gives 0; a present one is a pixel value truncated toward zero.
        pieSliceSelectedOffset = (int) ta.getDimension(11, 0);

        temp = ta.getColor(12,Color.WHITE);
        pieSliceLabelFontColor = temp;

        pieSliceLabelFontName = ta.getString(13);

        // getDimension returns the default unscaled, so the 12dp default is scaled here.
        pieSliceLabelSize = (int) ta.getDimension(14,12 * this.context.getResources().getDisplayMetrics().density);


        pieLegendBgColor = ta.getColor(15,Color.TRANSPARENT);

        pieLegendLabelFontName = ta.getString(16);

        temp = ta.getColor(17,Color.WHITE);
        pieLegendLabelFontColor = temp;

        // Unlike the slice label size, this default is not multiplied by density, so it is 12
        // pixels on every screen.
        pieLegendLabelSize = (int) ta.getDimension(18,12);

        // The cast truncates the pixel value, so 2.75 becomes 2. getDimension returns the default
        // unscaled, so the 2dp default is scaled here.
        plotLineWidth = (int) ta.getDimension(20,2 * this.context.getResources().getDisplayMetrics().density);

        // The int cast drops the fraction before the value is kept in a float field, so 1.5 pixels
        // becomes 1.
        plotBorderWidth = (int) ta.getDimension(21,0);

        // chartType is read as a raw attribute rather than from the TypedArray; with no
        // attributes, or when the attribute is missing, the default 2 gives ScatterPlot.
        this.chartType = ChartType.getChartType(attrs != null ? attrs.getAttributeIntValue(NAMESPACE,"chartType",2) : 2);

        // This returns the TypedArray to the system, so it must not be read after this line.
        ta.recycle();
    }


    /**
     * The order is required: parseAttr needs context, and defineChartAttr needs the chartType and
     * sizes that parseAttr sets.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The cast needs the application object to be a BaseApplication; otherwise it throws a
        // ClassCastException and the view cannot be built.
        this.context = ((BaseApplication) context.getApplicationContext()).getCitCoreActivity().getContextCIT();
        parseAttr(attrs);
        defineChartAttr(attrs);
    }

    /**
     * Pie and donut types get a PieChart with its legend styled from the pie fields, and every
     * other type, including the scatter variants, gets an XYPlot. Padding and border width are
     * applied after the switch, to whichever plot was built.
     */
    public void defineChartAttr(AttributeSet attrs) {
        switch (this.chartType) {
            case DonutChart:
            case PIE :
                plot = new PieChart(context, attrs);
                addView(plot);
                ((PieChart)plot).getLegend().setVisible(this.showLegendForPie);
                ((PieChart)plot).getLegend().getTextPaint().setColor(this.pieLegendLabelFontColor);
                ((PieChart)plot).getLegend().getTextPaint().setTextSize(this.pieLegendLabelSize);
                ((PieChart)plot).getLegend().setDrawIconBackgroundEnabled(true);
                Paint bgPaint = new Paint();
                bgPaint.setColor(this.pieLegendBgColor);
                ((PieChart)plot).getLegend().setBackgroundPaint(bgPaint);

                // tapping a slice toggles its offset; only one slice is offset at a time
                plot.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent e) {
                        PointF click = new PointF(e.getX(), e.getY());
                        // Touches outside the pie's area are ignored; inside it, a touch that
                        // lands on no segment also does nothing.
                        if (((PieChart) plot).getPie().containsPoint(click)) {
                            Segment segment =
                                    ((PieChart) plot).getRenderer(PieRenderer.class).getContainingSegment(click);
                            if(segment != null) {
                                // The current state is read before deselectAll, because
                                // deselectAll sets every offset to 0; if it were read afterwards,
                                // it would always be false and a second tap could never close a
                                // slice. Tapping the offset slice therefore closes it, and tapping
                                // another slice moves the offset there.
                                boolean isSelected = getFormatter(segment).getOffset() != 0;
                                deselectAll();
                                setSelected(segment, !isSelected);
                                plot.redraw();
                            }
                        }
                        // Returning false leaves the event unconsumed, so the plot's own touch
                        // handling still runs.
                        return false;
                    }

                    private SegmentFormatter getFormatter(Segment segment) {
                        return ((PieChart) plot).getFormatter(segment, PieRenderer.class);
                    }

                    // Resetting the offset of every registered segment keeps at most one slice
                    // pulled out.
                    private void deselectAll() {
                        List<Segment> segments = ((PieChart) plot).getRegistry().getSeriesList();
                        for (Segment segment : segments) {
                            setSelected(segment, false);
                        }
                    }

                    // Selection is stored only as the formatter's offset, so an offset of 0 is
                    // what counts as unselected.
                    private void setSelected(Segment segment, boolean isSelected) {
                        SegmentFormatter f = getFormatter(segment);
                        if (isSelected) {
                            f.setOffset(MyChart.this.pieSliceSelectedOffset);
                        }
                        else {
                            f.setOffset(0);
                        }
                    }
                });

                break;
            case XY :
            case BAR :
                default:
                plot = new XYPlot(context, attrs);
                addView(plot);

                break;

        }
        plot.setVisibility(VISIBLE);
        // The same borderPadding is used on all four sides.
        plot.setPlotPadding(borderPadding,borderPadding, borderPadding, borderPadding);
        plot.getBorderPaint().setStrokeWidth(plotBorderWidth);
    }

    public Plot getPlot() {
        return plot;
    }

    /**
     * The fill color passed to the constructor is 0, so the line is drawn without an area fill.
     * Widths are given in pixels, as parseAttr reads them. On any exception the formatter is
     * returned partly configured.
     */
    public LineAndPointFormatter getLineAndPointFormatter(int plotLineWidth,@ColorInt int color, int markerSize, @ColorInt int vertexColor, boolean smoothCurve, boolean enableDottedGrid) {
        PointLabelFormatter pointLabelFormatter = new PointLabelFormatter();
        LineAndPointFormatter lineAndPointFormatter = new LineAndPointFormatter(color, vertexColor, 0, pointLabelFormatter);
        try {
            lineAndPointFormatter.getLinePaint().setStrokeWidth(plotLineWidth);
            lineAndPointFormatter.getVertexPaint().setStrokeWidth(markerSize);
            if(smoothCurve) {
                // This smooths the line with centripetal Catmull-Rom interpolation at 20 points
                // per segment.
                lineAndPointFormatter.setInterpolationParams(
                        new CatmullRomInterpolator.Params(20, CatmullRomInterpolator.Type.Centripetal));
            }
            if(enableDottedGrid){
                // This dashes the series line itself, drawing 20dp and skipping 15dp (both
                // converted to pixels), starting at phase 0.
                lineAndPointFormatter.getLinePaint().setPathEffect(new DashPathEffect(new float[]{PixelUtils.dpToPix(20), PixelUtils.dpToPix(15)}, 0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lineAndPointFormatter;

    }

    /**
     * Same steps as getLineAndPointFormatter, but with a StepFormatter, whose constructor takes no
     * fill color or point label formatter; setData sets its fill paint afterwards.
     */
    public StepFormatter getStepFormatter(int plotLineWidth,@ColorInt int color, int markerSize, @ColorInt int vertexColor, boolean smoothCurve, boolean enableDottedGrid) {
        StepFormatter lineAndPointFormatter = new StepFormatter(color, vertexColor);
        try {
            lineAndPointFormatter.getLinePaint().setStrokeWidth(plotLineWidth);
            lineAndPointFormatter.getVertexPaint().setStrokeWidth(markerSize);
            if(smoothCurve) {
                lineAndPointFormatter.setInterpolationParams(
                        new CatmullRomInterpolator.Params(20, CatmullRomInterpolator.Type.Centripetal));
            }
            if(enableDottedGrid){
                lineAndPointFormatter.getLinePaint().setPathEffect(new DashPathEffect(new float[]{PixelUtils.dpToPix(20), PixelUtils.dpToPix(15)}, 0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lineAndPointFormatter;

    }

    public BarFormatter getBarFormatter(@ColorInt int fillColor, @ColorInt  int lineColor) {
        BarFormatter barFormatter = new BarFormatter(fillColor, lineColor);
        return barFormatter;
    }

    /**
     * Gives each bar group a fixed pixel width and places bars of several series side by side. Any
     * exception, such as the cast failing when the plot is a PieChart, is printed and the rest of
     * the method is skipped.
     */
    public void updateBarWidth(int width) {
        try {
            XYPlot xyPlot = (XYPlot) plot;
            BarRenderer barRenderer = xyPlot.getRenderer(BarRenderer.class);
            barRenderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, width);
            barRenderer.setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
            plot.redraw();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a series indexed by position, so the n-th value is drawn at x = n, and for an XYPlot
     * also fixes the y range around the data. Both bounds start at 0, so 0 is always in range:
     * values 3, -2 and 7.5 give -2 and 7.5, intValue truncates these to -2 and 7, and the
     * boundaries become -3 and 8. Nulls are skipped, and an empty list gives -1 to 1.
     */
    public XYSeries getSeries(List<Number> yVales, String seriesName) {


        XYSeries series = new SimpleXYSeries(yVales,  SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, seriesName);

        // Pie plots skip this block. The range is divided into yLabelsCount steps, or into one
        // step per value when that count is unset.
        if(plot instanceof XYPlot) {
            Number lowerRange = 0;
            Number upperRange = 0;

            for (Number y : yVales) {
                if (y != null) {
                    if(y.floatValue() > upperRange.floatValue()){
                        upperRange = y;
                    }
                    if(y.floatValue() < lowerRange.floatValue()){
                        lowerRange = y;
                    }
                }
            }

            ((XYPlot) plot).setRangeBoundaries(lowerRange.intValue() - 1, upperRange.intValue() + 1, BoundaryMode.FIXED);
            ((XYPlot) plot).setRangeStep(StepMode.SUBDIVIDE, yLabelsCount != null ? yLabelsCount : yVales.size());
        }

        return series;
    }

    /**
     * The value is stored as an int, so setData's intValue call has already truncated fractions,
     * turning 12.7 into 12.
     */
    public Segment getSegment(String title, int value) {
        return new Segment(title, value);
    }

        /**
         * Embosses the slice fill through a mask filter lit from direction (1, 1, 1), removes the
         * label shadow with a zero-radius shadow layer, and applies the text size in pixels.
         * fontColor goes straight to setColor, so it is used as a color value; setData passes the
         * parsed pieSliceLabelFontColor.
         */
        public SegmentFormatter getSegmentFormatter(@ColorInt int segColor, @ColorInt int strokeColor, @ColorRes int fontColor, int textSize) {
        EmbossMaskFilter emf = new EmbossMaskFilter(
                new float[]{1, 1, 1}, 0.4f, 10, 8.2f);

        SegmentFormatter segmentFormatter = new SegmentFormatter(segColor, strokeColor);
        segmentFormatter.getLabelPaint().setShadowLayer(0, 0, 0, Color.BLACK);
        segmentFormatter.getFillPaint().setMaskFilter(emf);
        segmentFormatter.getLabelPaint().setTextSize(textSize);
        segmentFormatter.getLabelPaint().setColor(fontColor);

        return segmentFormatter;
    }

    public void addSeries(XYSeries xySeries, final XYSeriesFormatter xySeriesFormatter) {
        plot.addSeries(xySeries, xySeriesFormatter);
    }

    /**
     * For an XYPlot, this splits the x axis into xLabelsCount steps, or one step per label, and
     * makes the bottom labels show the label at each rounded domain position; pie plots are left
     * as they are.
     */
    public void setXLabels(final List<String> xLabels) {
        if(plot instanceof XYPlot) {
            ((XYPlot) plot).setDomainStep(StepMode.SUBDIVIDE, xLabelsCount != null ? xLabelsCount : xLabels.size());

            ((XYPlot) plot).getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
                @Override
                public StringBuffer format(Object o, @NonNull StringBuffer stringBuffer, @NonNull FieldPosition fieldPosition) {
                    // Domain values are rounded to the nearest index, so 2.4 shows label 2 and 2.6
                    // shows label 3; an index at or past the end of the list shows an empty
                    // string.
                    int i = Math.round(((Number) o).floatValue());
                    // The Format keeps a reference to the list passed in, so it shows whatever
                    // that list holds when the labels are drawn.
                    return xLabels.size() > i ? stringBuffer.append(xLabels.get(i)) : stringBuffer.append("");
                }

                @Override
                public Object parseObject(String s, @NonNull ParsePosition parsePosition) {
                    // This Format only formats; parsing text back returns null.
                    return null;
                }
            });
        }
    }

    public String getKeyNameToPlotName() {
        return keyNameToPlotName;
    }

    /**
     * The new key takes effect at the next setData, since only fillXYPlotData reads it.
     */
    public void setKeyNameToPlotName(String keyNameToPlotName) {
        this.keyNameToPlotName = keyNameToPlotName;
    }

    public String getKeyNameToPlotData() {
        return keyNameToPlotData;
    }

    public void setKeyNameToPlotData(String keyNameToPlotData) {
        this.keyNameToPlotData = keyNameToPlotData;
    }

    /**
     * Clears every series or segment and redraws the empty plot before refilling, so each call
     * replaces the previous data rather than adding to it. chartType must still match the plot
     * built in defineChartAttr, because the pie branches cast plot to PieChart.
     */
    public void setData(List<Object> chartData) {

        plot.clear();
        plot.redraw();

        this.fillXYPlotData(chartData);

        switch (this.chartType) {

            case DonutChart:

                // With no rows, the chart stays empty and no legend model or donut hole is set.
                // Each label is paired with the value at the same index; null values become 0 and
                // fractions are truncated. Slices get a new random color on every call.
                if (this.xLabels.size() > 0) {

                    ((PieChart) plot).getLegend().setTableModel(new DynamicTableModel(1, xLabelsCount != null ? xLabelsCount : xLabels.size()));

                    for (int i = 0; i < xLabels.size(); i++) {
                        ((PieChart) this.getPlot()).addSegment(getSegment(xLabels.get(i), yValues.get(i) != null ? yValues.get(i).intValue() : 0),
                                getSegmentFormatter(getRandomColor(), Color.BLACK, pieSliceLabelFontColor, pieSliceLabelSize));
                    }

                    ((PieChart) this.getPlot()).getRenderer(PieRenderer.class).setDonutSize(0.3f, PieRenderer.DonutMode.PERCENT);
                }

                break;

            // Same as the donut branch, except the hole size is 0, which gives a solid pie.
            case PIE :
                if (this.xLabels.size() > 0) {

                    ((PieChart) plot).getLegend().setTableModel(new DynamicTableModel(1, xLabelsCount != null ? xLabelsCount : xLabels.size()));

                    for (int i = 0; i < xLabels.size(); i++) {
                        ((PieChart) this.getPlot()).addSegment(getSegment(xLabels.get(i), yValues.get(i) != null ? yValues.get(i).intValue() : 0),
                                getSegmentFormatter(getRandomColor(), Color.BLACK, pieSliceLabelFontColor, pieSliceLabelSize));
                    }
                    ((PieChart) this.getPlot()).getRenderer(PieRenderer.class).setDonutSize(0, PieRenderer.DonutMode.PERCENT);
                }
                break;

            case BAR :
                this.setXLabels(xLabels);
                this.addSeries(getSeries(yValues, ""),
                        getBarFormatter(markerSymbolFillColor != null ? markerSymbolFillColor : Color.GREEN, Color.BLACK));
                // markerSize doubles as the bar width; a value of 0 or less falls back to 5dp
                // converted to pixels.
                this.updateBarWidth(markerSize <= 0 ? (int) PixelUtils.dpToPix(5) : markerSize);
                break;

            // XY and ScatterPlot build identical formatters: a white line at plotLineWidth, with
            // vertices in the marker color, or transparent when that color is unset.
            case XY :
                this.setXLabels(xLabels);
                this.addSeries(getSeries(yValues, ""),
                        getLineAndPointFormatter(plotLineWidth,Color.WHITE, markerSize, markerSymbolFillColor == null ? Color.TRANSPARENT : markerSymbolFillColor, false, enableDottedGrid));
                break;

            case ScatterPlot:
                this.setXLabels(xLabels);
                this.addSeries(getSeries(yValues, ""),
                        getLineAndPointFormatter(plotLineWidth,Color.WHITE, markerSize, markerSymbolFillColor == null ? Color.TRANSPARENT : markerSymbolFillColor, false, enableDottedGrid));
                break;

            // The only difference from ScatterPlot is the smoothing flag, which turns on
            // Catmull-Rom interpolation.
            case CurvedScatterPlot:
                this.setXLabels(xLabels);
                this.addSeries(getSeries(yValues, ""),
                        getLineAndPointFormatter(plotLineWidth,Color.WHITE, markerSize, markerSymbolFillColor == null ? Color.TRANSPARENT : markerSymbolFillColor, true, enableDottedGrid));
                break;

            case SteppedScatterPlot:
                this.setXLabels(xLabels);
                StepFormatter formatter = getStepFormatter(plotLineWidth,Color.WHITE, markerSize, markerSymbolFillColor == null ? Color.TRANSPARENT : markerSymbolFillColor, false, enableDottedGrid);
                Paint lineFill = new Paint();
                // With no gradient color, the Paint keeps its default color. setAlpha comes after
                // setColor because setColor also replaces the alpha, so the alpha of 200 out of
                // 255 always applies.
                if(scatterPlotGradientColor != null){
                    lineFill.setColor(scatterPlotGradientColor);
                }
                lineFill.setAlpha(200);
                formatter.setFillPaint(lineFill);

                this.addSeries(getSeries(yValues, ""),
                        formatter);
                break;


            // Draws a transparent line with black vertices, plus the semi-transparent fill paint
            // built below.
            case GradientScatterPlot:
            default:
                this.setXLabels(xLabels);
                LineAndPointFormatter gradientFormatter = getLineAndPointFormatter(plotLineWidth,Color.TRANSPARENT, markerSize, Color.BLACK, false, enableDottedGrid);
                Paint gradientLineFill = new Paint();
                if(scatterPlotGradientColor != null){
                    gradientLineFill.setColor(scatterPlotGradientColor);
                }
                gradientLineFill.setAlpha(200);
                gradientFormatter.setFillPaint(gradientLineFill);

                this.addSeries(getSeries(yValues, ""),
                        gradientFormatter);
                break;



        }
    }

    /**
     * Rebuilds both lists from scratch on each call, and null or empty input leaves them empty. An
     * entry counts only when it is a Map holding both keys. Its value is parsed with US number
     * rules, so "1,234.5" gives 1234.5, and "12abc" gives 12 because the parse reads only a
     * leading number. Text that cannot be parsed, or a null value, adds null, so labels and values
     * stay aligned by index.
     */
    public void fillXYPlotData( List<Object> chartData) {
        yValues = new ArrayList<Number>();
        xLabels = new ArrayList<String>();

        if (chartData != null && chartData.size() > 0) {
            for (Object data : chartData) {
                if (data != null && data instanceof Map) {
                    Map<String, String> map = (Map) data;
                    if (map.containsKey(this.keyNameToPlotName) && map.containsKey(this.keyNameToPlotData)) {
                        Number number = null;
                        String dataObj;
                        dataObj = map.get(this.keyNameToPlotData);
                        try {
                            number = dataObj != null ? NumberFormat.getNumberInstance(Locale.US).parse(dataObj) : null;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        yValues.add(number);
                        xLabels.add(map.get(this.keyNameToPlotName));
                    }
                }
            }
        }

        // Both lists are reversed together so each label keeps its value.
        if(this.displayDataInReverseOrder) {
            Collections.reverse(xLabels);
            Collections.reverse(yValues);
        }

    }

    /**
     * Builds a fully opaque color with each channel drawn from 0 to 255, using a new Random on
     * every call.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * To make the deep cloning of the object
     */
    public static Object deepClone(Object object) {
        Object clonedObj = null;
        try {
            // Copies the object by writing it to an in-memory Java serialization stream and
            // reading it back, so every object reachable through non-transient fields must be
            // Serializable. On any failure, the stack trace is printed and null is returned.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            clonedObj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clonedObj;
    }

}
