/*
 * Lets a message row take a custom view, either in place of the whole row or inside its content
 * area.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * A message row that takes a custom view: as the whole row, or as the row's content.
 */
public interface ICustomMessageViewGroup {

    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
