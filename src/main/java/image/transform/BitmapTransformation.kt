package image.transform

import android.graphics.Bitmap

import h5.b_2

import s5.h_2

/**
 * Implementations return the transformed bitmap. The cacheKey result should change whenever the
 * output would change.
 */
interface BitmapTransformation {

  suspend fun transform(
    pool: b_2,
    input: Bitmap,
    size: h_2,
  ): Bitmap

  fun cacheKey(): String
}
