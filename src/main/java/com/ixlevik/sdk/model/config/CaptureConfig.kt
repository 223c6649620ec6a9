package com.ixlevik.sdk.model.config

import com.ixlevik.sdk.util.Util
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Every flag is nullable so that null means "not set", letting a merge tell an absent value from
 * an explicit false. The `allowDeleteEvidence` field also accepts the JSON key "allowDeletePhoto".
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

    override fun _merge(mobileConfig: MobileConfig) {
        // Throws ClassCastException if passed any other MobileConfig subclass, so callers must
        // merge like with like.
        val config = mobileConfig as CaptureConfig
        // The incoming settings replace the current ones as a whole when non-null. A null incoming
        // value keeps the current object, so a merge can never switch citizen mode off.
        citizenSettings = config.citizenSettings ?: citizenSettings
        allowImport = bv(config.allowImport, allowImport)
        autoUpload = bv(config.autoUpload, autoUpload)
        allowUploadWithoutEvidenceId = bv(config.allowUploadWithoutEvidenceId, allowUploadWithoutEvidenceId)
        allowUploadWithoutCategory = bv(config.allowUploadWithoutCategory, allowUploadWithoutCategory)
        allowDeleteEvidence = bv(config.allowDeleteEvidence, allowDeleteEvidence)
        allowCapturePhoto = bv(config.allowCapturePhoto, allowCapturePhoto)
        allowCaptureVideo = bv(config.allowCaptureVideo, allowCaptureVideo)
        allowCaptureAudio = bv(config.allowCaptureAudio, allowCaptureAudio)
    }

    fun allowCaptureAudio(): Boolean {
        return defaultTrue(allowCaptureAudio)
    }

    fun allowCapturePhoto(): Boolean {
        return defaultTrue(allowCapturePhoto)
    }

    fun allowCaptureVideo(): Boolean {
        return defaultTrue(allowCaptureVideo)
    }

    fun allowDeleteEvidence(): Boolean {
        return defaultFalse(allowDeleteEvidence)
    }

    fun allowUploadWithoutCategory(): Boolean {
        return defaultTrue(allowUploadWithoutCategory)
    }

    fun allowUploadWithoutEvidenceId(): Boolean {
        return defaultTrue(allowUploadWithoutEvidenceId)
    }

    fun autoUploadEnabled(): Boolean {
        return defaultFalse(autoUpload)
    }

    /**
     * Citizen mode is on whenever a settings object exists, whatever it contains.
     */
    fun citizenEnabled(): Boolean {
        return citizenSettings != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        val that = other as CaptureConfig
        // Compares the raw nullable fields, so an unset flag and an explicit value are unequal
        // even where the accessors return the same result.
        return (Util.equal(citizenSettings, that.citizenSettings) && Util.equal(allowImport, that.allowImport) && Util.equal(autoUpload, that.autoUpload) && Util.equal(allowUploadWithoutEvidenceId, that.allowUploadWithoutEvidenceId) && Util.equal(allowUploadWithoutCategory, that.allowUploadWithoutCategory) && Util.equal(allowDeleteEvidence, that.allowDeleteEvidence) && Util.equal(allowCapturePhoto, that.allowCapturePhoto) && Util.equal(allowCaptureVideo, that.allowCaptureVideo) && Util.equal(allowCaptureAudio, that.allowCaptureAudio))
    }

    /**
     * Hashes only this class's fields. This stays consistent because equals requires all of them
     * to match.
     */
    override fun hashCode(): Int {
        return Objects.hash(citizenSettings, allowImport, autoUpload, allowUploadWithoutEvidenceId, allowCapturePhoto, allowCaptureVideo, allowCaptureAudio, allowUploadWithoutCategory, allowDeleteEvidence)
    }

    fun importEnabled(): Boolean {
        return defaultFalse(allowImport)
    }

    companion object {
        const val TAG = "CaptureConfig"
    }
}
