/*
 * Makes a view that the user drags around inside its parent and that still clicks on a plain tap.
 * The constructor inflates the subclass's layout and passes it to renderView. onTouchEvent tracks
 * raw screen coordinates and starts a drag only once movement leaves the touch slop. It then
 * clamps each new position to the parent's bounds, and on release it calls performClick only if no
 * drag happened.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating view that follows the finger inside its parent. Subclasses give the layout and pick
 * their views in renderView; a tap without a drag is a click.
 */
public abstract class DragFloatView extends FrameLayout {
    private float mLastX, mLastY;
    private boolean mDragging;
    private final int mTouchSlop;

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from the constructor, so a subclass's getLayoutId and renderView run before the
        // subclass's own fields are initialized.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(view);
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves; view-relative
                // coordinates would shift with every step.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                // Until the finger leaves the slop on some axis, moves are ignored and mLastX
                // stays at the down point, so the first drag step applies the whole distance: with
                // a slop of 8 px, a 5 px move is ignored and a later 12 px move shifts the view 12
                // px.
                if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                mDragging = true;
                float x = getX() + dx;
                float y = getY() + dy;
                // Stays inside the parent once that is laid out.
                if (getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getWidth() > 0) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Clamped so the view stays fully inside its parent: with a parent 1080 px
                    // wide and a view 200 px wide, x stays between 0 and 880.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setX(x);
                setY(y);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                }
                break;
        }
        // Always returns true, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
