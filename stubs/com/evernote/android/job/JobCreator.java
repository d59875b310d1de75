// Stand-in for the android-job library's JobCreator: makes the Job for a tag, or null for a tag it
// does not know.
package com.evernote.android.job;

public interface JobCreator {
    Job create(String tag);
}
