/*
 * Assisted-injection factory, implemented by Dagger, that creates LogUploadWorker instances for
 * WorkManager.
 */
package com.tellevel.rallenor.util;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface LogUploadWorker_AssistedFactory extends WorkerAssistedFactory<LogUploadWorker> {
}
