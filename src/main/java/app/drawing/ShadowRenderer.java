/*
 * Holds reusable shadow-drawing state: gradient stop tables, a shared path, paints, and three
 * colors derived from one base color. setBaseColor can run first in the constructor because
 * ambientPaint is already built by its field initializer. The fill paint is configured before
 * being copied, so spotPaint starts with the same settings.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorUtil;

public class ShadowRenderer {

    public static final int[] threeStopColors = new int[3];

    public static final float[] threeStopPositions = {0.0f, 0.5f, 1.0f};

    public static final int[] fourStopColors = new int[4];

    /**
     * Position 0 appears twice, so the first two colors meet at the start with no blend between
     * them.
     */
    public static final float[] fourStopPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public final Path path = new Path();

    public int ambientAlpha;

    public Paint clearPaint = new Paint();

    public int penumbraAlpha;

    public int umbraAlpha;

    public final Paint ambientPaint = new Paint();

    public final Paint blurPaint;

    public final Paint spotPaint;

    public ShadowRenderer() {
        setBaseColor(Color.BLACK);
        this.clearPaint.setColor(0);
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.spotPaint = new Paint(this.blurPaint);
    }

    public void setBaseColor(int i) {
        // Each value keeps the base color with a fixed alpha (68, 20, then 0), and only the first
        // is pushed into ambientPaint.
        this.ambientAlpha = ColorUtil.withAlpha(i, 68);
        this.penumbraAlpha = ColorUtil.withAlpha(i, 20);
        this.umbraAlpha = ColorUtil.withAlpha(i, 0);
        this.ambientPaint.setColor(this.ambientAlpha);
    }
}
