/*
 * Kryo body serializer for FavoriteStationTile: writeBody casts and delegates to writeItem, which
 * writes three strings, two ints and a string, and readBody reads them back in that same order to
 * rebuild the tile.
 */
package app.serializers;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.tiles.FavoriteStationTile;

public class DetailedItemSerializer extends ModelSerializer {

	@Override
	public void writeBody(Kryo kryo, Output output, Object model) {
		// A model of any other type fails here with ClassCastException.
		writeItem(kryo, output, (FavoriteStationTile) model);
	}

	@Override
	public FavoriteStationTile readBody(Kryo kryo, Input input, Class type,
			int sourceVersion) {
		FavoriteStationTile model  = null;
		
		// Data written at a version below 1 consumes nothing from the input and yields null.
		if(sourceVersion >= 1) 
		{
			String stationId 		= input.readString();
			String stationName 		= input.readString();
			String ticketCode 		= input.readString();
			int passengerCount     = input.readInt();
			int zone			   = input.readInt();
			String description		= input.readString();
			
			model = new FavoriteStationTile(stationId, stationName, ticketCode, passengerCount, zone, description);
		}
		
		return model;
	}
	
	public void writeItem(Kryo kryo, Output output, FavoriteStationTile model) 
	{	
		output.writeString(model.getStationId());
		output.writeString(model.getStationName());
		output.writeString(model.getTicketCode());
		output.writeInt(model.getPassengerCount());
		output.writeInt(model.getZone());
		output.writeString(model.getDescription());
	}
}
