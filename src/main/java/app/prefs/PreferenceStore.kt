package app.prefs

import kotlinx.coroutines.flow.Flow

/**
 * Represents a store for storing and retrieving user preferences (types: Boolean, Long, Int).
 */
interface PreferenceStore {

    /**
     * The empty companion object gives callers a PreferenceStore.Defaults receiver, so companion
     * extension functions can be declared for it. It holds no values: each observe or get call
     * takes its own defaultValue argument instead. The observeLongWithDefault,
     * observeIntWithDefault and getInt signatures still return nullable types despite that
     * default, so callers must handle null.
     */
    companion object Defaults {

    }

    /**
     * Retrieves a [Long] item identified by [key] as a [Flow].
     */
    fun observeLong(key: String): Flow<Long?>

    /**
     * Retrieves a [Long] item identified by [key] as a [Flow], a [defaultValue] can be provided.
     */
    fun observeLongWithDefault(key: String, defaultValue: Long): Flow<Long?>

    /**
     * Writes a [Long] item identified by [key] into the store.
     */
    suspend fun putLong(key: String, value: Long)

    /**
     * Retrieves a [Int] item identified by [key] as a [Flow].
     */
    fun observeInt(key: String): Flow<Int?>

    /**
     * Retrieves a [Int] item identified by [key] as a [Flow], a [defaultValue] can be provided.
     */
    fun observeIntWithDefault(key: String, defaultValue: Int): Flow<Int?>

    /**
     * Writes a [Int] item identified by [key] into the store.
     */
    suspend fun putInt(key: String, value: Int)

    /**
     * Retrieves a suspending single [Int] identified by [key].
     */
    suspend fun getInt(key: String, defaultValue: Int): Int?

    /**
     * Removes the item stored by [key], if present.
     **/
    suspend fun remove(key: String)

    /**
     * Retrieves a [Boolean] item identified by [key] as a [Flow], a [defaultValue] can be provided.
     */
    fun observeBooleanWithDefault(key: String, defaultValue: Boolean): Flow<Boolean>

    /**
     * Writes a [Boolean] item identified by [key] into the store.
     */
    suspend fun putBoolean(key: String, value: Boolean)
}
