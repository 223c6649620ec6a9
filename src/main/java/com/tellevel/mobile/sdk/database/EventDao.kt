package com.tellevel.mobile.sdk.database

/**
 * Base of the event DAOs: each event store's Room DAO extends it with its own entity type.
 */
interface EventDao<T>
