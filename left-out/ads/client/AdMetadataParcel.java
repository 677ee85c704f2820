/*
 * Holds one int type and writes it as a tagged object. An object header is begun, field 2 is
 * written as a 4-byte int, and the header is then finished from its recorded position.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;
import serial.ViewGroupUtil;

public final class AdMetadataParcel extends BaseParcelable {
    public static final Parcelable.Creator<AdMetadataParcel> CREATOR = new AdapterCompanion(1);
    public final int type;

    public AdMetadataParcel(int type) {
        this.type = type;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ViewGroupUtil.beginObjectHeader(parcel, 20293);
        // The field id 2 and size 4 must match the int written next; adding or changing fields
        // means changing both.
        ViewGroupUtil.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.type);
        ViewGroupUtil.finishObjectHeader(parcel, headerPosition);
    }
}
