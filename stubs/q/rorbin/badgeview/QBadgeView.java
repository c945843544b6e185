package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for QBadgeView: a small replacement written for this project; a round number badge
 * drawn in the overlay of the target's parent, at the target's top-right corner moved in by the
 * gravity offset. A number of 0 or less shows nothing.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The target must already sit in a ViewGroup. */
    public Badge bindTarget(View target) {
        this.target = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
        return this;
    }

    private void place() {
        int size = (int) (16 * density);
        int right = target.getRight() - (int) offsetX;
        int top = target.getTop() + (int) offsetY;
        layout(right - size, top, right, top + size);
        invalidate();
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        if (target != null) {
            place();
        }
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            backgroundPaint.setShadowLayer(density, 0, density / 2, 0x55000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any number of 0 or less draws nothing in this stub, while the library hides the badge at
        // 0 and draws a plain dot for a negative number.
        if (badgeNumber <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - density;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, backgroundPaint);
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
