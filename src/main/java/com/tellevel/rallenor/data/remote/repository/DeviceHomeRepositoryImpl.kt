/*
 * Keeps an in-memory map of device homes keyed by id, refreshed from the API, and stores the
 * chosen device home per agency in AppCache. A list request and a name sync both refresh the map
 * first. The sync then compares the saved entry's name with the fresh one by id.
 */
package com.tellevel.rallenor.data.remote.repository

import com.tellevel.rallenor.data.AppCache
import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.NoAgencyIdException
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCase
import com.tellevel.mobile.sdk.FlowState
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.slf4j.LoggerFactory

class DeviceHomeRepositoryImpl @Inject constructor(
    private val api: EcomApiWrapper,
    private val getAgencyId: GetAgencyIdUseCase,
    private val appCache: AppCache
) : DeviceHomeRepository {
    /**
     * Starts empty and is replaced only by a successful fetch. After a failed fetch it keeps its
     * previous contents, so callers may see stale or empty data.
     */
    private var deviceHomesByIdCache = mapOf<String, DeviceHome>()

    private suspend fun fetchDeviceHomeList() {
        api.listDeviceHome().let { result ->
            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked. With duplicate ids,
                // associateBy keeps the last entry.
                deviceHomesByIdCache = result.getOrThrow().toDeviceHomesByIdMap()
            }

            result.exceptionOrNull()?.let { ex ->
                logger.atError {
                    cause = ex
                    message = "fetchDeviceHomeList(): Failed to fetch device homes."
                }
            }
        }
    }

    private fun getDeviceHomeById(deviceHomeId: String): UiDeviceHome? {
        return deviceHomesByIdCache[deviceHomeId]?.toUiDeviceHome()
    }

    private fun List<DeviceHome>.toDeviceHomesByIdMap() =
        associateBy(DeviceHome::id)

    /**
     * Always fetches first; if the fetch fails, it returns whatever the map last held.
     */
    override suspend fun getDeviceHomeList() = run {
        fetchDeviceHomeList()
        deviceHomesByIdCache.values.toList().map { it.toUiDeviceHome() }
    }

    override suspend fun getSavedDeviceHome(): UiDeviceHome? {
        return getAgencyId()?.let { appCache.getDeviceHome(it) }
    }

    /**
     * The flow is cold, so nothing is stored until it is collected. It emits Loading, then Success
     * or Failure.
     */
    override fun saveDeviceHome(deviceHome: UiDeviceHome): Flow<FlowState<Unit>> = flow {
        emit(FlowState.Loading)

        val agencyId = getAgencyId() ?: run {
            emit(FlowState.Failure(NoAgencyIdException()))
            return@flow
        }

        appCache.putDeviceHome(agencyId, deviceHome)

        emit(FlowState.Success(Unit))
    }

    override suspend fun syncSavedDeviceHomeName() {
        val agencyId = getAgencyId() ?: run {
            logger.atError { message = "syncSavedDeviceHomeName(): Could not retrieve agency id" }
            return
        }

        fetchDeviceHomeList()

        val savedDeviceHome = appCache.getDeviceHome(agencyId)

        if (savedDeviceHome == null) {
            logger.atError { message = "syncSavedDeviceHomeName(): Could not retrieve saved device home" }
            return
        }

        // If the saved id is missing from the map, nothing changes. The cache is written only when
        // the names differ.
        getDeviceHomeById(savedDeviceHome.id)?.let { latestDeviceHome ->
            if (savedDeviceHome.name != latestDeviceHome.name) {
                appCache.putDeviceHome(agencyId, latestDeviceHome)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("DeviceHomeRepository").toKLogger()
    }
}
