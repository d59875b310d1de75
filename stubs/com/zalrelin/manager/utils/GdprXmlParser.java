// Stand-in for the consent SDK's feature data parser (com.zalrelin.manager.utils.GdprXmlParser): reads
// the features the app declares in res/xml/gdpr_data.xml.
package com.zalrelin.manager.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.GdprModule;

public final class GdprXmlParser {
    /**
     * The modules of the feature, or a wrapper without modules when the app declares none.
     */
    public static ExposedDataWrapper getData(Context context, String featureId) {
        ExposedDataWrapper wrapper = new ExposedDataWrapper(featureId);
        int id = context.getResources().getIdentifier("gdpr_data", "xml", context.getPackageName());
        if (id == 0) {
            return wrapper;
        }
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            boolean inFeature = false;
            GdprModule module = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("feature".equals(tag)) {
                        inFeature = featureId.equals(parser.getAttributeValue(null, "id"));
                    } else if (inFeature && "module".equals(tag)) {
                        module = new GdprModule(parser.getAttributeValue(null, "id"));
                        wrapper.getModuleList().add(module);
                    } else if (module != null && "data".equals(tag)) {
                        GdprModule.ModuleData data = new GdprModule.ModuleData();
                        data.id = parser.getAttributeValue(null, "id");
                        data.desc = parser.getAttributeValue(null, "desc");
                        data.unnecessary = parser.getAttributeBooleanValue(null, "unnecessary", false);
                        module.getDataList().add(data);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("feature".equals(parser.getName())) {
                        inFeature = false;
                    } else if ("module".equals(parser.getName())) {
                        module = null;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            parser.close();
        }
        return wrapper;
    }
}
