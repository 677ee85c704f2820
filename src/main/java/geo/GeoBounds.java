/*
 * Holds two latitude/longitude corners as mutable public doubles. Equality compares all four
 * exactly, the hash mixes the same four values, and the text form prints the corners as two points
 * joined by an arrow.
 */
package geo;

import java.io.Serializable;

/**
 * POJO that represents a latitude, longitude bounding box.
 *
 */
public final class GeoBounds implements Serializable {
	/**
	 * Bounding box coordinates.
	 *
	 */
	public double firstLat, firstLng, secondLat, secondLng;

	@Override
	public final boolean equals(final Object o) {
		boolean equal = this == o;
		// The doubles are compared with ==, so 0.0 equals -0.0, and a NaN corner makes two
		// different instances unequal.
		if (!equal && o instanceof GeoBounds) {
			final GeoBounds that = (GeoBounds) o;
			equal = this.secondLat == that.secondLat && this.firstLng == that.firstLng
					&& this.firstLat == that.firstLat && this.secondLng == that.secondLng;
		}
		return equal;
	}

	@Override
	public final int hashCode() {
        // Each double's bit pattern is folded to 32 bits by XOR-ing its high and low halves. The
        // four results are then chained with multiplier 37, seeded with 17.
        long secondLatBits = Double.doubleToLongBits(secondLat);
        long firstLatBits = Double.doubleToLongBits(firstLat);
        long firstLngBits = Double.doubleToLongBits(firstLng);
        long secondLngBits = Double.doubleToLongBits(secondLng);
        return (int) (secondLngBits ^ (secondLngBits >>> 32)) + 37 * ((int) (firstLngBits ^ (firstLngBits >>> 32)) + 37 * ((int) (firstLatBits ^ (firstLatBits >>> 32)) + 37 * ((int) (secondLatBits ^ (secondLatBits >>> 32)) + 17 * 37)));
    }

	@Override
	public final String toString() {
		// LatLng's constructor range-checks its values, so this throws IllegalArgumentException
		// when a corner is outside ±90 latitude or ±180 longitude.
		return new LatLng(firstLat, firstLng) + " -> " + new LatLng(secondLat, secondLng);
	}
}
