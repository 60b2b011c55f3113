package app.ads

import app.model.ChildPolicy
import app.model.ContentRating

/** The ad SDK's child flags for the policy: [FLAG_UNDER_COPPA] and [FLAG_UNDER_AGE_OF_CONSENT] as they apply. */
fun childPolicyFlags(policy: ChildPolicy): Int =
    (if (policy.isUnderCoppa) FLAG_UNDER_COPPA else 0) or (if (policy.isUnderGdprAge) FLAG_UNDER_AGE_OF_CONSENT else 0)

/**
 * The flags are distinct bits, so they combine. A policy under COPPA and under the age of consent
 * gives 1 or 2 = 3.
 */
const val FLAG_UNDER_COPPA = 1
const val FLAG_UNDER_AGE_OF_CONSENT = 2

/** The ad network's maximum content rating for this rating ("" when unspecified). */
fun ContentRating.toAdMobRatingString(): String = when (this) {
    ContentRating.GENERAL_AUDIENCE -> "G"
    ContentRating.PARENTAL_GUIDANCE -> "PG"
    ContentRating.TEEN -> "T"
    ContentRating.MATURE -> "MA"
    ContentRating.UNSPECIFIED -> ""
}
