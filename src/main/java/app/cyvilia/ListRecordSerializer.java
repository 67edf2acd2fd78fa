/*
 * Stores a Purchase2 as its order id, its start and end times as longs, and then its ticket list.
 * The list is written with class information, so each element is handled by the serializer for its
 * own class.
 */
package app.cyvilia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.purchase.model.Purchase2;
import app.serial.ModelSerializer;

import java.util.List;

public class ListRecordSerializer extends ModelSerializer {

        @Override
        public void writeBody (Kryo kryo, Output output, Object object){
                writePurchase(kryo, output, (Purchase2) object);
        }

        @Override
        public Purchase2 readBody (Kryo kryo, Input input, Class type, int version){

                String orderId = input.readString();
                long startTime=input.readLong();
                long endTime=input.readLong();
                // This is a raw List because its elements keep whatever classes were written. The
                // field order above must mirror writePurchase exactly.
                List items = (List) kryo.readClassAndObject(input);


                Purchase2 purchase2 = new Purchase2(orderId,items,startTime,endTime);

                return purchase2;
        }

        public void writePurchase(Kryo kryo, Output output, Purchase2 p){
                output.writeString(p.getOrderId());
                output.writeLong(p.getStartTime());
                output.writeLong(p.getEndTime());
                // The list's own class is recorded as well, so readBody gets back the same List
                // implementation that was written.
                kryo.writeClassAndObject(output,p.getTickets());
        }

}
