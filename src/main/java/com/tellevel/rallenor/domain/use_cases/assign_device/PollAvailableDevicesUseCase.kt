package com.tellevel.rallenor.domain.use_cases.assign_device

import com.tellevel.mobile.sdk.FlowState
import kotlinx.coroutines.flow.Flow

/**
 * Flow that repeatedly polls for and emits the list of devices available for assignment.
 */
interface PollAvailableDevicesUseCase {
    /**
     * Never completes on its own; stop it by cancelling the collector.
     */
    operator fun invoke(): Flow<FlowState<List<String>>>
}
