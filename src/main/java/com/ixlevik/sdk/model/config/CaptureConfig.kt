/*
 * Holds capture permissions for the mobile configuration. Each flag is nullable, so a value that
 * was never set can be told apart from an explicit one. Gson fills the fields from JSON, and
 * _merge folds another CaptureConfig into this one. The accessor methods turn each flag into a
 * plain Boolean, and equality and hashing both cover the same nine fields.
 */
package com.ixlevik.sdk.model.config

import com.ixlevik.sdk.util.Util
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Every property is a var so that _merge can overwrite it in place. citizenSettings is read from
 * the JSON key citizenDirect. allowDeleteEvidence also accepts allowDeletePhoto when parsing, but
 * it is always written back as allowDeleteEvidence.
 */
class CaptureConfig(
        @field:SerializedName("citizenDirect")
        var citizenSettings: CitizenSettings? = null,
        var allowImport: Boolean? = null,
        var autoUpload: Boolean? = null,
        var allowUploadWithoutEvidenceId: Boolean? = null,
        var allowCapturePhoto: Boolean? = null,
        var allowCaptureVideo: Boolean? = null,
        var allowCaptureAudio: Boolean? = null,
        var allowUploadWithoutCategory: Boolean? = null,
        @field:SerializedName(
                value = "allowDeleteEvidence",
                alternate = ["allowDeletePhoto"])
        var allowDeleteEvidence: Boolean? = null
) : MobileConfig() {

    /**
     * The cast throws ClassCastException if it is given any other MobileConfig type. A non-null
     * incoming citizenSettings replaces the current one, while a null one keeps it. Every Boolean
     * flag is combined through bv, with the current value passed as its argument.
     */
    override fun _merge(mobileConfig: MobileConfig) {
        val config = mobileConfig as CaptureConfig
        citizenSettings = config.citizenSettings ?: citizenSettings
        allowImport = config.allowImport.bv(allowImport)
        autoUpload = config.autoUpload.bv(autoUpload)
        allowUploadWithoutEvidenceId = config.allowUploadWithoutEvidenceId.bv(allowUploadWithoutEvidenceId)
        allowUploadWithoutCategory = config.allowUploadWithoutCategory.bv(allowUploadWithoutCategory)
        allowDeleteEvidence = config.allowDeleteEvidence.bv(allowDeleteEvidence)
        allowCapturePhoto = config.allowCapturePhoto.bv(allowCapturePhoto)
        allowCaptureVideo = config.allowCaptureVideo.bv(allowCaptureVideo)
        allowCaptureAudio = config.allowCaptureAudio.bv(allowCaptureAudio)
    }

    /**
     * The photo, video, audio and both upload-without accessors resolve through defaultTrue. The
     * delete, auto-upload and import accessors resolve through defaultFalse.
     */
    fun allowCaptureAudio(): Boolean {
        return allowCaptureAudio.defaultTrue()
    }

    fun allowCapturePhoto(): Boolean {
        return allowCapturePhoto.defaultTrue()
    }

    fun allowCaptureVideo(): Boolean {
        return allowCaptureVideo.defaultTrue()
    }

    fun allowDeleteEvidence(): Boolean {
        return allowDeleteEvidence.defaultFalse()
    }

    fun allowUploadWithoutCategory(): Boolean {
        return allowUploadWithoutCategory.defaultTrue()
    }

    fun allowUploadWithoutEvidenceId(): Boolean {
        return allowUploadWithoutEvidenceId.defaultTrue()
    }

    fun autoUploadEnabled(): Boolean {
        return autoUpload.defaultFalse()
    }

    /**
     * This is true whenever settings are present, whatever they contain, and merging in null never
     * turns it off.
     */
    fun citizenEnabled(): Boolean {
        return citizenSettings != null
    }

    /**
     * This requires the exact same runtime class, so a subclass instance never equals a
     * CaptureConfig. It also requires the MobileConfig state to match, which super.equals checks.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        val that = other as CaptureConfig
        return (Util.equal(citizenSettings, that.citizenSettings) && Util.equal(allowImport, that.allowImport) && Util.equal(autoUpload, that.autoUpload) && Util.equal(allowUploadWithoutEvidenceId, that.allowUploadWithoutEvidenceId) && Util.equal(allowUploadWithoutCategory, that.allowUploadWithoutCategory) && Util.equal(allowDeleteEvidence, that.allowDeleteEvidence) && Util.equal(allowCapturePhoto, that.allowCapturePhoto) && Util.equal(allowCaptureVideo, that.allowCaptureVideo) && Util.equal(allowCaptureAudio, that.allowCaptureAudio))
    }

    override fun hashCode(): Int {
        return Objects.hash(citizenSettings, allowImport, autoUpload, allowUploadWithoutEvidenceId, allowCapturePhoto, allowCaptureVideo, allowCaptureAudio, allowUploadWithoutCategory, allowDeleteEvidence)
    }

    fun importEnabled(): Boolean {
        return allowImport.defaultFalse()
    }

    companion object {
        const val TAG = "CaptureConfig"
    }
}
