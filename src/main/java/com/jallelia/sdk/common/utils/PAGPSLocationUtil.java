/*
 * Reads the device's last known location without requesting new updates and returns a three-slot
 * array of latitude, longitude and provider name. With a null provider it tries GPS, then network,
 * then passive, and stops at the first that has a stored fix. Otherwise it asks only the given
 * provider.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class PAGPSLocationUtil {

    /**
     * GPS定位
     */
    public static String[] getGPSLocation(Context context, String provider) {
        // If no provider has a fix, all three slots stay null.
        String[] location = new String[3];
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        Location lastKnownLocation = null;
        if (provider == null) {
            provider = LocationManager.GPS_PROVIDER;
            lastKnownLocation = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation == null) {
                provider = LocationManager.NETWORK_PROVIDER;
                lastKnownLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastKnownLocation == null) {
                    provider = LocationManager.PASSIVE_PROVIDER;
                    lastKnownLocation = locationManager
                            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
        } else {
            lastKnownLocation = locationManager
                    .getLastKnownLocation(provider);
        }

        if (lastKnownLocation != null) {
            // String concatenation turns the doubles into decimal text.
            location[0] = lastKnownLocation.getLatitude() + "";
            location[1] = lastKnownLocation.getLongitude() + "";
            // Records the provider that actually supplied the fix. For example, it is "network"
            // when GPS had no stored location.
            location[2] = provider;
        }
        return location;
    }

}
