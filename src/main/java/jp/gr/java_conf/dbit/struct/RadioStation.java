/*
 * Immutable value of a radio type, a numeric region id and a station id string; equals is not
 * overridden, so comparison is by identity.
 */
package jp.gr.java_conf.dbit.struct;

public final class RadioStation {
    public final StationRegionTable.RadioType radioType;
    public final int regionId;
    public final String stationId;
    public RadioStation(StationRegionTable.RadioType radioType, int regionId, String stationId){
        this.radioType = radioType;
        this.regionId = regionId;
        this.stationId = stationId;
    }
}
