package com.tellevel.mobile.auth.use_cases

import android.content.res.AssetManager
import com.tellevel.mobile.auth.model.AxonKeyEnv
import com.tellevel.mobile.auth.util.getRootCertForEnv

/**
 * Use case class responsible for fetching root certificate based on Axon Key Environment [AxonKeyEnv].
 *
 * Fetches root certificates of the Axon Key Server for the provided [AxonKeyEnv].
 *
 */
class GetRootCertUseCase(private val assetManager: AssetManager) {

    /**
     * @param axonKeyEnv - Based on provided [AxonKeyEnv], fetches the root certificate from Assets.
     */
    operator fun invoke(axonKeyEnv: AxonKeyEnv): ByteArray =
        getRootCertForEnv(assetManager, axonKeyEnv)
}
