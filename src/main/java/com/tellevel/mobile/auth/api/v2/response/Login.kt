package com.tellevel.mobile.auth.api.v2.response

import com.tellevel.mobile.auth.model.Subscriber

/**
 * A successful legacy login: the signed-in subscriber (SubscriberDeserializers.LoginDeserializer).
 */
data class Login(val subscriber: Subscriber)
