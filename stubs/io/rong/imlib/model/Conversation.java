// Stand-in for the RongCloud conversation model (io.rong.imlib.model.Conversation): one
// conversation as the stand-in server's /rong/conversations lists it.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final String latestMessage;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount, String latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * In this stub the latest message is plain text, while RongCloud returns it as a
     * MessageContent object.
     */
    public String getLatestMessage() {
        return latestMessage;
    }
}
