// Stand-in for the consent SDK's job creator (com.zalrelin.core.job.FantasyJobCreator). This stand-in
// schedules no background jobs (it has no consent server to sync with), so it knows no tags.
package com.zalrelin.core.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class FantasyJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        return null;
    }
}
