package com.alrirex.android.sdk.internal.offline;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** The JobScheduler job that uploads the files the native side hands over (UPLOAD_REQUESTS, UPLOAD_FILES, UPLOAD_HEADERS). */
public class DataUploadService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
