package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.AsyncEpgLoad$AccessType;
import app.radio.JstDate;
import q4.h_2;

/**
 * toString joins accessType, param and the date as 8-digit yyyyMMdd with colons. accessType is the
 * only field that can change.
 */
public final class EpgLoadRequest {

    public final String param;

    public AsyncEpgLoad$AccessType accessType;

    public final JstDate date;

    public EpgLoadRequest(AsyncEpgLoad$AccessType mode, String station, JstDate loadDate) {
        h_2.e(station, "param");
        h_2.e(loadDate, "date");
        this.accessType = mode;
        this.param = station;
        this.date = loadDate;
    }

    @Override
    public final String toString() {
        String dateStr = this.date.format("yyyyMMdd");
        return  this.accessType + ":" + this.param + ":" + dateStr;
    }
}
