package app.health.dto

/**
 * Supplies the Pigeon codec for a lazy holder: [kind] 0 is the host API's, 1 the logger API's. Both
 * get the same wire format, so each holder keeps an instance of [HealthConnectorCodec].
 */
class CodecSupplier(kind: Int) : () -> Any {
    override fun invoke(): Any = HealthConnectorCodec()
}
