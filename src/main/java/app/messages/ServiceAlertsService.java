/*
 * Fetches service alerts for a locale from a configured base URL and keeps the last successful
 * response in memory. getAlerts sends the stored ETag as a query parameter. A 304 reply returns
 * the cached list; any other reply is parsed by parseAlerts and stored by cacheResponse, replacing
 * what was cached. Only one locale is cached at a time, so switching locale drops the ETag and
 * forces a full download. Malformed alerts and texts are logged and skipped, but unparseable JSON
 * throws.
 */
package app.messages;

import com.albedor.android.wemlin.tickets.service.messaging.models.TrilingualText;

import conf.RemoteConfig;
import app.error.CheckedException;
import app.error.ServiceException;
import app.errors.TaggedException;
import app.http.BaseHttpConfig;
import app.http.HttpService;
import app.http2.RequestData;
import app.http2.ResponseData;
import json.JsonArray;
import json.JsonException;
import json.JsonMap;
import logging.AppLog;
import text.StringUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ServiceAlertsService {

  public String etag;
  public List<AlertContent> alerts;
  public String cachedLocale;
  public HttpService client;
  public String alertsUrl;

  public ServiceAlertsService(HttpService client, RemoteConfig config) {
    this.client = client;
    // The URL is built as base plus locale plus /alerts, so base b/ and locale en give
    // b/en/alerts?ETag= followed by the tag.
    this.alertsUrl = config.getString("alertsUrl");
  }

  public List<AlertContent> getAlerts(String locale) {

    // Without alerts cached for this locale the ETag is null, and string concatenation sends it as
    // the text null.
    String etag = cachedEtagFor(locale);
    List<AlertContent> cachedAlerts = cachedAlertsFor(locale);

    String url = alertsUrl + locale + "/alerts?ETag=" + etag;
    RequestData r = new RequestData();
    r.setSettings(new BaseHttpConfig());
    try {
      r.setUri(new URI(url));
    } catch (URISyntaxException eu) {
      throw new InvalidParameterException("Invalid URL: " + url);
    }

    String responseEtag;
    String textBody;
    try {
      ResponseData response = client.get(r);
      int statusCode = response.getStatusCode();

      // Not modified: the cached list is returned unchanged, which is null if nothing was cached
      // for this locale.
      if (statusCode == 304) {
        return cachedAlerts;
      }

      responseEtag = response.getHeader("ETag");
      textBody = new String(response.getBytes(), "UTF-8");

    } catch (RuntimeException | ServiceException | IOException | CheckedException e) {
      // Transport and read failures become an unchecked IllegalStateException, and the cache is
      // left untouched.
      throw new IllegalStateException("Error sending request to get service alerts", e);
    }

    List<AlertContent> updatedAlerts = parseAlerts(textBody);
    // The response ETag is stored even when the header is absent, so the next request sends
    // whatever the header held.
    cacheResponse(responseEtag, updatedAlerts, locale);

    return updatedAlerts;
  }

  public final List<AlertContent> cachedAlertsFor(String locale) {
    if ((this.cachedLocale != null) && this.cachedLocale.equals(locale)) {
      return this.alerts;
    }
    return null;
  }

  public final String cachedEtagFor(String locale) {
    // Unlike cachedAlertsFor, this also requires a cached list, so no stored ETag is sent until
    // alerts have been cached.
    if ((this.alerts == null) || (this.cachedLocale == null) || !this.cachedLocale.equals(locale)) {
      return null;
    }
    return this.etag;
  }

  public final AlertContent parseAlert(JsonMap json) {
    TrilingualText headerText = parseText(json.optArray("header"));
    TrilingualText descriptionText = parseText(json.optArray("description"));
    TrilingualText urlText = parseText(json.optArray("url"));
    // An alert with only a link is rejected; parseAlerts catches this and skips that alert.
    if (headerText == null && descriptionText == null) {
      throw new IllegalArgumentException("Service alert must have header or description text");
    }
    return new AlertContent(headerText, descriptionText, urlText);
  }

  public final List<AlertContent> parseAlerts(String jsonString) {
    List<AlertContent> alerts = new ArrayList<>();
    if (StringUtils.isEmpty(jsonString)) {
      return alerts;
    }
    JsonMap json = null;

    try {
      json = new JsonMap(jsonString);
    } catch (JsonException ex) {
      AppLog.error("ServiceAlertsService", "Error parsing alert", ex);
      throw new IllegalArgumentException("Error parsing alert JSON", ex);
    }

    // A missing messages array yields an empty list.
    JsonArray rootAlerts = json.optArray("messages");
    if (rootAlerts != null) {
      for (int i = 0; i < rootAlerts.length(); i++) {
        try {
          AlertContent service = parseAlert(rootAlerts.getObject(i));
          alerts.add(service);
        } catch (RuntimeException e) {
          AppLog.error("ServiceAlertsService", "Error parsing alert", e);
        }
      }
    }
    return alerts;
  }

  public final TrilingualText parseText(JsonArray json) {
    if (json == null) {
      return null;
    }

    String deText = null;
    String enText = null;
    String frText = null;
    for (int i = 0; i < json.length(); i++) {
      try {
        JsonMap text = json.getObject(i);
        String locale = text.getString("locale");
        String textStr = text.getString("text");
        // Locale codes match case-insensitively. A later entry for the same language replaces an
        // earlier one, and other languages are ignored.
        if ("de".equalsIgnoreCase(locale)) {
          deText = textStr;
        } else if ("en".equalsIgnoreCase(locale)) {
          enText = textStr;
        } else if ("fr".equalsIgnoreCase(locale)) {
          frText = textStr;
        }
      } catch (RuntimeException e) {
        AppLog.error("ServiceAlertsService", "Error parsing alert text", e);
      }
    }

    if (deText != null || enText != null || frText != null) {
      // The constructor takes English, German and French in that order.
      return new TrilingualText(enText, deText, frText);
    }
    return null;
  }

  public final void cacheResponse(String etag, List<AlertContent> alerts, String locale) {
    this.etag = etag;
    this.alerts = alerts;
    cachedLocale = locale;
  }
}
