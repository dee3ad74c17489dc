/*
 * Inflates its own title bar layout into itself and exposes the back-click hook and the middle
 * title text.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A title bar: back on the left, the title in the middle.
 */
public class TitleBarLayout extends LinearLayout {
    private TextView mLeftTitle;
    private TextView mMiddleTitle;

    /**
     * Only the XML constructor exists, so this view is built from layout files.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached directly to this view, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.kit_title_bar, this);
        mLeftTitle = findViewById(R.id.kit_title_left);
        mMiddleTitle = findViewById(R.id.kit_title_middle);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftTitle.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mMiddleTitle.setText(title);
    }
}
