/*
 * Declares the storage contract for the core package: consent and version flags, upload records
 * identified by an fId and dId pair, region and country code, named settings of several types, and
 * per-name web cache text.
 */
package com.zalrelin.core;

import android.content.Context;

import java.util.List;

import com.zalrelin.core.dao.UploadRecord;

public interface FantasyStorage {
    void setBooleanSetting(String controlName, boolean value);

    boolean isAgreed();

    void setAgreed(boolean b);

    void deleteAll();

    void insertRecords(List<UploadRecord> in);

    void updateRecords(List<UploadRecord> records);

    List<UploadRecord> queryPending();

    List<UploadRecord> getAllRecords();

    String getCountryCode();

    void setCountryCode(String countryCode);

    void setVersion();

    int getVersion(Context context);

    String getWebCache(String webCacheName);

    void putWebCache(String webCacheName, String content);

    String getRegion();

    void setRegion(String region);


    void setStringValue(String controlName, String value);

    String getStringValue(String controlName);

    int getDynamicStatus();

    void setDynamicStatus(int dynamicStatus);

    int getIntSetting(String controlName);

    void setIntSetting(String controlName, int value);

    void saveRecord(String fId, String dId, int status);

    /**
     * Implementations return the status saved for the fId and dId pair; FantasyStorageImpl returns
     * 0 when no record matches.
     */
    int getStatus(String fId, String dId);
}
