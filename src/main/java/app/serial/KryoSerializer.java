/*
 * Kryo-based stream serializer for stored models: tickets, purchases, favorites, stations, zone
 * restrictions and API responses. Each thread lazily builds its own Kryo through the ThreadLocal,
 * configured by createKryo with custom serializers and fixed registration ids. readStream and
 * writeStream wrap the given stream in a Kryo Input or Output, read or write a class id followed
 * by the object, log and rethrow runtime failures, and close both the wrapper and the underlying
 * stream.
 */
package app.serial;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundDetailsResponse;
import com.albedor.android.wemlin.tickets.service.rest.model.response.BackgroundResource;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import api.response.ApiResponse;
import app.io.IoUtils;
import app.bellario.BaseStreamSerializer;
import app.kryo.PlaceSerializer;
import app.cyvilia.IntWrapperSerializer;
import app.cyvilia.KeyedIntegerSerializer;
import app.cyvilia.ListRecordSerializer;
import app.cyvilia.PurchasedDayPassTicket2Serializer;
import app.cyvilia.PurchasedNightTicketSerializer;
import app.cyvilia.PurchasedNineOClockDayPassTicketSerializer;
import app.cyvilia.PurchasedPlainTicketSerializer;
import app.cyvilia.PurchasedShortTripTicket2Serializer;
import app.cyvilia.PurchasedSimpleTicketSerializer;
import app.cyvilia.PurchasedTicket2Serializer;
import app.cyvilia.PurchasedTriRegioMiniDayPassSerializer;
import app.cyvilia.PurchasedZoneTicket2Serializer;
import app.cyvilia.RecordWithDatesSerializer;
import app.cyvilia.StringPairSerializer;
import app.logging.Logger;
import app.purchase.model.Purchase2;
import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedNightTicket;
import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.purchase.model.PurchasedPlainTicket;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.PurchasedSimpleTicket;
import app.purchase.model.PurchasedTicket2;
import app.purchase.model.PurchasedTriRegioMiniDayPass;
import app.purchase.model.PurchasedZoneTicket2;
import app.purchase.model.StampTicket;
import app.purchase.model.TravelTicket;
import app.serialization.EntrySerializer;
import app.serializers.DetailedItemSerializer;
import app.serializers.PairItemSerializer;
import app.serializers.TripleItemSerializer;
import app.station.Station3;
import app.storage3.TileConfiguration;
import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import app.tiles.FavoriteTicket;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.model.ZoneRestrictionList;
import app.ticket.model.ZoneSetRestriction;

public class KryoSerializer extends BaseStreamSerializer {

    public Logger logger;
    /**
     * Holds one Kryo per thread, since a Kryo instance keeps per-call state and must not be shared
     * between threads; initialValue runs createKryo the first time a thread calls get.
     */
    public final ThreadLocal kryoHolder;

    public KryoSerializer(Logger logger) {
        this.logger = logger;
        this.kryoHolder = new ThreadLocal() {

            @Override
            public Kryo initialValue() {
                return KryoSerializer.this.createKryo();
            }
        };
    }

    @Override
    public Object readStream(InputStream inputStream) {
        Input input = null;
        try {
            input = new Input(inputStream, this.getBufferSize());
            Kryo kryo = (Kryo)this.kryoHolder.get();
            // readClassAndObject first reads the registered id and maps it back to a class, so
            // data written with a different registration table fails or decodes as the wrong type.
            return kryo.readClassAndObject(input);
        } catch (RuntimeException e) {
            this.logger.error("KryoSerializer", "Error deserializing bytes to object", e);
            throw e;
        } finally {
            // The caller's stream is closed here even on success, so it cannot be reused for
            // another read.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(input);
        }
    }


    public final Kryo createKryo() {
        Kryo kryo = new Kryo();
        // Lets field-based serializers use generated bytecode access rather than reflection.
        kryo.setAsmEnabled(true);
        // With registration required, reading or writing any class not registered below throws
        // instead of writing its full name, so every new stored type needs a register call with a
        // new id.
        kryo.setRegistrationRequired(true);
        // A default serializer is picked up when its class is registered, so these calls must come
        // before the register calls below.
        kryo.addDefaultSerializer(Date.class, new DateSerializer());
        kryo.addDefaultSerializer(TileConfiguration.class, new EntrySerializer());
        kryo.addDefaultSerializer(FavoriteStationTile.class, new DetailedItemSerializer());
        kryo.addDefaultSerializer(FavoriteTicket.class, new TripleItemSerializer());
        kryo.addDefaultSerializer(FavoriteBase.class, new PairItemSerializer());
        kryo.addDefaultSerializer(Station3.class, new PlaceSerializer());
        Logger l = this.logger;
        // ModelListSerializer and ModelSerializer declare no fields, so this one instance carries
        // nothing over between calls.
        ModelListSerializer modelListSerializer = new ModelListSerializer();
        kryo.addDefaultSerializer(ZoneRestrictionList.class, modelListSerializer);
        kryo.addDefaultSerializer(ZoneCountRestriction.class, new IntWrapperSerializer());
        kryo.addDefaultSerializer(ZoneSetRestriction.class, new KeyedIntegerSerializer(l));
        kryo.addDefaultSerializer(Purchase2.class, new ListRecordSerializer());
        kryo.addDefaultSerializer(PurchasedSimpleTicket.class, new PurchasedSimpleTicketSerializer());
        kryo.addDefaultSerializer(PurchasedShortTripTicket2.class, new PurchasedShortTripTicket2Serializer());
        kryo.addDefaultSerializer(PurchasedZoneTicket2.class, new PurchasedZoneTicket2Serializer());
        kryo.addDefaultSerializer(PurchasedNightTicket.class, new PurchasedNightTicketSerializer());
        kryo.addDefaultSerializer(PurchasedPlainTicket.class, new PurchasedPlainTicketSerializer());
        kryo.addDefaultSerializer(PurchasedTriRegioMiniDayPass.class, new PurchasedTriRegioMiniDayPassSerializer());
        kryo.addDefaultSerializer(PurchasedNineOClockDayPassTicket.class, new PurchasedNineOClockDayPassTicketSerializer());
        kryo.addDefaultSerializer(PurchasedDayPassTicket2.class, new PurchasedDayPassTicket2Serializer());
        kryo.addDefaultSerializer(StampTicket.class, new RecordWithDatesSerializer());
        kryo.addDefaultSerializer(TypedPayload.class, new StringPairSerializer());
        kryo.addDefaultSerializer(PurchasedTicket2.class, new PurchasedTicket2Serializer());

        // Ids start at 10, clear of the low ids Kryo gives its built-in types; each id is written
        // into the stored data, so changing or reusing one makes earlier bytes unreadable or read
        // as another class.
        int initIndex = 10;

        kryo.register(HashMap.class, initIndex);
        kryo.register(TreeMap.class, initIndex + 1);
        kryo.register(LinkedHashMap.class, initIndex + 2);
        kryo.register(ArrayList.class, initIndex + 3);
        kryo.register(Date.class, initIndex + 4);
        // Groups sit at 20, 30, 40 and upward with unused ids between them; a new class needs an
        // id not used anywhere in this table.
        int n2 = 20;
        kryo.register(TileConfiguration.class, n2);
        kryo.register(TileConfiguration.BookingMode.class, n2 + 1);
        n2 = 30;
        kryo.register(FavoriteStationTile.class, n2);
        kryo.register(FavoriteTicket.class, n2 + 1);
        kryo.register(FavoriteBase.class, n2 + 2);
        kryo.register(Station3.class, 40);
        kryo.register(TicketClass2.class, 50);
        kryo.register(PriceType.class, 51);
        kryo.register(ZoneCountRestriction.class, 55);
        kryo.register(ZoneSetRestriction.class, 56);
        kryo.register(ZoneRestrictionList.class, 57);
        kryo.register(Purchase2.class, 80);
        kryo.register(PurchasedSimpleTicket.class, 100);
        kryo.register(PurchasedShortTripTicket2.class, 120);
        kryo.register(PurchasedZoneTicket2.class, 130);
        kryo.register(PurchasedNineOClockDayPassTicket.class, 135);
        kryo.register(PurchasedNightTicket.class, 137);
        kryo.register(PurchasedDayPassTicket2.class, 140);
        kryo.register(StampTicket.class, 150);
        // No default serializer is added above for ApiResponse or its Status enum, so Kryo falls
        // back to its built-in choices for them.
        kryo.register(ApiResponse.class, 160);
        kryo.register(ApiResponse.Status.class, 161);
        kryo.register(BackgroundDetailsResponse.class, 165);
        kryo.register(BackgroundResource.class, 166);
        kryo.register(TypedPayload.class, 170);
        kryo.register(PurchasedPlainTicket.class, 180);
        kryo.register(PurchasedTicket2.class, 183);
        kryo.register(PurchasedTriRegioMiniDayPass.class, 185);
        kryo.register(TravelTicket.ZoneRange.class, 190);
        return kryo;
    }


    @Override
    public void writeStream(OutputStream outputStream, Object object) {
        Output output = null;
        try {
            output = new Output(outputStream, this.getBufferSize());
            Kryo kryo = (Kryo)this.kryoHolder.get();
            // writeClassAndObject writes the registered id before the object so readStream can use
            // readClassAndObject without knowing the type; null is written as a marker and reads
            // back as null.
            kryo.writeClassAndObject(output, object);
            output.flush();
        } catch (RuntimeException e) {
            this.logger.error("KryoSerializer", "Error serializing object to bytes", e);
            throw e;
        } finally {
            // Output is closed first so its buffered bytes reach the underlying stream before that
            // stream is closed; the caller's stream is closed even on success.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(outputStream);
        }
    }

}
