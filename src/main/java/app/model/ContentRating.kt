package app.model

/** The highest ad content rating the user may see. */
enum class ContentRating {
    GENERAL_AUDIENCE,
    PARENTAL_GUIDANCE,
    TEEN,
    MATURE,
    /**
     * UNSPECIFIED maps to an empty rating string for the ads.
     */
    UNSPECIFIED,
}
