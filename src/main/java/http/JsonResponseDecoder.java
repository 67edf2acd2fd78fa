package http;

import android.util.Log;

import app.http.HttpService;
import app.io.IoUtils;
import json.JsonMap;
import app.json.JsonParseException;
import app.http2.ResponseData;

import java.io.ByteArrayInputStream;

/**
 * Decodes JSON string into {@link JsonMap}.
 */
public abstract class JsonResponseDecoder extends RequestHandlerDecorator {

    protected JsonResponseDecoder(HttpService decorated) {
        super(decorated);
    }

    /**
     * Decodes a JSON object into a JsonMap.
     *
     * @param original the original object to be decoded.
     * @param charset  the charset with which the decoding should be done.
     */
    public static ResponseData decodeJson(ResponseData original, String charset) throws JsonParseException {
        byte[] bytes = original.getBytes();
        String json = null;
        // Missing bytes are reported as a parse error, not as a null payload.
        if (bytes == null) {
            throw new JsonParseException("The original object was null", null);
        }
        String logTag = "HttpJsonSupport";
        ByteArrayInputStream in = new ByteArrayInputStream(original.getBytes());
        try {
            byte[] jsonBytes = IoUtils.readBytes(in);
            json = new String(jsonBytes, charset);
            JsonMap jsonMap = new JsonMap(json);
            original.setPayload(jsonMap);
        } catch (Exception e) {
            Log.w(logTag, "Cannot deserialize JSON object", e);
            throw new JsonParseException(e, json);
        }
        return original;
    }
}
