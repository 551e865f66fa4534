/*
 * Holds the chart palettes as static arrays that chart adapters read directly, filled from color
 * resources through the application instance. Nothing is loaded until initColors runs. Callers
 * such as BarChartAdapter check barColors for null and call it on first use, and each call
 * replaces all the arrays with fresh ones.
 */
package app.chart.widget;

import com.obmebex.mobile.R;

import app.categories.AppApplication;
import app.gui.GuiHelper;

public class ChartColors {

    public static int[] lineColors;
    public static int[] fillColors;
    /**
     * Ordered positive, neutral, negative, the reverse of the negative-then-positive order in
     * barColors.
     */
    public static int[] statusColors;
    /**
     * Boxed so it stays null until initColors assigns it.
     */
    public static Integer gridLineColor;

    /**
     * Index 0 holds the negative color and index 1 the positive one.
     */
    public static int[] barColors;

    public int rangeStart;
    public int rangeEnd;

    /**
     * Instances carry only the two range bounds; the palettes are static state shared across all
     * instances.
     */
    public ChartColors(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public static void initColors() {
        lineColors = new int[9];
        fillColors = new int[9];
        barColors = new int[2];
        statusColors = new int[3];
        // Colors resolve through the global application instance, so initColors must not run
        // before that instance is set.
        AppApplication app = AppApplication.instance;
        lineColors[0] = GuiHelper.getColor(app, R.color.chart_line_0);
        lineColors[1] = GuiHelper.getColor(app, R.color.chart_line_1);
        lineColors[2] = GuiHelper.getColor(app, R.color.chart_line_2);
        lineColors[3] = GuiHelper.getColor(app, R.color.chart_line_3);
        lineColors[4] = GuiHelper.getColor(app, R.color.chart_line_4);
        lineColors[5] = GuiHelper.getColor(app, R.color.chart_line_5);
        lineColors[6] = GuiHelper.getColor(app, R.color.chart_line_6);
        lineColors[7] = GuiHelper.getColor(app, R.color.chart_line_7);
        lineColors[8] = GuiHelper.getColor(app, R.color.chart_line_8);

        fillColors[0] = GuiHelper.getColor(app, R.color.chart_fill_0);
        fillColors[1] = GuiHelper.getColor(app, R.color.chart_fill_1);
        fillColors[2] = GuiHelper.getColor(app, R.color.chart_fill_2);
        fillColors[3] = GuiHelper.getColor(app, R.color.chart_fill_3);
        fillColors[4] = GuiHelper.getColor(app, R.color.chart_fill_4);
        fillColors[5] = GuiHelper.getColor(app, R.color.chart_fill_5);
        fillColors[6] = GuiHelper.getColor(app, R.color.chart_fill_6);
        fillColors[7] = GuiHelper.getColor(app, R.color.chart_fill_7);
        fillColors[8] = GuiHelper.getColor(app, R.color.chart_fill_8);

        barColors[0] = GuiHelper.getColor(app, R.color.bar_chart_negative);
        barColors[1] = GuiHelper.getColor(app, R.color.bar_chart_positive);
        gridLineColor = GuiHelper.getColor(app, R.color.bar_chart_grid_line);

        statusColors[0] = GuiHelper.getColor(app, R.color.bar_chart_positive);
        statusColors[1] = GuiHelper.getColor(app, R.color.bar_chart_neutral);
        statusColors[2] = GuiHelper.getColor(app, R.color.bar_chart_negative);
    }

}
