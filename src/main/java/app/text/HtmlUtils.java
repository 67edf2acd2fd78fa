/*
 * Builds styled text: concat keeps spans, and bold and small wrap the text in a tag and parse it
 * with Html.fromHtml, so markup already in it is parsed too.
 */
package app.text;

import android.text.Html;
import android.text.TextUtils;

public abstract class HtmlUtils
{
	public static CharSequence concat(CharSequence... s)
	{
		return TextUtils.concat(s);
	}

	public static CharSequence bold(CharSequence s)
	{
		return Html.fromHtml("<b>"+s+"</b>");
	}
	public static CharSequence small(CharSequence s)
	{
		return Html.fromHtml("<small>"+s+"</small>");
	}

}
