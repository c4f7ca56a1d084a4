package fr.selmevo.android.v3.data.repository.launch.dto

/**
 * Reference to previous connection.
 * Will be retrieved as quickly as possible to increase fluidity of login process.
 */
data class SavedPreviousSession(
    val identification: IdentificationForm?,
    val customerId: String?,
    val fullName: String?,
    val civility: String?
) {
    /**
     * True only when all four fields are non-null; empty strings still count as present.
     */
    val isComplete get() = identification != null && customerId != null && fullName != null && civility != null
}
