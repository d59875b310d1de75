// Stand-in for the android-job library's JobManager (com.evernote:android-job, not on Maven Central):
// keeps the registered JobCreators, which make a Job for a tag.
package com.evernote.android.job;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class JobManager {
    private static JobManager instance;

    private final CopyOnWriteArrayList<JobCreator> creators = new CopyOnWriteArrayList<>();

    public static synchronized JobManager create(Context context) {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }
}
