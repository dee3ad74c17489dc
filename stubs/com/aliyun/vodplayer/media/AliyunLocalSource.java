// Stand-in for the Aliyun VOD player SDK's AliyunLocalSource: a local clip (path or url); the title is not shown.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;

    private AliyunLocalSource(AliyunLocalSourceBuilder builder) {
        source = builder.source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
