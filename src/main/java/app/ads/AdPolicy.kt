package app.ads

import app.model.ChildPolicy
import app.model.ContentRating

/** The highest ad content rating, in the letters ad networks use ("" when unknown). */
fun ContentRating.toAdMobRatingString() = when (this) {
    ContentRating.GENERAL_AUDIENCE -> "G"
    ContentRating.PARENTAL_GUIDANCE -> "PG"
    ContentRating.TEEN -> "T"
    ContentRating.MATURE -> "MA"
    ContentRating.UNSPECIFIED -> ""
}

/** The child-protection flags the ads are served under for a policy, comma separated. */
fun childPolicyFlags(policy: ChildPolicy) = listOfNotNull(
    "under_age_of_consent".takeIf { policy.isUnderGdprAge },
    "child_directed".takeIf { policy.isUnderCoppa },
    "eea".takeIf { policy.isInEurope },
).joinToString(",")
