/*
 * Holds one cached value together with the time it was stored and a copy of its response headers.
 * It also turns HTTP client headers into the flat name-to-value map that DiskCache serialises
 * alongside the data.
 */
package app.cache;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheEntry {

 	public final long timestamp;
 	public final Object data;
 	public Map headers;

	public CacheEntry(Object data, long timestamp, Map headers) {
		this.data = data;
		this.timestamp = timestamp;
		// Copying the map means later changes by the caller don't reach the entry; a null argument
		// becomes an immutable empty map.
		this.headers = headers != null ? new HashMap(headers) : Collections.emptyMap();
	}

	public static Map fromHeaders(Header[] headers) {
		if (headers == null) {
			return Collections.emptyMap();
		}
		Map map = new HashMap(headers.length);
		// When a header name repeats, only its last value is kept.
		for (Header header : headers) {
			map.put(header.getName(), header.getValue());
		}
		return map;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Object getData() {
		return data;
	}

	@SuppressWarnings("unchecked")
	public Map getHeaders() {
		return headers != null ? new HashMap(headers) : null;
	}

	public String getEtag() {
		return headers != null ? (String) headers.get("ETag") : null;
	}

	public String getContentType() {
		return headers != null ? (String) headers.get("Content-Type") : null;
	}

	public String getLastModified() {
		return headers != null ? (String) headers.get("Last-Modified") : null;
	}


	public boolean isExpired(long currentTime , long serverTimeStamp) {
		// Example: an entry stored at 1000 with a lifetime of 500 is expired at 1501 but not at
		// 1500.
		return currentTime > timestamp + serverTimeStamp ;
	}
}
