/*
 * Downloads a JSON station list and turns it into Station3 objects. loadStations fetches the body
 * through the inherited fetchBody, and readStations parses it, sorts it and stores the result as
 * an unmodifiable list. While parsing, the last entry flagged "main" becomes mainStation. Fetch,
 * parse and unchecked failures all reach loadStations' caller as a single CheckedException.
 */
package app.station.format;


import app.error.CheckedException;
import app.error.ServiceException;

import app.http.HttpService;

import app.logging.Logger;

import app.station.Station3;

import com.google.common.base.Preconditions;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Class is responsible for providing stations list
 */
public final class StationListService extends BaseStationService {

    /**
     * Starts as an empty mutable list and is replaced wholesale by readStations with a sorted,
     * unmodifiable one.
     */
    public List<Station3> stations = new ArrayList<Station3>();
    /**
     * Stays null until a parsed entry has a true "main" flag; when several entries do, the last
     * one wins.
     */
    public Station3 mainStation;

    public Logger logger;

    public StationListService(HttpService config, Logger logger) {
        super(config);
        this.logger = logger;
    }

    public static StationListService loadStations(String stationsListResource, HttpService config, Logger logger) throws CheckedException {
        StationListService stationListService = new StationListService(config, logger);

        try {
            String body = stationListService.fetchBody(stationsListResource);
            stationListService.readStations(body);
        } catch (RuntimeException | IOException | ServiceException | URISyntaxException e) {
            throw new CheckedException(e);
        }

        logger.debug("StationListService", "Stations loaded");
        return stationListService;
    }

    /**
     * Identifies a station by its display location, not by its getId value.
     */
    public static String getStationId(Station3 station) {
        return station.getDisplayLocation();
    }

    public Station3 getMainStation() {
        return mainStation;
    }

    public List<Station3> getStations() {
        return stations;
    }

    /**
     * The stations read when this service was loaded.
     */
    public List<Station3> loadStations() {
        // Fetches nothing and returns the same list as getStations.
        return stations;
    }

    // helper methods

    public final void readStations(String body) throws IOException {
        logger.debug("StationListService", "Started reading stations list from json");

        // A null body throws NullPointerException here, which loadStations wraps like any other
        // unchecked failure.
        Preconditions.checkNotNull(body);

        List<Station3> newStations = parseStations(body);
        // Sorting uses Station3's natural ordering and happens before wrapping, because the
        // unmodifiable view rejects changes.
        Collections.sort(newStations);

        stations = Collections.unmodifiableList(newStations);

        logger.debug("StationListService", stations.size() + " stations read from json");
    }

    public final List<Station3> parseStations(String json) throws IOException {
        // 1300 is only the initial capacity; a list of any length works.
        List<Station3> stationList = new ArrayList<Station3>(1300);

        try {

            // Mode -1 sets every json-smart mode bit, the same value as its permissive mode, so
            // lenient JSON is accepted.
            JSONParser parser = new JSONParser(-1);
            // The root must be a JSON object with a "locations" array. Anything else causes a
            // ClassCastException or NullPointerException, which the catch below turns into
            // IOException.
            Map<String, Object> rootJson = (Map<String, Object>) parser.parse(json);

            JSONArray locations = (JSONArray) rootJson.get("locations");
            int size = locations.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> next = (Map<String, Object>) locations.get(i);
                // -1 is the no-position marker that StationSearchService checks before computing
                // distances.
                double lat = -1, lon = -1;
                Map<String, Object> coordinates = (Map<String, Object>) next.get("coordinates");
                if (coordinates != null) {
                    // x is read as longitude and y as latitude. A value not already parsed as
                    // Double, such as an integer or the string "24.9", goes through toString and
                    // parseDouble. A missing x or y throws NullPointerException.
                    Object x  = coordinates.get("x");
                    if (x instanceof Double) {
                        lon = (Double)x;
                    } else {
                        lon = Double.parseDouble(x.toString());
                    }
                    Object y  = coordinates.get("y");
                    if (y instanceof Double) {
                        lat = (Double)y;
                    } else {
                        lat = Double.parseDouble(y.toString());
                    }
                 }
                String id = (String) next.get("id");
                String name = (String) next.get("name");
                String place = (String) next.get("place");
                // The "zone" value is what this code passes as the station's country.
                String country = (String) next.get("zone");
                Station3 station = new Station3(id, name, place, lat, lon, country);
                // A missing flag counts as not main, and a non-boolean value throws
                // ClassCastException.
                Boolean main = (Boolean)next.get("main");
                if (main != null &&  main.booleanValue()) {
                    //we found main station
                    mainStation = station;
                    logger.info("StationListService", "Found main station: " + station.toString());
                }
                stationList.add(station);
            }
        } catch (ParseException | RuntimeException e){
            logger.error("StationListService", "Failed to parse station object", e);
            // The cause is logged here but not chained into the IOException.
            throw new IOException("Error loading stations");
        }
        return stationList;
    }
}
