/*
 * Mutable currency record with public fields. equals and hashCode both use number, name, active
 * and rate, so changing a field of a record held in a hash set changes its hash.
 */
package unnamed;

import java.util.Objects;

public final class ValuteRecord {

    public int 			number   ;
    public String 		name     ;
    public boolean		active   ;
    public Double 		rate;

    /**
     * Sentinel for a missing currency id, compared against article currency ids in
     * ValuteDao.findForStock.
     */
    public static int unsetValue	 =	-1;

    public ValuteRecord () {}

    public ValuteRecord (String name, boolean active, Double rate) {

        this.name		=	name;
        this.active		=	active;
        this.rate		=	rate;

    }

     @Override
     public final String toString () {return name;}


    @Override
     public final boolean equals(Object o) {

        if (o instanceof ValuteRecord) {

            ValuteRecord other	=	(ValuteRecord) o;

            if(number == other.number &&
                    name.equals(other.name) &&
                    active == other.active &&
                    rate.equals(other.rate))
                return true;

        }


        return false;
    }

    @Override
     public final int hashCode() {

        return Objects.hash(number, name, active, rate);
    }

}
