// Stand-in for the consent SDK's consent record (com.zalrelin.core.dao.UploadRecord): the status of
// one data item (dId) of one feature or module (fId); 1 = agreed, 0 = not agreed.
package com.zalrelin.core.dao;

public final class UploadRecord {
    public final String fId;
    public final String dId;
    public int status;
    /**
     * Seconds; set when the server has received the record.
     */
    public long uploadTime;
    /**
     * Seconds.
     */
    public long recordTime;
    /**
     * 0 while pending upload.
     */
    public int hasUp;

    public UploadRecord(String fId, String dId) {
        this.fId = fId;
        this.dId = dId;
    }

    public UploadRecord(String fId, String dId, int status) {
        this(fId, dId);
        this.status = status;
    }
}
