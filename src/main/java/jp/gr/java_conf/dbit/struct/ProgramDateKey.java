/*
 * Builds an identity key for a programme title on a business day; equals, hashCode and toString
 * all rest only on the derived id string.
 */
package jp.gr.java_conf.dbit.struct;

import app.radio.JstDate;

/**
 * 番組と放送日の識別ID
 *
 */
public final class ProgramDateKey
{
    public final String id;

    public final JstDate date;
    public final String name;

    public ProgramDateKey(String title, JstDate dateObject){
        if (title == null){
            // A null title becomes the literal text null, so such keys still compare equal to one
            // another.
            title = "null";
        }
        this.name = title;
        this.date = dateObject == null ? new JstDate() : dateObject.copy();
        this.date.normalizeBusinessDay();

        // The date part is taken after normalizeBusinessDay, so a title News yields News followed
        // by a colon and that day as yyyyMMdd.
        this.id = title + ":" + this.date.format("yyyyMMdd");
    }

    @Override
    public final boolean equals(Object other){
        if (other == null) return false;
        if (!(other instanceof ProgramDateKey)) return false;
        return this.id.equals(((ProgramDateKey) other).id);
    }

    @Override
    public final int hashCode(){
        return this.id.hashCode();
    }

    @Override
    public final String toString(){
        return this.id;
    }
}
