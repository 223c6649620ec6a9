/*
 * Contract for reading the current agency's id, or null when none is available.
 */
package com.tellevel.rallenor.domain.use_cases.core

interface GetAgencyIdUseCase {
    operator fun invoke(): String?
}
