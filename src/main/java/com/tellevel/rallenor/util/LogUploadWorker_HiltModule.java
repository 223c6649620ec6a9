/*
 * Hilt module that binds the LogUploadWorker factory into a singleton-scoped map of worker
 * factories.
 */
package com.tellevel.rallenor.util;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@OriginatingElement(topLevelClass = LogUploadWorker.class)
@dagger.Module
@InstallIn({SingletonComponent.class})
public interface LogUploadWorker_HiltModule {
    // The key must equal the worker's fully qualified class name, because Hilt's worker factory
    // looks up entries by that name.
    @Binds
    @IntoMap
    @StringKey("com.tellevel.rallenor.util.LogUploadWorker")
    WorkerAssistedFactory<? extends ListenableWorker> bind(LogUploadWorker_AssistedFactory assistedFactory);
}
