/*
 * Writes a Station3 to a Kryo stream and reads it back as a fixed sequence of fields. writePlace
 * emits three strings, two doubles and two more strings, and readBody consumes the same positions
 * in that order. The seventh string is read only when the version is 2 or higher.
 */
package app.kryo;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.station.Station3;

public class PlaceSerializer extends ModelSerializer {

    @Override
    public void writeBody(Kryo kyro, Output output, Object object) {
        // The object must be a Station3; any other type fails here with ClassCastException.
        writePlace(kyro, output, (Station3) object);
    }

    @Override
    public Station3 readBody(Kryo kyro, Input input, Class type, int version) {
        String placeId = input.readString();
        String placeName = input.readString();
        String displayName = input.readString();
        double latitude = input.readDouble();
        double longitude = input.readDouble();
        String regionId = input.readString();
        // The location number is only present from version 2 on
        String locationNo = version >= 2 ? input.readString() : null;

        return new Station3(placeId, placeName, displayName, latitude, longitude, regionId, locationNo);
    }

    public void writePlace(Kryo kyro, Output output, Station3 place) {
        output.writeString(place.getId());
        output.writeString(place.getName());
        output.writeString(place.getPlace());
        output.writeDouble(place.getLatitude());
        output.writeDouble(place.getLongitude());
        output.writeString(place.getZone());
        output.writeString(place.getDisplayName());
    }
}
