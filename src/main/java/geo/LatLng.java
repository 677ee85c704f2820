package geo;

import java.io.Serializable;

/**
 * POJO that represents a latitude, longitude pair.
 *
 */
public final class LatLng implements Serializable {
	/**
	 * lat: v-axis (-90 to 90). lng: h-axis (-180 to 180)
	 *
	 */
	public final double latitude, longitude;

	/**
	 * Create a LatLng object.
	 *
	 * @param lt Latitude in range -90 to 90.
	 * @param ln Longitude in range -180 to 180.
	 */
	public LatLng(final double lt, final double ln) {
		latitude = lt;
		longitude = ln;

		// Checked after assignment so the message can show the values through toString. NaN
		// passes, because every comparison with it is false.
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180)
			throw new IllegalArgumentException("The supplied coordinates " + this + " are out of range.");
	}

	@Override
	public final boolean equals(final Object o) {
		return o instanceof LatLng && latitude == ((LatLng) o).latitude && longitude == ((LatLng) o).longitude;
	}

	@Override
	public final int hashCode() {
		final long lt = Double.doubleToLongBits(latitude);
		final long lg = Double.doubleToLongBits(longitude);
		// Seed 42, multiplier 31; each coordinate's 64-bit pattern is folded to 32 bits.
		return (42 * 31 + (int) (lt ^ (lt >>> 32))) * 31 + (int) (lg ^ (lg >>> 32));
	}

	@Override
	public final String toString() {
		return String.format("(" + latitude + "," + longitude + ")");
	}
}
