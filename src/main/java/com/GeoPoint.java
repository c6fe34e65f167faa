/*
 * Read-only access to a point's latitude and longitude as doubles.
 */
package com;

public interface GeoPoint {
    double getLatitude();
    double getLongitude();
}
