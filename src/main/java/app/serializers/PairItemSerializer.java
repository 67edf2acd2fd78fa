/*
 * Kryo body serializer for FavoriteBase that stores only the station id and the station name as
 * two strings, read back in the same order.
 */
package app.serializers;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.tiles.FavoriteBase;

public class PairItemSerializer extends ModelSerializer {

	@Override
	public void writeBody(Kryo kryo, Output output, Object model) {
		writeItem(kryo, output, (FavoriteBase) model);
	}

	@Override
	public FavoriteBase readBody(Kryo kryo, Input input, Class type,
			int sourceVersion) {
		FavoriteBase model  = null;
		
		// For sourceVersion below 1 nothing is read and null is returned; the reads must stay in
		// id-then-name order to match writeItem.
		if(sourceVersion >= 1) 
		{
			String stationId 		= input.readString();
			String stationName 		= input.readString();
			
			model = new FavoriteBase(stationId, stationName);
		}
		
		return model;
	}
	
	public void writeItem(Kryo kryo, Output output, FavoriteBase model) 
	{	
		output.writeString(model.getStationId());
		output.writeString(model.getStationName());
	}
}
