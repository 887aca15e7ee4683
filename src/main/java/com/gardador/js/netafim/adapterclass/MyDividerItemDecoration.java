/*
 * Reads the theme's listDivider drawable once and converts the margin from dp to pixels.
 * getItemOffsets reserves a gap under each row (or to its right), and onDraw paints the divider
 * into that gap for every visible child. Both methods do nothing when the theme has no divider.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The theme's list divider between the rows of a list, inset on both sides by a margin in dp.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than 1 is treated as a horizontal list.
     */
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        // The margin in dp becomes pixels: 2 dp on a screen of density 3.0 gives 6 px, truncated
        // by the int cast.
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The divider starts just below the child's bottom margin, inside the gap
                // getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + margin,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - margin);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL_LIST) {
            // Every row, the last one included, gets a gap as tall as the divider's intrinsic
            // height.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
