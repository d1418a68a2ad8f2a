package eu.prirero.lib.ksafe

/**
 * Result from a platform attestation or integrity operation.
 */
public sealed class IntegrityResult {
    /** Successfully obtained an integrity token from the platform. */
    public data class Success(
        /** Opaque token string. */
        val token: String,
        /** Platform identifier. */
        val platform: String,
    ) : IntegrityResult()

    /**
     * The platform or device doesn't support attestation.
     */
    public data object NotSupported : IntegrityResult()

    /**
     * Attestation failed due to an error.
     */
    public data class Error(
        /** Error message. */
        val message: String,
        /** Error code, if available. */
        val code: Int? = null,
    ) : IntegrityResult()
}
