/*
 * Keeps the three language versions of one text, fixed once constructed because no setter exists;
 * the no-argument constructor leaves every language null.
 */
package com.albedor.android.wemlin.tickets.service.messaging.models;

/**
 * One text in English, German and French; a language without text is null.
 */
public class TrilingualText {

    private String en;
    private String de;
    private String fr;

    public TrilingualText() {
    }

    public TrilingualText(String en, String de, String fr) {
        this.en = en;
        this.de = de;
        this.fr = fr;
    }

    public String getEn() {
        return en;
    }

    public String getDe() {
        return de;
    }

    public String getFr() {
        return fr;
    }
}
