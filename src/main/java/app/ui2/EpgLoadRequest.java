/*
 * Holds one EPG load request: an access type, a station parameter and a date, which toString joins
 * into one text. The station and the date must be non-null, while accessType may change after
 * construction.
 */
package app.ui2;

import app.ui2.EpgLoadTask.AccessType;
import app.radio.JstDate;
import kotlin.jvm.internal.Intrinsics;

public final class EpgLoadRequest {

    public final String param;

    public AccessType accessType;

    public final JstDate date;

    public EpgLoadRequest(AccessType mode, String station, JstDate loadDate) {
        Intrinsics.checkNotNullParameter(station, "param");
        Intrinsics.checkNotNullParameter(loadDate, "date");
        this.accessType = mode;
        this.param = station;
        this.date = loadDate;
    }

    @Override
    public final String toString() {
        String dateStr = this.date.format("yyyyMMdd");
        // The result has the shape "<accessType>:<param>:yyyyMMdd".
        return  this.accessType + ":" + this.param + ":" + dateStr;
    }
}
