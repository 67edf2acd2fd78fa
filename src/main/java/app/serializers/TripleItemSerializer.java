/*
 * Kryo body serializer for FavoriteTicket that writes the station id, station name and ticket type
 * as three strings, and readBody rebuilds the ticket from them in that order.
 */
package app.serializers;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.tiles.FavoriteTicket;

public class TripleItemSerializer extends ModelSerializer {

	@Override
	public void writeBody(Kryo kryo, Output output, Object model) {
		// Passing anything but a FavoriteTicket throws ClassCastException at this cast.
		writeItem(kryo, output, (FavoriteTicket) model);
	}

	@Override
	public FavoriteTicket readBody(Kryo kryo, Input input, Class type,
			int sourceVersion) 
	{
		FavoriteTicket model  = null;
		
		// Versions below 1 read nothing and return null, so the caller must handle a null model.
		if(sourceVersion >= 1) 
		{
			String stationId 		= input.readString();
			String stationName 		= input.readString();
			String ticketType      = input.readString();
			
			model = new FavoriteTicket(stationId, stationName, ticketType);
		}
		
		return model;
	}
	
	public void writeItem(Kryo kryo, Output output, FavoriteTicket model) 
	{	
		output.writeString(model.getStationId());
		output.writeString(model.getStationName());
		output.writeString(model.getTicketType());
	}
}
