/*
 * Sets fixed text sizes, avatar radius and the unread-dot flag on the conversation list of a chat
 * UI kit layout.
 */
package com.dorvatra.modulesapp.tim.helper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

/**
 * 会话列表界面设置
 */

public class ConversationLayoutHelper {

    /**
     * Static and stateless, so it can be applied to any layout instance.
     */
    public static void customizeConversation(ConversationLayout layout) {
        ConversationListLayout listLayout = layout.getConversationList();
        listLayout.setItemTopTextSize(16);
        listLayout.setItemBottomTextSize(12);
        listLayout.setItemDateTextSize(10);
        listLayout.setItemAvatarRadius(5);
        listLayout.disableItemUnreadDot(false);
    }
}
