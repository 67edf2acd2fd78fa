/*
 * Computes a single decimal check digit for a ticket number and checks numbers whose last
 * character is that digit.
 */
package app.text;

import android.text.TextUtils;

public abstract class ChecksumUtils
{
	//Computes the check digit for the given ticket number (without checksum)
	public static int computeCheckDigit(String ticketNumber)
	{
		int check = 0;

		// A fixed prefix is prepended, so the digit depends on it as well as on the ticket number.
		ticketNumber = "qs82" + ticketNumber;
		for (int index = 0; index < ticketNumber.length(); index++)
		{
			// Character codes, not digit values, are summed: even positions of the prefixed string
			// count twice, odd positions once. The final step with a sum of 123 gives 9 * 123 =
			// 1107, and 1107 % 10 = 7.
			if (index % 2 == 0)
			{
				check = check + (2 * (int) ticketNumber.charAt(index));
			} else
			{
				check = check + (int) ticketNumber.charAt(index);
			}
		}

		check = 9 * check;
		check = check % 10;
		return check;
	}

	//Appends check digit to the given ticket number
	public static String appendCheckDigit(String ticketNumber)
	{
		return new StringBuilder(ticketNumber).append(computeCheckDigit(ticketNumber)).toString();
	}

	public static boolean isValidChecksum(String ticketNumberWithChecksum)
	{
		boolean valid = true;
		// Fewer than two characters cannot hold both a number and its digit.
		if (TextUtils.isEmpty(ticketNumberWithChecksum) || ticketNumberWithChecksum.length() < 2)
		{
			valid = false;
		}
		else
		{
			// Example: "12345" is split into "1234", the digit is recomputed and appended, and the
			// result must equal the input.
			String originalNumber = ticketNumberWithChecksum.substring(0, ticketNumberWithChecksum.length() - 1);
			String checksumTicketNumber = appendCheckDigit(originalNumber);
			if (!checksumTicketNumber.equals(ticketNumberWithChecksum))
			{
				valid = false;
			}
		}
		return valid;
	}
}
