// Stand-in for Play services location's LocationAvailability: whether locations can be had now.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    private LocationAvailability(boolean available) {
        this.available = available;
    }

    static LocationAvailability of(boolean available) {
        return new LocationAvailability(available);
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[" + available + "]";
    }
}
