// Stand-in for the consent SDK's country list (com.zalrelin.guide.activity.dialog.CountryDialog): every
// ISO country, code in upper case, with its name in the device language.
package com.zalrelin.guide.activity.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class CountryDialog {
    public static final List<Country> COUNTRIES;

    static {
        List<Country> list = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            list.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        COUNTRIES = Collections.unmodifiableList(list);
    }

    public static final class Country {
        public final String code;
        public final String name;

        Country(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}
