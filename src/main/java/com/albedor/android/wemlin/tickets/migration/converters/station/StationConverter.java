/*
 * Converts a station from either of two older model packages into the current Station3 type, for
 * data migration. The two shouldConvert methods are plain type checks, one for each source type.
 * convert1 and convert2 build the result the same way: they copy id, name, place, latitude,
 * longitude and zone into a new Station3.
 */
package com.albedor.android.wemlin.tickets.migration.converters.station;

import ch.blt.mobile.android.ticketing.service.station.model.NearbyStation;
import ch.blt.mobile.android.ticketing.service.station.model.Station;

import com.albedor.android.wemlin.tickets.migration.convert.ConversionException;
import com.albedor.android.wemlin.tickets.migration.convert.DataConverter;

import app.station.Station2;
import app.station.Station3;

public class StationConverter extends DataConverter<Station, com.albedor.android.wemlin.tickets.service.station.model.Station, Station3> {

    @Override
    public boolean shouldConvert1(Object objectToConvert) {
        return objectToConvert instanceof Station;
    }

    @Override
    public boolean shouldConvert2(Object objectToConvert) {
        return objectToConvert instanceof com.albedor.android.wemlin.tickets.service.station.model.Station;
    }

    @Override
    public Station3 convert1(Station oldStation) throws ConversionException {
        Station3 newStation = new Station3(oldStation.getId(), oldStation.getName(),
                oldStation.getPlace(), oldStation.getLatitude(), oldStation.getLongitude(),
                oldStation.getZone());
        // A nearby station also carries a distance. The copied Station3 is replaced by a Station2
        // that wraps it together with that distance, so the distance is kept while the declared
        // return type stays Station3.
        if (oldStation instanceof NearbyStation) {
            NearbyStation nearbyStation = (NearbyStation) oldStation;
            newStation = new Station2(newStation, nearbyStation.getDistance());
        }
        return newStation;
    }

    @Override
    public Station3 convert2(com.albedor.android.wemlin.tickets.service.station.model.Station oldStation) throws ConversionException {
        Station3 newStation = new Station3(oldStation.getId(), oldStation.getName(),
                oldStation.getPlace(), oldStation.getLatitude(), oldStation.getLongitude(),
                oldStation.getZone());
        // This is the same nearby-station handling as convert1, applied to the second source
        // package's NearbyStation type.
        if (oldStation instanceof com.albedor.android.wemlin.tickets.service.station.model.NearbyStation) {
            com.albedor.android.wemlin.tickets.service.station.model.NearbyStation nearbyStation =
                    (com.albedor.android.wemlin.tickets.service.station.model.NearbyStation) oldStation;
            newStation = new Station2(newStation, nearbyStation.getDistance());
        }
        return newStation;
    }
}
