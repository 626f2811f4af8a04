/*
 * Receives location callbacks for LocationHelper, copies each fix's coordinates into its owner's
 * latitude and longitude strings, and then removes itself from the LocationManager so it handles a
 * single update.
 */
package com.velraria.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    private LocationHelper owner;

    LocationUpdateListener(LocationHelper owner) {
        this.owner = owner;

    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            owner.latitude = location.getLatitude() + "";
            owner.longitude = location.getLongitude() + "";
        }
        try {
            // removeUpdates runs even for a null location, but only when both fine and coarse
            // permission are held; otherwise the listener stays registered and keeps receiving
            // updates.
            if (LocationHelper.hasLocationPermissions("removeUpdates")
                    && LocationHelper.getLocationManager() != null) {
                LocationHelper.locationManager.removeUpdates(this);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Status changes and provider switches are ignored; new requests come only from
     * LocationHelper.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onProviderDisabled(String s) {

    }
}
