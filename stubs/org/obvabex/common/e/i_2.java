// Stand-in for the maker's common library country helper under its shipped name
// org.obvabex.common.e.i_2: b = the SIM or network country, a = the country of the default locale.
package org.obvabex.common.e;

import android.content.Context;

import java.util.Locale;

import org.obvabex.common.utils.CountryUtils;

public final class i_2 {
    public static String a(Context context) {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }

    public static String b(Context context) {
        return CountryUtils.getCountryCode(context);
    }
}
