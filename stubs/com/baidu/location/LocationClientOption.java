// Stand-in for the Baidu location SDK's LocationClientOption: scan span and address; fixes come from both
// the GPS and the network provider (high accuracy) in the provider's own coordinates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored here; the Baidu SDK converts fixes to this coordinate type.
     */
    public void setCoorType(String coorType) {
    }

    // Milliseconds between fixes.
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
