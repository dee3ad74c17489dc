// Stand-in for the Tencent IM SDK (imsdk): a user's profile from the IM service.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private final String faceUrl;

    TIMUserProfile(String identifier, String faceUrl) {
        this.identifier = identifier;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
