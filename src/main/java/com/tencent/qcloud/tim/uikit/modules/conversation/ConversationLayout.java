/*
 * Wraps a ConversationListLayout that fills the whole frame. The list is created in the
 * constructor, so getConversationList never returns null, and callers style the list through it.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The conversation list screen part.
 */
public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        super(context);
        mConversationList = new ConversationListLayout(context);
        addView(mConversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }
}
