/*
 * Builds rich text by repeated concatenation through HtmlUtils; each append replaces the held text
 * with the joined result and returns the same builder for chaining. Plain appends pass the new
 * piece through HtmlUtils.bold, appendEscaped through HtmlUtils.small, and appendRaw adds it
 * unchanged. Line-break appends first parse "<br/>" markup into spanned text.
 */
package app.text2;

import android.text.Html;

import app.text.HtmlUtils;

public final class HtmlBuilder {

    /**
     * Public and mutable, so outside code can replace it between appends.
     */
    public CharSequence text;

    public HtmlBuilder(CharSequence text){
        this.text = text;
    }

    public static HtmlBuilder of(CharSequence text){
        return new HtmlBuilder(text);
    }

    /**
     * The starting text is also passed through HtmlUtils.bold, like a plain append.
     */
    public static HtmlBuilder ofHtml(CharSequence html){
        return new HtmlBuilder(HtmlUtils.bold(html));
    }

    public static HtmlBuilder empty(){
        return new HtmlBuilder("");
    }


    public HtmlBuilder append(CharSequence text){
        this.text = HtmlUtils.concat(this.text,HtmlUtils.bold(text));
        return this;
    }


    public CharSequence getText() {
        return text;
    }

    public HtmlBuilder appendLineBreak(){
        this.text = HtmlUtils.concat(this.text,Html.fromHtml("<br/>"));
        return this;
    }

    /**
     *
     * @param lines the number of line breaks to append, at least one is always appended
     * @return  this html builder
     */
    public HtmlBuilder appendLineBreaks(int lines){
        // A lines value of 0 or less skips the loop, so one break is still added; for 3, the first
        // break plus two loop passes gives three.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<br/>");
        for(int t=0; t<lines-1; t++) {
            stringBuilder.append("<br/>");
        }
        this.text = HtmlUtils.concat(this.text,Html.fromHtml(stringBuilder.toString()));
        return this;
    }


    public HtmlBuilder appendRaw(CharSequence text){
        this.text = HtmlUtils.concat(this.text,text);
        return this;
    }

    public HtmlBuilder appendEscaped(CharSequence text) {
        this.text = HtmlUtils.concat(this.text,HtmlUtils.small(text));
        return this;
    }

    public HtmlBuilder appendSpace() {
        // The space is appended as a plain string, not parsed markup.
        this.text = HtmlUtils.concat(this.text," ");
        return this;
    }
}
