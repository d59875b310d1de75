/*
 * Context task that clears the update leftovers for one NoxInfo: it deletes the downloaded file,
 * resets the update records, then clears the update cache taken from the manager's config.
 * NoxManager.schedule creates it and queues it to run after a ten-minute delay.
 */
package com.miralor.activation;

import android.content.Context;

import com.miralor.UpdateCache;
import com.miralor.data.NoxInfo;

import java.io.File;

final class CacheCleanTask extends core.task.ContextTask {
    final NoxManager manager;
    final NoxInfo info;

    CacheCleanTask(NoxManager mgr, Context ctx, NoxInfo noxInfo) {
        super(ctx);
        manager = mgr;
        info = noxInfo;
    }

    @Override
    protected final void run(Context ctx) {
        File f = core.download.DownloadFiles.getFile(info);
        if (f != null) {
            f.delete();
        }

        core.record.UpdateRecords.reset(ctx);

        // A null cache is skipped; the file deletion and the record reset have already happened by
        // this point.
        UpdateCache cache = manager.config.getUpdateCache();
        if (cache != null) {
            cache.clear(ctx);
        }
    }
}
