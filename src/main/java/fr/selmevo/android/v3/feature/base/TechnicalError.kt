package fr.selmevo.android.v3.feature.base

/**
 * Kinds of technical failure
 */
enum class TechnicalError {
  /**
   * NETWORK for connectivity failures, UNKNOWN for everything else.
   */
  NETWORK, UNKNOWN
}
