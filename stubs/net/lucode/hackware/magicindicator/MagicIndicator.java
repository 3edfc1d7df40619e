// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip of titles with a line
// under the selected tab.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MagicIndicator extends LinearLayout {
    /** Line modes: as wide as the tab, or as wide as its title. */
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex = -1, lineMode;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#FF4A3D"));
    }

    /**
     * One tab per title; adjustMode shares the width evenly between the tabs, else each tab is as wide
     * as its title. A tap on a tab goes to listener with its index.
     */
    public void setTitles(List<String> titles, boolean adjustMode, int lineMode, OnTabClickListener listener) {
        this.lineMode = lineMode;
        removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            int index = i;
            tab.setOnClickListener(v -> listener.onTabClick(index));
            addView(tab, adjustMode ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.max(selectedIndex, 0));
    }

    /** Marks the tab at position as selected. */
    public void onPageSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#222222") : Color.parseColor("#888888"));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedIndex < 0 || selectedIndex >= getChildCount()) return;
        TextView tab = (TextView) getChildAt(selectedIndex);
        float width = lineMode == MODE_WRAP_CONTENT ? tab.getPaint().measureText(tab.getText().toString()) : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - dp(3), left + width, getHeight(), linePaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
