package app.model

/** What the ads may show the user, from their age and region (GetChildPolicyUseCase). */
data class ChildPolicy(
    val isInEurope: Boolean,
    val isUnderGdprAge: Boolean,
    val isUnderCoppa: Boolean,
    val contentRating: ContentRating,
)
