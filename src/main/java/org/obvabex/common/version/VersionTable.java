/*
 * Holds a fixed table from file names to integer versions, filled once when the class loads, and
 * answers lookups from it.
 */
package org.obvabex.common.version;

import java.util.HashMap;
import java.util.Map;

public final class VersionTable {

    /**
     * Never written after the static initializer; getVersion only reads it.
     */
    private static final Map<String, Integer> versions = new HashMap<String, Integer>();
    
    static {
        // Keys are full file names with their suffix; lookups must match exactly, case included,
        // as Bodensee.prop.sig shows.
        versions.put("alex.prop.sig", 1);
        versions.put("ad_op.json.ts", 1525064848);
        versions.put("push_global.prop.sig", 1);
        versions.put("browser_common_new.prop.sig", 1);
        versions.put("alex_c.p2", 1524195917);
        versions.put("s_s.db.sig", 1);
        versions.put("profile.p2", 1497065421);
        versions.put("neptune_plus.p2", 1509793702);
        versions.put("day_mode.js.sig", 1);
        versions.put("alex_u.p2", 1519873367);
        versions.put("z_p_f.p2", 1505896006);
        versions.put("game_pick.sig", 1);
        versions.put("act_du.prop.sig", 1);
        versions.put("admob_pr.prop.sig", 1);
        versions.put("cg.prop.sig", 1);
        versions.put("s_p_view.prop.sig", 1);
        versions.put("browser_global.prop.sig", 6);
        versions.put("fantasy_privacy.json.ts", 1525064848);
        versions.put("neptune_backup.p2", 1491558107);
        versions.put("op-coun.prop.sig", 1);
        versions.put("fantasy.p2", 1526607697);
        versions.put("Bodensee.prop.sig", 1);
        versions.put("alex_s.p2", 1526443010);
        versions.put("remove_marked_ad.js.sig", 1);
        versions.put("guide_op.json.ts", 1525064848);
        versions.put("news_fb.prop.sig", 1);
        versions.put("fb_gl_pr.prop.sig", 1);
        versions.put("ad_setting.prop.sig", 1);
        versions.put("s_p_global.prop.sig", 11);
        versions.put("account_content.json.ts", 1525064848);
        versions.put("s_picks_global.prop.sig", 11);
        versions.put("wglobal.prop.sig", 1);
        versions.put("sdk_wglobal.prop.sig", 1);
        versions.put("a_b_l.prop.sig", 3);
        versions.put("force_zoom.js.sig", 1);
        versions.put("browser_headline.prop.sig", 1);
        versions.put("adsweep.js.sig", 1);
        versions.put("fantasy_privacy_old.json.ts", 1525064848);
        versions.put("night_mode.js.sig", 1);
        versions.put("fb_gl_pr_new.prop.sig", 8);
        versions.put("gad_content.json.ts", 1525064848);
        versions.put("mark_ad.js.sig", 1);
    }
    
    /**
     * Unknown names, and null, which HashMap accepts as a key, return 0 rather than null. Example:
     * getVersion("browser_global.prop.sig") gives 6, and getVersion("missing.prop") gives 0.
     */
    public static Integer getVersion(String filename) {
        Integer version = versions.get(filename);
        // The conditional mixes int and Integer, so its type is int and the result is boxed again;
        // the null check runs first, so null is never unboxed.
        return version == null ? 0 : version;
    }
}
