// Stand-in for the maker's common library consent helper (org.obvabex.common.consent.ConsentHelper):
// the personalised-content switch and the consent states recorded by the consent SDK.
package org.obvabex.common.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zalrelin.core.CoreUtils;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.dao.UploadRecord;

import org.homeplanet.storage.PrefsUtils;

public final class ConsentHelper {
    private static final String FILE = "obvabex_consent";

    /**
     * On by default outside GDPR regions; in a GDPR region only after the user turned it on.
     */
    public static boolean isPersonalContentEnabled(Context context) {
        return PrefsUtils.getBoolean(context, FILE, "personal_content", !CoreUtils.isGdprRequired(context));
    }

    public static void setPersonalContentEnabled(Context context, boolean enabled) {
        PrefsUtils.putBoolean(context, FILE, "personal_content", enabled);
    }

    /**
     * The latest status of each data item the user was asked about.
     */
    public static List<ConsentState> getConsentStates(Context context) {
        List<ConsentState> states = new ArrayList<>();
        if (FantasyCore.getContext() == null) {
            FantasyCore.getInstance().context = context.getApplicationContext();
        }
        Set<String> seen = new HashSet<>();
        for (UploadRecord record : FantasyCore.getInstance().storage.getAllRecords()) {
            if (seen.add(record.dId)) {
                states.add(new ConsentState(record.dId, record.status));
            }
        }
        return states;
    }

    public static final class ConsentState {
        public final String id;
        /**
         * 1 = agreed.
         */
        public final int status;

        ConsentState(String id, int status) {
            this.id = id;
            this.status = status;
        }
    }
}
