/*
 * Holds a list of Country entries; the getter and setter hand over the same list reference.
 */
package lanrevan.com.hot.model;

import java.util.ArrayList;

public class Countries {
    ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }
}
