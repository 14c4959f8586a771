package com.alrirex.android.sdk.internal.offline;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.alrirex.android.sdk._internal.UploadJobs;

/**
 * The JobScheduler job that uploads the files the native side hands over (UPLOAD_REQUESTS,
 * UPLOAD_FILES, UPLOAD_HEADERS). The uploads run on a thread of their own; a failed one asks for the
 * job to be run again later.
 */
public class DataUploadService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(() -> jobFinished(params, !UploadJobs.run(params.getExtras())), "IAUpload").start();
        return true;
    }

    /** Uploads cut short are run again. */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
