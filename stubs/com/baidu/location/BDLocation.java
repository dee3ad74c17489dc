// Stand-in for the Baidu location SDK's BDLocation: one fix from Android's LocationManager, with its
// Geocoder address when the option asks for one.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    /**
     * Provider's raw coordinates; Baidu's SDK gives them in the set coordinate type.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    // The address's first line, null when no address was asked for or found.
    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }
}
