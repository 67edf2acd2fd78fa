/*
 * Downloads a JSON array of from/to station id pairs and turns it into a lookup from each "from"
 * id to the ids reachable from it. load fetches and parses in one step. parseReachMap groups the
 * pairs into sets, which drops duplicates, and copyToArrays turns the sets into the arrays stored
 * in reachMap for getReachableStationIds.
 */
package app.station.format;


import app.error.CheckedException;
import app.error.ServiceException;

import app.http.HttpService;

import app.logging.Logger;

import com.google.common.base.Preconditions;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class provides information about which stations are within reach of provided station
 */
public final class StationsWithinReachService extends BaseStationService {
    // Station ids, indexed by station id
    public Map<String, String[]> reachMap;

    public Logger logger;

    public StationsWithinReachService(HttpService config, Logger logger) {
        super(config);
        this.logger = logger;
    }

    public static StationsWithinReachService load(String resourceNameWithinReach, HttpService config, Logger logger) throws CheckedException {
        StationsWithinReachService reach = new StationsWithinReachService(config, logger);
        try {
            String body = reach.fetchBody(resourceNameWithinReach);
            reach.parseStationsWithinReach(body);
        } catch (RuntimeException | IOException | ServiceException | URISyntaxException e) {
            throw new CheckedException(e);
        }
        return reach;
    }

    // helper methods

    private void parseStationsWithinReach(String body) throws IOException {
        Preconditions.checkNotNull(body);

        logger.debug("StationsWithinReachService", "Started reading stations within reach list from json");

        // reachMap is assigned only after parsing succeeds, so a failure leaves the previous
        // value, which is null on a fresh instance.
        reachMap = parseReachMap(body);

        logger.debug("StationsWithinReachService", reachMap.size() + " stations within reach read from json");
    }

    public final void addReachPair(Map<String, Set<String>> tempReach, String from, String to) {
        // A set is created for a source id the first time that id appears, and a repeated pair
        // adds nothing. Null from or to values are stored as they are, since HashMap and HashSet
        // accept null.
        Set<String> within = tempReach.get(from);
        if (within == null) {
            within = new HashSet<String>(10);
            tempReach.put(from, within);
        }
        within.add(to);
    }

    public String[] getReachableStationIds(String id) {
        logger.info("StationsWithinReachService", "Searching stations within reach for station with id: " + id);

        // Gives null both before loading and for an id with no outgoing pairs. The stored array
        // itself is returned, so changes to it affect later lookups.
        String[] reachableStationIds = reachMap != null ? reachMap.get(id) : null;

        return reachableStationIds;
    }

    public final Map<String, String[]> copyToArrays(Map<String, Set<String>> tempReach) {
        Map<String, String[]> finalReach = new HashMap<String, String[]>(tempReach.size());
        for (Map.Entry<String, Set<String>> next : tempReach.entrySet()) {
            Set<String> set = next.getValue();
            // Array order follows HashSet iteration and carries no meaning.
            String[] arr = set.toArray(new String[set.size()]);
            finalReach.put(next.getKey(), arr);
        }
        return finalReach;
    }

    public final Map<String, String[]> parseReachMap(String content) throws IOException {
        // 1300 is only the initial capacity.
        Map<String, Set<String>> temporaryReachMap = new HashMap<String, Set<String>>(1300);
        try {
            JSONParser parser = new JSONParser(-1);
            // The top level must be a JSON array of objects; anything else fails a cast and is
            // reported as IOException.
            JSONArray entries = (JSONArray) parser.parse(content);
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> next = (Map<String, Object>) entries.get(i);
                // Only "from" and "to" are read, and pairs are one-directional, so a pair A to B
                // does not make A reachable from B.
                String station = (String) next.get("from");
                String linkedStation = (String) next.get("to");
                addReachPair(temporaryReachMap, station, linkedStation);
            }
        } catch (ParseException | RuntimeException e) {
            logger.error("StationsWithinReachService", "Failed to parse station in reach object", e);
            // The cause is logged but not chained into the IOException.
            throw new IOException("Error loading station rteach");
        }
        return copyToArrays(temporaryReachMap);
    }

}
