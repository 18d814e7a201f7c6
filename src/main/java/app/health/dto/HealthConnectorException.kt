/*
 * A Throwable carrying a string code, optional serializable details and a message that overrides
 * Throwable's own, all set in its single constructor.
 */
package app.health.dto

import java.io.Serializable

class HealthConnectorException : Throwable {
  val code: String
  override val message: String?
  val details: Any?

  constructor(code: String, message: String?, details: Serializable?) : super() {
    this.code = code
    this.message = message
    this.details = details
  }
}
