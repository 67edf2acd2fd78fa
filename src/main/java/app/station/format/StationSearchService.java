/*
 * Filters and sorts in-memory station lists; every method receives the list to search, and no
 * station state is kept. Keyword search trims, normalizes and lowercases each word, checks it
 * against each station's search tokens by substring or prefix, and returns the matches sorted by
 * name, then place. Id lookups compare exact ids. The nearby search computes each distance once,
 * records it in a map keyed by station id, and uses that map both to sort and to build the
 * Station2 results.
 */
package app.station.format;

import app.date.StringUtils;

import app.logging.Logger;

import app.station.Station2;
import app.station.Station3;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;

import location.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides utility methods for searching station by id or keyword
 */
public class StationSearchService {

    public Logger logger;

    public StationSearchService(Logger logger) {
        this.logger = logger;
    }

    /**
     * Compares two ints in ascending order.
     */
    public final int compareInts(int a, int b) {
        // Comparing directly rather than subtracting avoids int overflow for far-apart values; for
        // example, compareInts(3, 7) gives -1.
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public final int computeDistanceMeters(Station3 station, double latitude, double longitude) {
        // Stays -1 when either station coordinate is the -1 no-position marker.
        int distance = -1;
        if (station.getLatitude() != -1 && station.getLongitude() != -1) {
            // Arguments go in longitude, latitude order for each point.
            distance = LocationUtils.distanceMeters(longitude, latitude, station.getLongitude(), station.getLatitude());
        }
        return distance;
    }

    /**
     * Search station sequence by id prefix. Stations are searched case sensitively.
     */
    public List<Station3> filterByIdPrefix(List<Station3> sequence, final String idPrefix) {
        org.apache.commons.lang3.Validate.notNull(sequence);
        org.apache.commons.lang3.Validate.notNull(idPrefix);

        // Half the input size, with a minimum of 1, is only a capacity guess.
        List<Station3> result = new ArrayList<Station3>(Math.max(sequence.size() / 2, 1));
        Iterator<Station3> iterator = sequence.iterator();

        while (iterator.hasNext()) {
            Station3 station = iterator.next();
            String stationId = station.getId();
            // Stations with a null id are skipped, and an empty prefix matches every station that
            // has an id.
            if (stationId != null && stationId.startsWith(idPrefix)) {
                result.add(station);
            }
        }
        return result;
    }

    public Station3 findStationById(List<Station3> sequence, final String id) {
        Preconditions.checkNotNull(sequence);
        Preconditions.checkNotNull(id);
        // A blank id such as "  " fails with IllegalArgumentException before any search.
        Preconditions.checkArgument(!org.apache.commons.lang3.StringUtils.isBlank(id), "Station id can not be blank");


        Station3 station = null;

        Iterable<Station3> stations = Iterables.filter(sequence, new Predicate<Station3>() {
            @Override
            public boolean apply(Station3 next) {
                return id.equals(next.getId());
            }
        });

        // Only the first match in list order is returned, and later duplicates are ignored. Each
        // iterator() call reruns the lazy filter from the start.
        if (stations.iterator().hasNext()) {
            station = stations.iterator().next();
        }
        logger.debug("StationSearchService", "Searching station by id: " + id + ", found:" + station);

        return station;
    }

    public final boolean matchesStation(final SearchStrictness strictness, final MatchMode matchMode, Station3 station, final String[] normalized) {
        // The result reflects the last word examined. With RELAXED, the loop stops at the first
        // matching word and returns true. With STRICT, it stops at the first word that matches no
        // token and returns false, so true means every word matched. Example under STRICT: words
        // "cen" and "xyz" give false if only "cen" is found.
        boolean match = false;
        String[] tokens = station.getSearchTokens();

        outerloop:
        for(String key : normalized) {
            for(String token : tokens) {

                // PARTIAL accepts the word anywhere inside a token, and FULL only at the token's
                // start. For example, "sto" matches "stockholm" in both modes, while "holm"
                // matches only in PARTIAL.
                match = MatchMode.PARTIAL.equals(matchMode) ? token.contains(key) : token.startsWith(key);
                if (match) {
                    // one of the words from search term matches
                    break;
                }
            }
            if (match ? SearchStrictness.RELAXED.equals(strictness) : SearchStrictness.STRICT.equals(strictness))  {
                // stop searching words when search strictness is relaxed and some of the words matching
                // or strict, and non of the words matching
                break outerloop;
            }
        }
        return match;
    }

    public final List<Station3> searchByWords(List<Station3> sequence, final SearchStrictness strictness, final MatchMode matchMode, String[] words) {
        Preconditions.checkNotNull(sequence);
        Preconditions.checkNotNull(words);
        Preconditions.checkArgument(words.length > 0, "Please provide words to search for");
        long startTime = System.currentTimeMillis();
        final String[] normalized = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            // Each word is trimmed, normalized and lowercased once up front, so matching is
            // case-insensitive only as far as the station tokens are lowercase too. An empty word
            // array has already been rejected with IllegalArgumentException.
            normalized[i] = StringUtils.normalize(words[i].trim()).toLowerCase();
        }

        Ordering<Station3> stationNameCompare = new Ordering<Station3>() {
            @Override
            public int compare(Station3 left, Station3 right) {
                // Name ties fall back to place, and a null name or place throws
                // NullPointerException during sorting.
                int result = left.getName().compareTo(right.getName());
                if (result == 0) {
                    result = left.getPlace().compareTo(right.getPlace());
                }
                return result;
            }
        };

        // Collections2.filter returns a lazy view, so matchesStation actually runs when
        // immutableSortedCopy reads it below.
        Collection<Station3> filtered = Collections2.filter(sequence, new Predicate<Station3>() {
            @Override
            public boolean apply(Station3 station) {
                return matchesStation(strictness, matchMode, station, normalized);
            }
        });

        // Returns an immutable copy that rejects null elements, unlike searchByQuery's early
        // returns, which hand back the caller's own list.
        List<Station3> result = stationNameCompare.immutableSortedCopy(filtered);
        long timeTaken = System.currentTimeMillis() - startTime;
        System.out.println("Search for '" + Arrays.toString(words) + "'"  + " took: " + timeTaken + " ms");

        return result;
    }

    public List<Station3> findStationsByIds(List<Station3> sequence, final String[] ids) {
        Preconditions.checkNotNull(sequence);
        Preconditions.checkNotNull(ids);
        // Each station is checked against every needle id, so the cost is list size times id
        // count. The result keeps input order rather than id order, repeated ids do not duplicate
        // stations, and a null needle throws NullPointerException.
        Iterable<Station3> stations = Iterables.filter(sequence, new Predicate<Station3>() {
            @Override
            public boolean apply(Station3 next) {
                String id = next.getId();
                for(String needleId : ids) {
                    if (needleId.equals(id)) {
                        return true;
                    }
                }
                return false;
            }
        });
        List<Station3> result = Lists.newArrayList(stations);

        logger.debug("StationSearchService", "Searching station by ids: " + Arrays.toString(ids) + ", found " + result.size() + " stations");
        return result;
    }

    public final List<Station3> searchByQuery(List<Station3> sequence, SearchStrictness strictness,  MatchMode matchMode,  String keyword) {
        // A null or empty keyword returns the very list passed in, not a copy.
        if (org.apache.commons.lang3.StringUtils.isEmpty(keyword)) {
            return sequence;
        }

        keyword = keyword.trim();

        // After trimming, a one-character keyword such as "a" also returns the whole list, so
        // filtering starts at two characters.
        if (keyword.length() <= 1) {
            return sequence;
        }

        // Splitting on single spaces means "north  gate" yields an empty word, and since every
        // token contains and starts with "", that word matches every station.
        String[] words = keyword.split(" ");
        List<Station3> result = searchByWords(sequence, strictness, matchMode, words);

        return result;
    }

    public List<Station2> findNearbyStations(List<Station3> sequence, final double latitude, final double longitude, final int distanceMeters) {
        Preconditions.checkNotNull(sequence);
        logger.debug("StationSearchService", "Searching " + sequence.size() + " stations for nearby stations in " + distanceMeters + "m radius, latitude: " + latitude + ", longitude: " + longitude);

        // Distances are cached by station id so the ordering and the Station2 conversion below can
        // reuse them; stations that share an id share one entry.
        final Map<String, Integer> distances = Maps.newHashMapWithExpectedSize(50);

        Iterable<Station3> stations = Iterables.filter(sequence, new Predicate<Station3>() {
            @Override
            public boolean apply(Station3 next) {
                int distance = computeDistanceMeters(next, latitude, longitude);
                // Stations without coordinates are excluded explicitly, because their -1 distance
                // would otherwise pass any radius check.
                boolean withinReach = next.getLatitude() != -1 && next.getLongitude() != -1 && distance <= distanceMeters;
                if (withinReach) {
                    distances.put(next.getId(), distance);
                }
                return withinReach;
            }
        });

        Ordering<Station3> stationNameCompare = new Ordering<Station3>() {
            @Override
            public int compare(Station3 left, Station3 right) {
                // Lookups find an entry here, because only stations that passed the filter, and so
                // were recorded in distances, reach the comparator.
                return StationSearchService.this.compareInts(distances.get(left.getId()), distances.get(right.getId()));
            }
        };

        // sortedCopy walks the lazy chain once, running the filter that fills distances and then
        // the transform, and sorts by ascending distance, so a station at 120 m comes before one
        // at 850 m. The Station3 ordering applies because Station2 is a Station3 subtype, and it
        // looks up each result's getId.
        List<Station2> result  = stationNameCompare.sortedCopy(Iterables.transform(stations, new Function<Station3, Station2>() {
            @Override
            public Station2 apply(Station3 next) {
                return new Station2(next, distances.get(next.getId()));
            }
        }));
        logger.debug("StationSearchService", "Found " + (result != null ? result.size() : 0) + " nearby stations");
        return result;
    }

    /**
     * Search station sequence by keyword. Stations are searched case in-sensitively.
     * Strictness of search is defined by factor which allows to specify at which moment (after first match
     * or after all words from search term had to match) search terminates
     */

    public List<Station3> searchByKeyword(List<Station3> sequence, String keyword) {
        logger.debug("StationSearchService", "Searching stations for keyword: '" + keyword + "'");
        // Keyword search always uses STRICT and PARTIAL, so every word must appear inside some
        // token of the station.
        List<Station3> result = searchByQuery(sequence, SearchStrictness.STRICT, MatchMode.PARTIAL, keyword);
        logger.debug("StationSearchService", (result != null ? result.size() : 0) + " stations found for keyword: '" + keyword +"'");
        return result;
    }

    /**
     * STRICT requires every search word to match a token, and RELAXED requires at least one.
     */
    public enum SearchStrictness {
        STRICT, RELAXED
    }

    public enum MatchMode {
        PARTIAL, FULL
    }

}
