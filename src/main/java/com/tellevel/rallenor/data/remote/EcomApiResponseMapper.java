/*
 * Puts fourteen one-argument callbacks used by EcomApiWrapperWithRetry calls into one Function1,
 * choosing one by the index fixed at construction. Even indices 0 to 12 hand a
 * KLoggingEventBuilder to the matching call's log method. Odd indices 1 to 11, and the default,
 * turn a response object into that call's result. The argument is cast to whatever type the chosen
 * case expects, so an index paired with the wrong argument type throws ClassCastException.
 */
package com.tellevel.rallenor.data.remote;

public final class  EcomApiResponseMapper implements kotlin.jvm.functions.Function1 {
    /**
     * Set once and never changed. Any value outside 0 to 12, negative or 13 and above, falls to
     * the default branch and is treated as a listDeviceHome DataListWrapper.
     */
    public final int caseIndex;

    public  EcomApiResponseMapper(final int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(java.lang.Object p) {
        // Example: new EcomApiResponseMapper(5).invoke(w) casts w to DataWrapper and returns the
        // result of getDeviceBySerial's extractDevice(w). With index 4, the same w would fail its
        // cast to KLoggingEventBuilder.
        switch(this.caseIndex) {
            case 0:
                return EcomApiWrapperWithRetry$assignDevice$2.logAssignDeviceStart((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 1:
                return EcomApiWrapperWithRetry$assignDevice$2.extractAssignDeviceResponse((com.tellevel.rallenor.data.model.DataWrapper) p);
            case 2:
                return EcomApiWrapperWithRetry$assignRfidCardToUser$2.logAssignRfidCardStart((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 3:
                // This case takes an AssignRfidCardResponse directly, not a DataWrapper like the
                // neighbouring odd cases.
                return EcomApiWrapperWithRetry$assignRfidCardToUser$2.toAssignRfidCardResponse((com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse) p);
            case 4:
                return EcomApiWrapperWithRetry$getDeviceBySerial$2.logGetDeviceBySerialStart((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 5:
                return EcomApiWrapperWithRetry$getDeviceBySerial$2.extractDevice((com.tellevel.rallenor.data.model.DataWrapper) p);
            case 6:
                return EcomApiWrapperWithRetry$getDeviceMetadata$2.logDeviceMetadataCall((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 7:
                return EcomApiWrapperWithRetry$getDeviceMetadata$2.extractMetadataList((com.tellevel.rallenor.data.model.DataWrapper) p);
            case 8:
                return EcomApiWrapperWithRetry$getUsers$2.logGetUsersCall((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 9:
                return EcomApiWrapperWithRetry$getUsers$2.extractUserList((com.tellevel.rallenor.data.model.DataListWrapper) p);
            case 10:
                return EcomApiWrapperWithRetry$listAssignableDevices$2.logAssignableDevicesCall((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            case 11:
                // The raw List cast does not check element types, so a list with the wrong
                // contents passes here and fails only later, if at all.
                return EcomApiWrapperWithRetry$listAssignableDevices$2.extractAssignableDeviceList((java.util.List) p);
            case 12:
                return EcomApiWrapperWithRetry$listDeviceHome$2.logGettingDeviceHomes((io.github.oshai.kotlinlogging.KLoggingEventBuilder) p);
            // This branch also catches every index not listed above, so a new case must be added
            // before it or it will never be reached.
            default:
                return EcomApiWrapperWithRetry$listDeviceHome$2.extractDeviceHomes((com.tellevel.rallenor.data.model.DataListWrapper) p);
        }
    }
}
