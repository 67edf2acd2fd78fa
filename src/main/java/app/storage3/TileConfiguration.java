package app.storage3;

import java.io.Serializable;

import app.serial.Tile;
import x5.d_2;

public class TileConfiguration implements Serializable, Tile
{
	public final boolean enabled;
	public final BookingMode mode;

	public final String title;
	public final String subtitle;

	/**
	 * Only title and subtitle go through d_2.i. The mode is stored as given.
	 */
	public TileConfiguration(String title, String subtitle, boolean enabled, BookingMode mode)
	{
		d_2.i(title);
		d_2.i(subtitle);
		this.title = title;
		this.subtitle = subtitle;
		this.enabled = enabled;
		this.mode = mode;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public int getVersion() {
		return 1;
	}
	
	public String getTitle() {
		return title;
	}
	
	public BookingMode getMode() {
		return mode;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public enum BookingMode{
		WITH_TICKET,
		WITH_STATION;
		
        /**
         * Each call returns a new array of both modes in declaration order, so a caller may change
         * it without affecting other callers.
         */
        public static BookingMode[] all(){
            return new BookingMode[]{ WITH_TICKET, WITH_STATION};
        }
	}
	
}
