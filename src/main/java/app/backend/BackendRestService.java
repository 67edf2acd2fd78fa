/*
 * Talks to a ticketing backend over HTTP POST. Each public request method copies the shared
 * default parameters, adds its own form fields, posts them to an endpoint URL read from remote
 * configuration at construction, and turns the JSON reply into a response object. Parsing is
 * layered: parsePurchases walks purchases and their tickets and calls parseTicket for each ticket,
 * which in turn uses parseZoneSpec and parseTicketCounts. parseStatus and parseMessage supply the
 * status and message that every response carries. placeOrder works the other way, flattening an
 * order and its first ticket into form fields, with zoneParameter encoding the zone restriction.
 */
package app.backend;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundResource;

import api.response.ApiResponse;
import api.response.DurationResponse;
import api.response.EntriesResponse;
import api.response.FlagResponse;
import api.response.ItemsResponse;
import api.response.ListResponse;
import api.response.CodeLabel;
import api.response.OrderItem;
import api.response.PurchaseResponse;
import api.response.RouteInfo;
import api.response.RoutesResponse;
import api.response.TicketOfferResponse;
import api.response.TicketOrderResponse;
import api.response.TokenResponse;

import app.http.HttpService;

import app.station.Station3;

import app.order.model.DayPassTicket;
import app.order.model.ExtendedOrder;
import app.order.model.Order;
import app.order.model.OrderZoneTicket2;
import app.order.model.StationTicket;
import app.order.model.Ticket2;
import app.order.model.TicketGroupType;
import app.order.model.UaboOrder;

import app.ticket.model.AgencyZone;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TicketType;
import app.ticket.model.TicketZoneSet2;
import app.ticket.model.TypedPayload;
import app.ticket.model.TypedPayloadDefaults;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.ZoneRestriction;
import app.ticket.model.ZoneRestrictionList;
import app.ticket.model.ZoneSetRestriction;

import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedNightTicket;
import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.purchase.model.PurchasedPlainTicket;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.PurchasedSimpleTicket;
import app.purchase.model.PurchasedTicket2;
import app.purchase.model.TravelTicket;
import app.purchase.model.TravelTicket.ZoneRange;
import app.purchase.model.PurchasedTriRegioMiniDayPass;
import app.purchase.model.PurchasedZoneTicket2;
import app.purchase.model.Purchase2;
import app.purchase.model.StampTicket;

import text.StringUtils;
import numbers.NumberParser;
import json.JsonArray;
import json.JsonException;
import json.JsonMap;
import conf.RemoteConfig;
import platform.Clock;
import app.logging.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackendRestService extends AbstractRestService {

	/**
	 * Endpoint URLs, each resolved once in the constructor from a remote-config key. The key does
	 * not always match the field name; activeBackgroundUrl, for instance, is read from
	 * getActiveBackgroundUrl.
	 */
	public final URL listRoutesUrl;
	public final URL orderTicketsUrl;
	public final URL listTicketsUrl;
	public final URL activateUrl;
	public final URL getTicketOfferUrl;
	public final URL activeBackgroundUrl;
	public final URL backgroundDetailsUrl;
	public final URL transferGiveUrl;
	public final URL transferTakeUrl;
	public final URL transferCancelUrl;
	public final URL generateOtpUrl;
	public final URL verifyOtpUrl;
	public final URL restoreTicketsUrl;
	public final URL updateAppSettingsUrl;
	public final URL paymentRegistrationUrl;
	public final URL institutionListUrl;
	public final URL institutionJoinUrl;
	public final URL institutionAvailableUrl;

	/**
	 * Target of deleteInstitutionEmail.
	 */
	public final URL institutionDeleteUrl;

	/**
	 * The same logger that is handed to the superclass, kept here for parse warnings, per-ticket
	 * parse errors and debug notes.
	 */
	public Logger logger2;

	/**
	 * Supplies the local time stamped on each Purchase2 next to the server time from the reply.
	 */
	public Clock clock;

	/**
	 * Base form fields that createParamList copies into every request. Requests add to the copy,
	 * not to this list.
	 */
	public List defaultParams;

	/**
	 * Resolves the URLs of all service endpoints from the given configuration.
	 */
	public BackendRestService(Logger logger, HttpService httpService, RemoteConfig remoteConfig, Clock clock, List defaultParams) {
		// The superclass is initialised first, so post and toUrl are available before the URLs are
		// resolved below.
		super(logger, httpService);
		this.logger2 = logger;
		this.clock = clock;
		this.defaultParams = defaultParams;

		// All URL fields are final, so each one must be assigned here. The order of the
		// assignments has no effect.
		this.listRoutesUrl = toUrl(remoteConfig.getString("listRoutesUrl"));
		this.orderTicketsUrl = toUrl(remoteConfig.getString("orderTicketsUrl"));
		this.listTicketsUrl = toUrl(remoteConfig.getString("listTicketsUrl"));
		this.activateUrl = toUrl(remoteConfig.getString("activateUrl"));
		this.getTicketOfferUrl = toUrl(remoteConfig.getString("getTicketOfferUrl"));
		this.activeBackgroundUrl = toUrl(remoteConfig.getString("getActiveBackgroundUrl"));
		this.backgroundDetailsUrl = toUrl(remoteConfig.getString("getBackgroundDetailsUrl"));
		this.transferGiveUrl = toUrl(remoteConfig.getString("transferTicketGive"));
		this.transferTakeUrl = toUrl(remoteConfig.getString("transferTicketTake"));
		this.transferCancelUrl = toUrl(remoteConfig.getString("transferTicketCancel"));
		this.generateOtpUrl = toUrl(remoteConfig.getString("generateOtp"));
		this.verifyOtpUrl = toUrl(remoteConfig.getString("verifyOtp"));
		this.restoreTicketsUrl = toUrl(remoteConfig.getString("restoreTickets"));
		this.updateAppSettingsUrl = toUrl(remoteConfig.getString("updateAppSettings"));
		this.paymentRegistrationUrl = toUrl(remoteConfig.getString("paymentRegistrationUrl"));
		this.institutionListUrl = toUrl(remoteConfig.getString("institutionList"));
		this.institutionJoinUrl = toUrl(remoteConfig.getString("institutionJoin"));
		this.institutionAvailableUrl = toUrl(remoteConfig.getString("institutionAvailable"));
		this.institutionDeleteUrl = toUrl(remoteConfig.getString("institutionDelete"));

	}

	/**
	 * Builds a purchased ticket from one JSON ticket object and picks the concrete class from
	 * ticketType. When isPrototype is true (the multi-ride card's template), price, validity dates
	 * and the validation payload are not read; they stay 0, null and the empty payload, so a
	 * prototype need not carry those fields. For a ticket type with no branch below, it logs a
	 * warning and returns null. An unknown enum name or a missing required field throws instead.
	 */
	public final BaseTicket parseTicket(JsonMap castedItem, boolean isPrototype) {

		TypedPayload defaultPayload = TypedPayloadDefaults.EMPTY;
		float priceValue = 0;
		Date validFromValue = null;
		Date validToValue = null;
		// Real tickets must carry validFrom and validTo as epoch milliseconds, because getLong is
		// used rather than an optional read.
		if (!isPrototype) {
			priceValue = (float) castedItem.optDouble("price", 0d);
			validFromValue = new Date(castedItem.getLong("validFrom"));
			validToValue = new Date(castedItem.getLong("validTo"));
			// A "validation" object takes precedence. Otherwise the validationCode array is joined
			// with commas, so ["A","B","C"] becomes "A,B,C", and tagged with a fixed type string.
			if (castedItem.has("validation")) {
				JsonMap validation = castedItem.getObject("validation");
				String type = validation.getString("type");
				String payload = validation.getString("payload");
				defaultPayload = new TypedPayload(type, payload);
			} else {
				StringBuilder payloadBuilder = new StringBuilder();
				JsonArray validationCodes = castedItem.getArray("validationCode");
				int length = validationCodes.length();
				String[] valueStrings = new String[length];
				for (int i = 0; i < valueStrings.length; i++) {
					valueStrings[i] = validationCodes.getString(i);
					// The comma goes before every element except the first, so there is no
					// trailing separator. An empty array yields an empty payload.
					if (i != 0) {
						payloadBuilder.append(",");
					}
					payloadBuilder.append(valueStrings[i]);
				}
				defaultPayload = new TypedPayload("inmodo", payloadBuilder.toString());
			}
		}

		// halfPrice is required, but child is optional and defaults to false. Half price is
		// checked first, so a ticket flagged both half price and child is treated as HALF_PRICE.
		boolean halfPrice = castedItem.getBoolean("halfPrice");

		boolean child = castedItem.has("child") && castedItem.getBoolean("child");

		PriceType priceType;
		if (halfPrice) {
			priceType = PriceType.HALF_PRICE;
		} else if (child) {
			priceType = PriceType.CHILD;
		} else {
			priceType = PriceType.FULL;
		}

		// valueOf throws IllegalArgumentException for a name outside the enum. parsePurchases
		// catches it as a RuntimeException and skips that ticket.
		TicketClass2 ticketClass = TicketClass2.valueOf(castedItem.getString("ticketClass"));

		TicketType ticketType = TicketType.valueOf(castedItem.getString("ticketType"));
		boolean special = castedItem.getBoolean("special");

		String productName = castedItem.optString("typeName");

		String startStationValue = castedItem.optString("startStationName");
		String startStationCityValue = castedItem.optString("startStationPlace");
		String endStationValue = castedItem.optString("endStationName");
		String endStationCityValue = castedItem.optString("endStationPlace");
		String startShortNameValue = castedItem.optString("startStationShortName");
		// Guards against a null short name so that Station3 receives an empty string instead.
		if (startShortNameValue == null) {
			startShortNameValue = "";
		}
		Station3 startStation = new Station3(null, startStationValue, startStationCityValue, 0, 0, null, startShortNameValue);
		// The display name is overridden only when the key exists and is not JSON null.
		if (castedItem.has("startStationShortName") && !castedItem.isNull("startStationShortName")) {
			startStation.setDisplayName(castedItem.getString("startStationShortName"));
		}

		// Whether a groupTicket object is present decides the voided flag. Only the short-trip,
		// zone/connection and long-trip branches use it and parse the group counts; the other
		// types ignore it.
		boolean voided = castedItem.has("groupTicket");

		TravelTicket ticket = null;
		if (ticketType == TicketType.SHORT_TRIP) {
			ticket = new PurchasedShortTripTicket2(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation);
			ticket.setVoided(voided);
			if (voided) {
				ZoneRange zoneRangeValue = parseTicketCounts(castedItem.getObject("groupTicket"));
				ticket.setZoneRangeValue(zoneRangeValue);
			}
		} else if (ticketType == TicketType.ZONE_TICKET || ticketType == TicketType.CONNECTION_TICKET) {
			ticket = new PurchasedZoneTicket2(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation, parseZoneSpec(castedItem, ticketType));
			// The connection variant is the same zone ticket class, marked as scanned.
			ticket.setScanned(ticketType == TicketType.CONNECTION_TICKET);
			ticket.setVoided(voided);
			if (voided) {
				ZoneRange zoneRangeValue = parseTicketCounts(castedItem.getObject("groupTicket"));
				ticket.setZoneRangeValue(zoneRangeValue);
			}
		} else if (ticketType == TicketType.LONG_TRIP) {
			ticket = new PurchasedSimpleTicket(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation);
			ticket.setVoided(voided);
			if (voided) {
				ZoneRange zoneRangeValue = parseTicketCounts(castedItem.getObject("groupTicket"));
				ticket.setZoneRangeValue(zoneRangeValue);
			}
		} else if (ticketType == TicketType.DAY_PASS || ticketType == TicketType.CONNECTION_DAY_PASS) {
			ticket = new PurchasedDayPassTicket2(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, parseZoneSpec(castedItem, ticketType), startStation);
			// As with zone tickets, the connection day pass is the day-pass class marked as
			// scanned.
			ticket.setScanned(ticketType == TicketType.CONNECTION_DAY_PASS);
		} else if (ticketType == TicketType.NIGHT_TICKET) {
			ticket = new PurchasedNightTicket(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, parseZoneSpec(castedItem, ticketType), startStation);
		} else if (ticketType == TicketType.NINE_O_CLOCK_TICKET) {
			ticket = new PurchasedNineOClockDayPassTicket(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, parseZoneSpec(castedItem, ticketType), startStation);
		} else if (ticketType == TicketType.MINI_DAY_PASS) {
			ticket = new PurchasedTriRegioMiniDayPass(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation);
		} else if (ticketType == TicketType.TRIREGIO_DAY_PASS) {
			ticket = new PurchasedPlainTicket(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation);
		} else if (ticketType == TicketType.DAY_PASS_PLUS) {
			ticket = new PurchasedTicket2(ticketClass, priceType, special, validFromValue, validToValue, defaultPayload, priceValue, productName, startStation);
		}

		// An end station is attached only when both its name and its place are non-empty.
		// Otherwise the ticket keeps only its start station.
		if (ticket != null && !StringUtils.isEmpty(endStationValue) && !StringUtils.isEmpty(endStationCityValue)) {
			ticket.setStation(new Station3(null, endStationValue, endStationCityValue, 0, 0, null, null));
		}

		// Unhandled types are logged rather than thrown, so callers must handle a null result;
		// parsePurchases drops it.
		if (ticket == null) {
			logger2.warn("BackendRestService", "Unknown ticket type '" + ticketType + "'");
		}

		return ticket;
	}

	/**
	 * Parses the route-list reply. price is required for each route, levelCode is null when the
	 * key is absent, and the ticket type falls back to ZONE_TICKET when it is missing, empty or
	 * the literal text "null".
	 */
	public final RoutesResponse parseRoutes(String response) {
		JsonMap root = new JsonMap(response);
		List routes = new ArrayList<>();
		JsonArray items = root.getArray("routes");
		for (int index = 0, length = items.length(); index < length; index++) {
			JsonMap item = items.getObject(index);

			String viaDisplayText = item.optString("viaDisplayText");
			// has() is checked first so that an absent levelCode stays null instead of becoming 0.
			Integer levelCode = item.has("levelCode") ? Integer.valueOf(item.optInt("levelCode")) : null;
			float price = (float) item.getDouble("price");
			String ticketTypeEnum = item.optString("ticketTypeEnum", null);
			TicketType ticketType;
			if (StringUtils.isEmpty(ticketTypeEnum) || "null".equals(ticketTypeEnum)) {
				ticketType = TicketType.ZONE_TICKET;
			} else {
				ticketType = TicketType.valueOf(ticketTypeEnum);
			}
			// Returns null for ticket types without zones. For zone or day-pass types that carry
			// neither zones nor zoneSet, it throws JsonException, which aborts the whole route
			// list.
			ZoneRestriction zoneRestriction = parseZoneSpec(item, ticketType);

			String description = item.optString("description", null);
			routes.add(new RouteInfo(viaDisplayText, price, ticketType, levelCode, zoneRestriction, description));
		}
		return new RoutesResponse(parseStatus(root), parseMessage(root), routes);

	}

	/**
	 * Reads the offer reply. name and endStation are both optional; status is required.
	 */
	public TicketOfferResponse parseEndStationResponse(String json) {
		JsonMap tickets = new JsonMap(json);
		String name = tickets.optString("name");
		String endStation = tickets.optString("endStation");
		return new TicketOfferResponse(parseStatus(tickets), parseMessage(tickets), name, endStation);
	}


	/**
	 * Posts the email and the institution id. The result flag defaults to false when the reply
	 * omits it.
	 */
	public FlagResponse joinInstitution(String email, int institutionId) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("email", email));
		parametersList.add(new BasicNameValuePair("institutionId", String.valueOf(institutionId)));
		String json = post(this.institutionJoinUrl, parametersList);

		JsonMap institutionResponse = new JsonMap(json);
		boolean result = institutionResponse.optBoolean("result", false);
		return new FlagResponse(parseStatus(institutionResponse), parseMessage(institutionResponse), result);
	}

	/**
	 * Sends the one-time code; the reply carries only status and message.
	 */
	public ApiResponse restoreTickets(String otp) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("otp", otp));
		String json = post(this.restoreTicketsUrl, parametersList);

		JsonMap restoreTicketsResponse = new JsonMap(json);
		return new ApiResponse(parseStatus(restoreTicketsResponse), parseMessage(restoreTicketsResponse));
	}

	/**
	 * The reply has the same purchase-list shape as listTickets, so parsePurchases is reused.
	 */
	public ItemsResponse cancelTransfer(String transferCode) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("code", transferCode));
		return parsePurchases(post(this.transferCancelUrl, parametersList));
	}

	/**
	 * Posts to the transfer-give endpoint, with the order number as "code" and the flag in the
	 * "regenerate" field. The reply is parsed as a purchase list.
	 */
	public ItemsResponse regenerateCode(String orderNumber, boolean sendViaMobile) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("code", orderNumber));
		parametersList.add(new BasicNameValuePair("regenerate", String.valueOf(sendViaMobile)));

		return parsePurchases(post(this.transferGiveUrl, parametersList));
	}

	/**
	 * The code goes in the transferCode field, whereas cancelTransfer sends it as "code".
	 */
	public ItemsResponse retrieveTransfer(String otp) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("transferCode", otp));
		return parsePurchases(post(this.transferTakeUrl, parametersList));
	}


	/**
	 * Booleans are sent as the text "true" or "false"; the reply carries only status and message.
	 */
	public ApiResponse updateApplicationSettings(boolean sendMonthlyPurchaseEnabled, String email) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("sendMonthlyPurchaseReceiptEnabled", String.valueOf(sendMonthlyPurchaseEnabled)));
		parametersList.add(new BasicNameValuePair("email", email));
		String json = post(this.updateAppSettingsUrl, parametersList);

		JsonMap updateSettingsResponse = new JsonMap(json);
		return new ApiResponse(parseStatus(updateSettingsResponse), parseMessage(updateSettingsResponse));
	}

	/**
	 * The argument is sent as the otp field. hasBackup and restorePossible are read with optional
	 * lookups.
	 */
	public PurchaseResponse verifyOtp(String mobilePhone) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("otp", mobilePhone));

		String json = post(this.verifyOtpUrl, parametersList);
		JsonMap verifyOtpResponse = new JsonMap(json);
		boolean hasBackup = verifyOtpResponse.optBoolean("hasBackup");
		boolean restorePossible = verifyOtpResponse.optBoolean("restorePossible");

		return new PurchaseResponse(parseStatus(verifyOtpResponse), parseMessage(verifyOtpResponse), hasBackup, restorePossible);
	}

	/**
	 * swissPassNumber is added only when channelNumber is non-null, so null means the field is
	 * left out, not sent empty.
	 */
	public ItemsResponse activateStamp(String orderNumber, String startStationId, String channelNumber) throws IOException {

		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("code", orderNumber));
		parametersList.add(new BasicNameValuePair("startStation", startStationId));
		if (channelNumber != null) {
			parametersList.add(new BasicNameValuePair("swissPassNumber", channelNumber));
		}
		return parsePurchases(post(this.activateUrl, parametersList));
	}

	/**
	 * Flattens an order into form fields and posts it to the order endpoint. Passenger counts come
	 * from the order; UABO counts are added only for a UaboOrder and group fields only for an
	 * ExtendedOrder. Class, stations, zones, level code and type come from the first ticket alone,
	 * so the order must hold at least one ticket or get(0) throws.
	 */
	public TicketOrderResponse placeOrder(Order order, boolean invoice, String email, String stationId, String swissPassNumber, boolean sendMonthlyPurchaseEnabled, boolean anonymous) throws IOException {
		List parametersList = createParamList();
		// createOrder carries the invoice flag, and sendMonthly is sent only when invoicing.
		parametersList.add(new BasicNameValuePair("createOrder", String.valueOf(invoice)));
		if (!StringUtils.isEmpty(email)) {
			parametersList.add(new BasicNameValuePair("email", email));
		}
		if (invoice) {
			parametersList.add(new BasicNameValuePair("sendMonthly", String.valueOf(sendMonthlyPurchaseEnabled)));
		}
		List tickets = order.getTickets();

		// Regular and half-price counts are always sent, even when zero. Child and UABO counts are
		// omitted when zero.
		int fullPriceCount = order.getFullCount();
		int halfPriceCount = order.getHalfPriceCount();
		int youngAdultCount = order.getChildCount();
		int fullPriceUaboCount = 0;
		int halfPriceUaboCount = 0;
		if (order instanceof UaboOrder) {
			UaboOrder uaboOrder = (UaboOrder) order;
			fullPriceUaboCount = uaboOrder.getFullUaboCount();
			halfPriceUaboCount = uaboOrder.getChildUaboCount();
		}
		if (order instanceof ExtendedOrder) {
			ExtendedOrder extendedOrder = (ExtendedOrder) order;

			// For an institution group ticket, employeeInstitutionId is sent from the product code
			// and returnTrip carries getWithDog(). Other group tickets send useLater carrying
			// getWithBike().
			parametersList.add(new BasicNameValuePair("groupTicket", "true"));
			parametersList.add(new BasicNameValuePair("numOfYoungTickets", String.valueOf(extendedOrder.getYoungAdultCount())));
			parametersList.add(new BasicNameValuePair("numOfDogTickets", String.valueOf(extendedOrder.getDogCount())));

			boolean groupTicketEnabled = extendedOrder.getProductInfo().getType() == TicketGroupType.INSTITUTION_GROUP_TICKET;
			parametersList.add(new BasicNameValuePair("groupTicketForInstitution", String.valueOf(groupTicketEnabled)));

			if (groupTicketEnabled) {
				parametersList.add(new BasicNameValuePair("employeeInstitutionId", extendedOrder.getProductInfo().getCode()));
				parametersList.add(new BasicNameValuePair("returnTrip", String.valueOf(extendedOrder.getWithDog())));
			} else {
				parametersList.add(new BasicNameValuePair("useLater", String.valueOf(extendedOrder.getWithBike())));
			}
		}
		parametersList.add(new BasicNameValuePair("numOfRegularTickets", String.valueOf(fullPriceCount)));
		parametersList.add(new BasicNameValuePair("numOfHalfPriceTickets", String.valueOf(halfPriceCount)));
		if (youngAdultCount > 0) {
			parametersList.add(new BasicNameValuePair("numOfChildTickets", String.valueOf(youngAdultCount)));
		}
		if (fullPriceUaboCount > 0) {
			parametersList.add(new BasicNameValuePair("numOfRegularTicketsUabo", String.valueOf(fullPriceUaboCount)));
		}
		if (halfPriceUaboCount > 0) {
			parametersList.add(new BasicNameValuePair("numOfChildTicketsUabo", String.valueOf(halfPriceUaboCount)));
		}
		// Swiss pass numbers are sent only when at least one half-price ticket is ordered and a
		// number was given.
		if (halfPriceCount > 0 && swissPassNumber != null) {
			parametersList.add(new BasicNameValuePair("swissPassNumbers", swissPassNumber));
		}

		// The first ticket is cast to Ticket2; any other element type throws ClassCastException.
		Ticket2 ticket = (Ticket2) tickets.get(0);
		parametersList.add(new BasicNameValuePair("special", String.valueOf(ticket.isSpecial())));
		parametersList.add(new BasicNameValuePair("ticketClass", String.valueOf(ticket.getTicketClass())));
		if (!StringUtils.isEmpty(stationId)) {
			parametersList.add(new BasicNameValuePair("endStation", stationId));
		}
		// A station ticket adds its start station id, multiRide=true when getValid() holds, and
		// baseZoneSet only for a round trip that has a non-null discount zone set.
		if (ticket instanceof StationTicket) {
			StationTicket c = (StationTicket) ticket;
			Station3 startStation = c.getStartStation();
			parametersList.add(new BasicNameValuePair("startStation", startStation.getId()));
			if (c.getValid()) {
				parametersList.add(new BasicNameValuePair("multiRide", "true"));
			}
			if (c.getRoundTrip()) {
				TicketZoneSet2 discount = c.getDiscount();
				if (discount != null) {
					parametersList.add(new BasicNameValuePair("baseZoneSet", String.valueOf(discount.toSemicolonString())));
				}
			}
		}
		// levelCode is sent only when a sequence exists and there is no base zone set, so a base
		// zone set suppresses it.
		if (ticket instanceof OrderZoneTicket2) {
			OrderZoneTicket2 zoneTicket = (OrderZoneTicket2) ticket;
			parametersList.add(zoneParameter(zoneTicket.getZones()));
			if (zoneTicket.getSequence() != null && !zoneTicket.hasBaseZoneSet()) {
				parametersList.add(new BasicNameValuePair("levelCode", String.valueOf(zoneTicket.getSequence())));
			}
		}
		// A day pass adds its zone set and, when present, its ticket id as levelCode.
		if (ticket instanceof DayPassTicket) {
			DayPassTicket dayPassTicket = (DayPassTicket) ticket;
			parametersList.add(zoneParameter(dayPassTicket.getZoneSet()));
			if (dayPassTicket.getTicketId() != null) {
				parametersList.add(new BasicNameValuePair("levelCode", String.valueOf(dayPassTicket.getTicketId())));
			}
		}

		TicketType ticketType = TicketType.fromTicket(ticket);
		parametersList.add(new BasicNameValuePair("ticketType", String.valueOf(ticketType)));
		// returnMobileToken is always true, so the reply can carry the mobileToken that parseOrder
		// reads. noAlias is the inverse of anonymous.
		parametersList.add(new BasicNameValuePair("returnMobileToken", String.valueOf(true)));
		parametersList.add(new BasicNameValuePair("noAlias", String.valueOf(!anonymous)));

		String json = post(this.orderTicketsUrl, parametersList);
		return parseOrder(json);
	}

	/**
	 * Posts the email and the institution id; the reply carries only status and message.
	 */
	public ApiResponse deleteInstitutionEmail(String email, String employeeInstitutionId) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("email", email));
		parametersList.add(new BasicNameValuePair("employeeInstitutionId", String.valueOf(employeeInstitutionId)));
		String json = post(this.institutionDeleteUrl, parametersList);

		JsonMap deleteMemberResponse = new JsonMap(json);
		return new ApiResponse(parseStatus(deleteMemberResponse), parseMessage(deleteMemberResponse));
	}

	/**
	 * Encodes a zone restriction as one form field, mirroring parseZoneSpec. A list becomes
	 * zonesPerAgency as comma-joined "agency:count" pairs, so zones A=2 and B=3 give "A:2,B:3". A
	 * count becomes zonesPerAgency holding just the number, and a zone set becomes zoneSet in
	 * semicolon form. Any other type, or null, yields null.
	 */
	public final BasicNameValuePair zoneParameter(ZoneRestriction value) {

		BasicNameValuePair valueNameValuePair = null;
		if (value instanceof ZoneRestrictionList) {
			StringBuilder zoneBuilder = new StringBuilder();
			List<AgencyZone> arrayList = ((ZoneRestrictionList) value).getValue();
			// sep starts empty and becomes a comma after the first entry, so separators fall only
			// between pairs.
			String sep = "";
			for (AgencyZone agencyZone : arrayList) {
				zoneBuilder.append(sep);
				zoneBuilder.append(agencyZone.getAgency() + ":" + agencyZone.getZoneCount().getValue());
				sep = ",";
			}
			valueNameValuePair = new BasicNameValuePair("zonesPerAgency", zoneBuilder.toString());
		} else if (value instanceof ZoneCountRestriction) {
			ZoneCountRestriction zoneCount = (ZoneCountRestriction) value;
			valueNameValuePair = new BasicNameValuePair("zonesPerAgency", String.valueOf(zoneCount.getValue()));
		} else if (value instanceof ZoneSetRestriction) {
			TicketZoneSet2 zoneSet = ((ZoneSetRestriction) value).getValue();
			valueNameValuePair = new BasicNameValuePair("zoneSet", zoneSet.toSemicolonString());
		}
		return valueNameValuePair;
	}


	/**
	 * Each entry in "result" becomes a CodeLabel of id and name. name is required; id is read
	 * optionally.
	 */
	public ListResponse getInstitutions(String email) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("email", email));
		String json = post(this.institutionAvailableUrl, parametersList);
		JsonMap tickets = new JsonMap(json);
		JsonArray ticketsJson = tickets.optArray("result");

		List institutionIds = new ArrayList();
		for (int e = 0; e < ticketsJson.length(); e++) {
			JsonMap item = ticketsJson.getObject(e);
			Integer id = item.optInt("id");
			String name = item.getString("name");
			CodeLabel codeLabel = new CodeLabel(id, name);
			institutionIds.add(codeLabel);
		}

		return new ListResponse(parseStatus(tickets), parseMessage(tickets), institutionIds);
	}

	/**
	 * Each entry requires id, email, emailConfirmed and an institution object with a name. The
	 * institution id is read optionally.
	 */
	public EntriesResponse getRegisteredInstitutions() throws IOException {
		List parametersList = createParamList();
		String json = post(this.institutionListUrl, parametersList);
		JsonMap tickets = new JsonMap(json);
		JsonArray ticketsJson = tickets.optArray("result");
		List orders = new ArrayList();
		for (int e = 0; e < ticketsJson.length(); e++) {
			JsonMap item = ticketsJson.getObject(e);

			String id = item.getString("id");
			String email = item.getString("email");
			Boolean regStatus = item.getBoolean("emailConfirmed");
			JsonMap institution = item.getObject("institution");
			Integer institutionId = institution.optInt("id");
			String institutionName = institution.getString("name");
			CodeLabel institutionCodeLabel = new CodeLabel(institutionId, institutionName);
			OrderItem orderItem = new OrderItem(id, email, regStatus, institutionCodeLabel);

			orders.add(orderItem);
		}

		return new EntriesResponse(parseStatus(tickets), parseMessage(tickets), orders);
	}

	/**
	 * Posts the phone number; the reply carries only status and message.
	 */
	public ApiResponse requestOtp(String mobilePhone) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("mobilePhone", mobilePhone));
		String json = post(generateOtpUrl, parametersList);

		JsonMap otpResponse = new JsonMap(json);
		return new ApiResponse(parseStatus(otpResponse), parseMessage(otpResponse));
	}


	/**
	 * Sends only the default parameters. The reply must carry name and serverTime.
	 */
	public DurationResponse getBackgroundOfTheDay() throws IOException {
		List parametersList = createParamList();
		String json = post(activeBackgroundUrl, parametersList);
		return parseActiveBackground(json);
	}


	/**
	 * Asks for the background with the given name; the reply is parsed by parseBackgroundDetails.
	 */
	public BackgroundDetailsResponse getBackgroundDetails(String name) throws IOException {
		List parametersList = createParamList();
		parametersList.add(new BasicNameValuePair("name", name));
		String json = post(backgroundDetailsUrl, parametersList);
		BackgroundDetailsResponse response = parseBackgroundDetails(json);
		return response;
	}

	/**
	 * Returns a fresh copy, so per-request additions never leak into defaultParams or into other
	 * requests.
	 */
	public List createParamList() {
		return new ArrayList(this.defaultParams);
	}

	/**
	 * Each count is read as text and parsed to a short, with 0 passed to NumberParser as the
	 * fallback. For example, "numOfDogTickets":"3" gives dog=3, and a missing key falls back to 0.
	 * The arguments reach ZoneRange in the order adult, half price, child, young, dog.
	 */
	public final ZoneRange parseTicketCounts(JsonMap groupTicketJson) {
		String adultText = groupTicketJson.optString("numOfAdultTickets");
		String halfPriceText = groupTicketJson.optString("numOfHalfPriceTickets");
		String childText = groupTicketJson.optString("numOfChildTickets");
		String youngText = groupTicketJson.optString("numOfYoungTickets");
		String dogText = groupTicketJson.optString("numOfDogTickets");

		short adult = NumberParser.parseShort(adultText, (short) 0);
		short halfPrice = NumberParser.parseShort(halfPriceText, (short) 0);
		short child = NumberParser.parseShort(childText, (short) 0);
		short young = NumberParser.parseShort(youngText, (short) 0);
		short dog = NumberParser.parseShort(dogText, (short) 0);

		return new ZoneRange(adult, halfPrice, child, young, dog);
	}

	/**
	 * Copies every key of a JSON object as a string value. A null object yields an empty map, so
	 * callers can pass optional lookups straight in.
	 */
	public final Map parseMap(JsonMap json) {
		Map parameters = new HashMap();
		if (json != null) {
			for (Iterator it = json.keys(); it.hasNext();) {
				String key = (String) it.next();
				parameters.put(key, json.getString(key));
			}
		}
		return parameters;
	}

	/**
	 * Sends only the default parameters; mobileToken is optional in the reply.
	 */
	public TokenResponse getMobileToken() throws IOException {
		List pairs = createParamList();
		String paymentTokenResponse = post(this.paymentRegistrationUrl, pairs);

		JsonMap paymentMap = new JsonMap(paymentTokenResponse);

		String mobileToken = paymentMap.optString("mobileToken");
		TokenResponse response = new TokenResponse(parseStatus(paymentMap), parseMessage(paymentMap), mobileToken);
		return response;
	}

	/**
	 * The message is optional in every reply.
	 */
	public final String parseMessage(JsonMap json) {
		return json.optString("message");
	}

	/**
	 * The status is required. getString fails when it is missing, so every reply parse that calls
	 * this fails without a status.
	 */
	public final String parseStatus(JsonMap paymentMap) {
		return paymentMap.getString("status");
	}


	/**
	 * Sends only the default parameters and reuses the end-station offer parser.
	 */
	public TicketOfferResponse fetchCurrentOffer() throws IOException {
		List pairs = createParamList();

		String paymentTokenResponse = post(this.getTicketOfferUrl, pairs);
		return parseEndStationResponse(paymentTokenResponse);
	}

	/**
	 * Only zone tickets, day passes and their connection variants get a restriction; other types
	 * return null. A multi-entry zonesPerAgency returns a list at once and ignores zones and
	 * zoneSet. Otherwise zoneSet produces a set restriction carrying the zone count, which may be
	 * null. Failing that, the zone count alone is used, and if there is none a JsonException is
	 * thrown.
	 */
	public final ZoneRestriction parseZoneSpec(JsonMap item, TicketType ticketType) {
		boolean isZoneTicket = TicketType.ZONE_TICKET.equals(ticketType);
		boolean isDayPass = TicketType.DAY_PASS.equals(ticketType);
		boolean isConnection = TicketType.CONNECTION_TICKET.equals(ticketType);
		boolean isConnectionDayPass = TicketType.CONNECTION_DAY_PASS.equals(ticketType);

		ZoneRestriction value = null;
		if (isZoneTicket || isDayPass || isConnection || isConnectionDayPass) {
			Integer zones = null;
			// A zones value of 0 is treated as absent, so "zones":0 with no zoneSet and no
			// zonesPerAgency throws.
			if (item.has("zones")) {
				Object elementValue = item.opt("zones");
				if (elementValue != null) {
					int numberOfZones = item.getInt("zones");
					if (numberOfZones != 0) {
						zones = numberOfZones;
					}
				}
			}
			if (item.has("zonesPerAgency")) {
				ZoneRestrictionList zoneRestrictionList = new ZoneRestrictionList();
				String zonesPerAgencyValue = item.getString("zonesPerAgency");
				String[] tuples = zonesPerAgencyValue.split(",");

				// a single "agency:count" entry only overrides the zone count
				if (tuples.length == 1) {
					// For example, "A:4" sets zones to 4 and drops the agency part. An entry
					// without a colon throws ArrayIndexOutOfBoundsException.
					zones = Integer.valueOf(tuples[0].split(":")[1]);
				} else {
					// "A:2,B:3" yields two AgencyZone entries with counts 2 and 3, returned before
					// zoneSet is examined.
					for (int i = 0; i < tuples.length; i++) {
						String[] tuple = tuples[i].split(":");
						zoneRestrictionList.addZone(new AgencyZone(tuple[0], new ZoneCountRestriction(Integer.valueOf(tuple[1])), null));
					}
					return zoneRestrictionList;
				}
			}

			// The zoneSet array is read element by element as strings and converted with
			// TicketZoneSet2.of. zones rides along and may still be null here.
			if (item.has("zoneSet")) {
				JsonArray values = item.getArray("zoneSet");
				String[] zoneSet = new String[values.length()];
				for (int i = 0; i < zoneSet.length; i++) {
					zoneSet[i] = values.getString(i);
				}
				value = new ZoneSetRestriction(TicketZoneSet2.of(zoneSet), zones);
			} else if (zones == null) {
				throw new JsonException("Missing field [zones or zoneSet]");
			} else {
				value = new ZoneCountRestriction(zones);
			}
		}
		return value;
	}

	/**
	 * preferStationReach is sent only when excludeStationReach is false; the other flags are
	 * always sent.
	 */
	public RoutesResponse listRoutes(String startStationId, String endStationId, boolean excludeStationReach, boolean preferStationReach, boolean onlyConnectingRoutes) throws IOException {
		List pairs = createParamList();
		pairs.add(new BasicNameValuePair("startStation", startStationId));
		pairs.add(new BasicNameValuePair("endStation", endStationId));
		pairs.add(new BasicNameValuePair("excludeStationReach", String.valueOf(excludeStationReach)));
		if (!excludeStationReach) {
			pairs.add(new BasicNameValuePair("preferStationReach", String.valueOf(preferStationReach)));
		}
		pairs.add(new BasicNameValuePair("onlyConnectingRoutes", String.valueOf(onlyConnectingRoutes)));

		String json = post(this.listRoutesUrl, pairs);
		return parseRoutes(json);
	}

	/**
	 * A null order number omits the orderRefNumber field rather than sending it empty.
	 */
	public ItemsResponse listTickets(String orderNumber) throws IOException {
		List pairs = createParamList();
		if (orderNumber != null) {
			pairs.add(new BasicNameValuePair("orderRefNumber", orderNumber));
		}
		return parsePurchases(post(this.listTicketsUrl, pairs));
	}

	/**
	 * name and animationType are required. A missing parameters object becomes an empty map, and a
	 * missing resources array leaves the list empty. Each resource requires name and data, and its
	 * elements are cast to JsonMap.
	 */
	public BackgroundDetailsResponse parseBackgroundDetails(String json) {
		JsonMap item = new JsonMap(json);
		String name = item.getString("name");
		String type = item.getString("animationType");
		JsonMap parametersObject = item.optObject("parameters");
		Map parameters = parseMap(parametersObject);

		List<BackgroundResource> resources = new ArrayList<>();
		JsonArray resourcesJson = item.optArray("resources");
		if (resourcesJson != null) {
			for (int r = 0, len = resourcesJson.length(); r < len; r++) {
				JsonMap resourceJson = (JsonMap) resourcesJson.get(r);
				String resourceName = resourceJson.getString("name");
				JsonMap resourceParameterJson = resourceJson.optObject("parameters");
				Map resourceParameters = parseMap(resourceParameterJson);
				String data = resourceJson.getString("data");
				resources.add(new BackgroundResource(resourceName, resourceParameters, data));
			}
		}

		BackgroundDetailsResponse response = new BackgroundDetailsResponse(parseStatus(item), parseMessage(item), name, type, parameters, resources);

		return response;
	}

	/**
	 * Both name and serverTime are required; a missing one makes getString or getLong fail.
	 */
	public final DurationResponse parseActiveBackground(String json) {
		JsonMap item = new JsonMap(json);
		String activeBackground = item.getString("name");
		long serverTime = item.getLong("serverTime");

		DurationResponse background = new DurationResponse(parseStatus(item), parseMessage(item), activeBackground, serverTime);
		return background;
	}

	/**
	 * Note that the response constructor takes ticketDescription before validity, which is the
	 * reverse of the order in which they are read.
	 */
	public TicketOrderResponse parseOrder(String json) {
		JsonMap item = new JsonMap(json);
		String externalRef = item.optString("orderRefNumber");
		// A FAILURE reply has no totalPrice; the other fields are optional and may be null.
		float totalPrice = (float) item.optDouble("totalPrice", 0);
		String validity = item.optString("validity");
		String ticketDescription = item.optString("ticketDescription", null);
		String mobileToken = item.optString("mobileToken", null);

		TicketOrderResponse response = new TicketOrderResponse(parseStatus(item), parseMessage(item), externalRef, totalPrice, ticketDescription, validity, mobileToken);
		return response;
	}

	/**
	 * Turns a purchase-list reply into Purchase2 objects. serverTime falls back to the device's
	 * current time when absent. A missing purchases array leaves the list null rather than empty.
	 * Each ticket is parsed on its own; a RuntimeException is logged and only that ticket is
	 * skipped. A purchase with a multiRideCard becomes one StampTicket wrapping the parsed
	 * tickets; one without a card and without parsed tickets is dropped.
	 */
	public ItemsResponse parsePurchases(String json) {
		JsonMap item = new JsonMap(json);
		long serverTime = item.optLong("serverTime", (new Date()).getTime());
		JsonArray purchasesJson = item.optArray("purchases");
		List purchases = null;
		if (purchasesJson != null) {
			purchases = new ArrayList();
			for (int i = 0, length = purchasesJson.length(); i < length; i++) {
				JsonMap casted = purchasesJson.getObject(i);

				// orderRefNumber and the tickets array are required for every purchase.
				String externalRef = casted.getString("orderRefNumber");

				JsonArray ticketsJson = casted.getArray("tickets");
				List tickets = new ArrayList(ticketsJson.length());
				for (int j = 0, len = ticketsJson.length(); j < len; j++) {
					JsonMap castedItem = ticketsJson.getObject(j);

					try {
						BaseTicket ticket = parseTicket(castedItem, false);
						if (ticket != null) {
							tickets.add(ticket);
						}

					} catch (RuntimeException e) {
						logger2.error("BackendRestService", "Error parsing ticket: " + castedItem, e);
					}

				}

				Purchase2 purchase = null;
				// The card must be present and not JSON null. An explicit null falls through to
				// the plain-ticket branch.
				if ((casted.has("multiRideCard")) && !casted.isNull("multiRideCard")) {
					JsonMap multiRideCardJson = casted.getObject("multiRideCard");

					String code = multiRideCardJson.getString("code");
					String transferCode = multiRideCardJson.optString("transferCode");
					Date validFrom = new Date(multiRideCardJson.getLong("validFrom"));
					Date validTo = new Date(multiRideCardJson.getLong("validTo"));

					int totalRides = multiRideCardJson.getInt("totalRides");

					float price = (float) multiRideCardJson.optDouble("price", 0d);

					// The prototype is parsed with isPrototype true, so it needs no price,
					// validity or validation fields. Unlike per-ticket errors, a failure here is
					// not caught and aborts the whole parse.
					BaseTicket prototype = parseTicket(multiRideCardJson.getObject("prototype"), true);

					// validityText is a required object, copied key by key into string values. It
					// is the same copy as parseMap but without the null tolerance.
					JsonMap validityTextJson = multiRideCardJson.getObject("validityText");
					Map validityText = new HashMap();
					for (Iterator it = validityTextJson.keys(); it.hasNext();) {
						String key = (String) it.next();
						validityText.put(key, validityTextJson.getString(key));
					}
					long serialSort = multiRideCardJson.optLong("sort");
					String leftLogoId = multiRideCardJson.optString("leftLogo", null);
					String rightLogoId = multiRideCardJson.optString("rightLogo", null);

					StampTicket ticket = new StampTicket(externalRef, code, transferCode, prototype, validFrom, validTo, price, totalRides, tickets, validityText, serialSort, leftLogoId, rightLogoId);
					// Group counts attach to the stamp card itself, in the same way parseTicket
					// attaches them to single tickets.
					if (multiRideCardJson.has("groupTicket")) {
						ZoneRange zoneRange = parseTicketCounts(multiRideCardJson.getObject("groupTicket"));
						ticket.setZoneRange(zoneRange);
					}
					List ticketList = new ArrayList();
					ticketList.add(ticket);
					// The purchase then holds a single stamp ticket; the individual rides live
					// inside it.
					purchase = new Purchase2(externalRef, ticketList, serverTime, this.clock.now());
				} else {
					// Without a card, the parsed tickets form the purchase directly. If every
					// ticket failed or was unknown, the purchase is only logged.
					if (!tickets.isEmpty()) {
						purchase = new Purchase2(externalRef, tickets, serverTime, this.clock.now());
					} else {
						logger2.debug("BackendRestService", "Purchase without tickets:" + externalRef);
					}
				}
				if (purchase != null) {
					purchases.add(purchase);
				}
			}
		}

		return new ItemsResponse(parseStatus(item), parseMessage(item), purchases);
	}
}
