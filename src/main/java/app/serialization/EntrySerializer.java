package app.serialization;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.serial.Tile;

public class EntrySerializer
	extends ModelSerializer
{
	/**
	 * A version below 1 yields null. Fields are read in the order writeEntry writes them.
	 */
	@Override
	public Tile readBody(final Kryo kryo,final Input input,final Class type,final int version)
	{
		Tile entry = null;
		if (version >= 1)
		{
			final Tile.BookingMode mode = (Tile.BookingMode) kryo.readClassAndObject(input);
			final String title = input.readString();
			final String subtitle = input.readString();
			final boolean marked = input.readBoolean();
			entry = new Tile(title,subtitle,marked,mode);
		}
		return entry;
	}

	@Override
	public void writeBody(final Kryo kryo,final Output output,final Object instance)
	{
		writeEntry(kryo,output,(Tile) instance);
	}

	/**
	 * The order mode, title, subtitle, flag must match readBody. isEnabled is read back as the
	 * marked argument.
	 */
	public void writeEntry(final Kryo kryo,final Output output,final Tile entry)
	{
		kryo.writeClassAndObject(output, entry.getMode());

		output.writeString(entry.getTitle());
		output.writeString(entry.getSubtitle());
		output.writeBoolean(entry.isEnabled());
	}
}
