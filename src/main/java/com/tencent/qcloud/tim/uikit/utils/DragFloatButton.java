package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class DragFloatButton extends DragFloatView {

    private TextView timeTView1;

    public DragFloatButton(Context context) {
        super(context);
    }

    public DragFloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain tv_show_time, or renderView leaves timeTView1 null.
        return R.layout.view_drag_float;
    }

    @Override
    public void renderView(View view) {
        timeTView1 = view.findViewById(R.id.tv_show_time);
    }

    /**
     * renderView must run first, because before it timeTView1 is null and this throws
     * NullPointerException.
     */
    public void updateTime(String s){
        timeTView1.setText(s);
    }

}
