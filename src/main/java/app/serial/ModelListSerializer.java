/*
 * Kryo serializer for ZoneRestrictionList that writes the entry count and then, per AgencyZone,
 * the agency string followed by its zone count and zone set restrictions through their registered
 * serializers. The version header is handled by ModelSerializer, and readBody ignores the version
 * number it receives.
 */
package app.serial;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.util.ArrayList;
import java.util.List;

import app.ticket.model.AgencyZone;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.ZoneRestrictionList;
import app.ticket.model.ZoneSetRestriction;

public class ModelListSerializer extends ModelSerializer {
    @Override
    public ZoneRestrictionList readBody(Kryo kryo, Input input, Class type, int identifier) {
        // The order of reads here must match writeModels exactly, since entries carry no field
        // markers; a count of 3 is followed by three agency, count and set groups.
        int n = input.readInt();
        ArrayList<AgencyZone> list = new ArrayList<AgencyZone>();
        int i = 0;
        while (i < n) {
            String agency = input.readString();
            ZoneCountRestriction zoneCount = kryo.readObject(input, ZoneCountRestriction.class);
            ZoneSetRestriction zoneSet = kryo.readObject(input, ZoneSetRestriction.class);
            list.add(new AgencyZone(agency, zoneCount, zoneSet));
            i = i + 1;
        }
        return new ZoneRestrictionList(list);
    }

    @Override
    public void writeBody(Kryo kryo, Output output, Object object) {
        this.writeModels(kryo, output, (ZoneRestrictionList)object);
    }

    public void writeModels(Kryo kryo, Output output, ZoneRestrictionList object) {
        output.writeInt(object.getValue().size());
        for (AgencyZone agencyZone : (List<AgencyZone>) object.getValue()) {
            output.writeString(agencyZone.getAgency());
            kryo.writeObject(output, agencyZone.getZoneCount());
            // The zone set goes through getZoneSetOrDefault, so what readBody returns for that
            // slot is whatever this accessor produced, not necessarily the original field.
            kryo.writeObject(output, agencyZone.getZoneSetOrDefault());
        }

    }
}
