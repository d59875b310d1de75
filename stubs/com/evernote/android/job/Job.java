// Stand-in for the android-job library's Job: the work run for a scheduled tag.
package com.evernote.android.job;

public abstract class Job {
}
