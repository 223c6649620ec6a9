/*
 * Polls the server for devices that can be assigned at the saved device home. Each loop pass
 * resolves the home, requests its assignable devices and emits the result. A missing home or a
 * blank id yields a Failure instead of ending the loop.
 */
package com.tellevel.rallenor.domain.use_cases.assign_device

import com.tellevel.rallenor.data.model.NoDeviceHomeSetException
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.mobile.sdk.toFlowState
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class PollAvailableDevicesUseCaseImpl @Inject constructor(
    private val api: EcomApiWrapper,
    private val deviceHomeRepository: DeviceHomeRepository
): PollAvailableDevicesUseCase {

    private suspend fun getAvailableDevices(): FlowState<List<String>> {
        val id = deviceHomeRepository.getSavedDeviceHome()?.id
        if (id.isNullOrBlank()) return FlowState.Failure(NoDeviceHomeSetException())
        return api.listAssignableDevices(id).toFlowState()
    }

    /**
     * The loop runs until the collector's coroutine is cancelled, and distinctUntilChanged drops
     * any state equal to the one just emitted.
     */
    override operator fun invoke(): Flow<FlowState<List<String>>> =
        flow {
            while (currentCoroutineContext().isActive) {
                emit(getAvailableDevices())
                delay(POLL_INTERVAL_MILLIS)
            }
        }.distinctUntilChanged()

    companion object {
        // This pause follows each emit, so the full period also includes request time and
        // collector time.
        private const val POLL_INTERVAL_MILLIS = 3000L
    }
}
