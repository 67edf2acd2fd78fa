/*
 * Reads and writes a TileConfiguration through Kryo as mode, title, subtitle and a flag, in that
 * order. readBody must read the fields in exactly the order writeEntry writes them.
 */
package app.serialization;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import app.serial.ModelSerializer;
import app.storage3.TileConfiguration;

public class EntrySerializer
	extends ModelSerializer
{
	@Override
	public TileConfiguration readBody(final Kryo kryo,final Input input,final Class type,final int version)
	{
		TileConfiguration entry = null;
		// Data with a version below 1 is read as null.
		if (version >= 1)
		{
			// The mode is written together with its class, so readClassAndObject can rebuild it
			// without being given a type.
			final TileConfiguration.BookingMode mode = (TileConfiguration.BookingMode) kryo.readClassAndObject(input);
			final String title = input.readString();
			final String subtitle = input.readString();
			final boolean marked = input.readBoolean();
			entry = new TileConfiguration(title,subtitle,marked,mode);
		}
		return entry;
	}

	@Override
	public void writeBody(final Kryo kryo,final Output output,final Object instance)
	{
		writeEntry(kryo,output,(TileConfiguration) instance);
	}

	public void writeEntry(final Kryo kryo,final Output output,final TileConfiguration entry)
	{
		kryo.writeClassAndObject(output, entry.getMode());

		output.writeString(entry.getTitle());
		output.writeString(entry.getSubtitle());
		// This value is read back in readBody as the third constructor argument.
		output.writeBoolean(entry.isEnabled());
	}
}
