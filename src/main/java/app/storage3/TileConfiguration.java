/*
 * Immutable, serializable settings for one tile: title, subtitle, enabled flag and booking mode,
 * with getVersion fixed at 1 for the Tile contract.
 */
package app.storage3;

import java.io.Serializable;

import app.serial.Tile;
import com.google.common.base.Preconditions;

public class TileConfiguration implements Serializable, Tile
{
	public final boolean enabled;
	/**
	 * May be null, since the constructor does not check it.
	 */
	public final BookingMode mode;

	public final String title;
	public final String subtitle;

	/**
	 * Only title and subtitle go through Preconditions.checkNotNull. The mode is stored as given.
	 */
	public TileConfiguration(String title, String subtitle, boolean enabled, BookingMode mode)
	{
		Preconditions.checkNotNull(title);
		Preconditions.checkNotNull(subtitle);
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
         * Builds a new array on each call, in declaration order, so a caller may change it without
         * affecting others.
         */
        public static BookingMode[] all(){
            return new BookingMode[]{ WITH_TICKET, WITH_STATION};
        }
	}
	
}
