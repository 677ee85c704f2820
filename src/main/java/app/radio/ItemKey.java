/*
 * Mutable value holder whose equals compares only position, while hashCode also mixes in enabled
 * and tag.
 */
package app.radio;

public final class ItemKey {

	public int position;
	public Object extra;
	public boolean enabled;
	public Object tag;
	
	@Override
	public final boolean equals(Object other) {
		ItemKey obj = (other instanceof ItemKey) ? (ItemKey) other : null;
		if (null == obj)
			return false;
		else 
			return position == obj.position;
	}
	@Override
	public final int hashCode() {
		// Example: enabled true, position 5 and tag null give (1231 * 31 + 5) * 31 = 1183146.
		int result = (enabled ? 1231 : 1237) * 31 + position;
		result = result * 31 + (tag != null ? tag.hashCode() : 0);
		return result;
	}
}
