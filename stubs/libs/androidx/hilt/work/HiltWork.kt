// Stand-in for androidx.hilt:hilt-work, which no registry here serves: the members that the app and its
// checked-in Dagger code call. WorkManager asks HiltWorkerFactory for a worker by class name; it builds the
// worker through the assisted factory that Dagger bound under that name.
package androidx.hilt.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/** Marks a worker whose constructor Hilt injects (@AssistedInject with the context and parameters assisted). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class HiltWorker

/** Builds one kind of worker from what WorkManager hands over; Dagger implements it per worker. */
interface WorkerAssistedFactory<T : ListenableWorker> {
    fun create(context: Context, parameters: WorkerParameters): T
}

/** The WorkerFactory of a Hilt app: the assisted factories, keyed by the worker's class name. */
class HiltWorkerFactory(
    private val workerFactories: Map<String, @JvmSuppressWildcards Provider<WorkerAssistedFactory<out ListenableWorker>>>,
) : WorkerFactory() {
    /** A worker class with no factory here gives null, so WorkManager falls back to its default. */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        workerFactories[workerClassName]?.get()?.create(appContext, workerParameters)
}

/** The module method by which Dagger's component makes the factory. */
object WorkerFactoryModule_ProvideFactoryFactory {
    @JvmStatic
    fun provideFactory(
        workerFactories: Map<String, @JvmSuppressWildcards Provider<WorkerAssistedFactory<out ListenableWorker>>>,
    ): HiltWorkerFactory = HiltWorkerFactory(workerFactories)
}
