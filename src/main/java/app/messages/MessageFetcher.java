/*
 * Downloads a message feed over HTTP and parses it with Gson into a MessagesModel. load is the
 * entry point: it builds a fetcher, fetches the body, stores the parsed model and wraps any
 * failure in CheckedException. loadMessages then exposes the notifications and never returns null.
 */
package app.messages;

import app.error.CheckedException;
import app.error.ServiceException;
import app.errors.TaggedException;
import app.http.HttpService;
import app.station.format.BaseStationService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.albedor.android.wemlin.tickets.service.messaging.models.MessageModel;
import com.albedor.android.wemlin.tickets.service.messaging.models.MessagesModel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MessageFetcher extends BaseStationService
{
	/**
	 * Dates in the feed must match this pattern exactly, with no zone and no fraction of a second.
	 */
	public static final Gson gson = 
			new GsonBuilder()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
			.create();

	public MessagesModel messages;

	public MessageFetcher(HttpService http)
	{
		super(http);
	}

	public static MessageFetcher load(String url, HttpService http) throws CheckedException
	{
		MessageFetcher self = new MessageFetcher(http);
		try
		{
			String response = self.fetchBody(url);
			self.setMessages(parseMessages(response));
		}
		catch (RuntimeException | ServiceException | IOException | URISyntaxException e)
		{
			throw new CheckedException(e);
		}

		return self;
	}

	public static MessagesModel parseMessages(String json)
	{
		return gson.fromJson(json, MessagesModel.class);
	}

	public List<MessageModel> loadMessages()
	{
		List<MessageModel> m = messages != null ? messages.getNotifications() : null;
		// With no model or no notifications, an empty list is returned, so callers can iterate
		// without null checks.
		return m == null ? new ArrayList<>(1) : m;
	}

	public final void setMessages(MessagesModel messages) {
		this.messages = messages;
	}
}
