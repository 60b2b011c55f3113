/*
 * Stores an audio file as a ringtone, notification or alarm sound, then assigns it to one contact
 * or as the system default for that type. saveRingtone checks the permission, builds the shared
 * ContentValues and picks a path by SDK level. On Q and later, it deletes this app's earlier entry
 * for the type and writes through a MediaStore stream. Below Q, it copies the file into the app's
 * external files dir and registers it by path.
 */
package app.platform

import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import app.logging.Logger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class RingtoneSaver {

	companion object {

		@Throws(SettingsPermissionException::class)
		fun saveRingtone(
			context: Context,
			type: Int,
			name: String,
			file: File,
			contactUri: Uri?
		): Boolean {
			val sdkInt = Build.VERSION.SDK_INT

			// Setting a contact's ringtone does not change system settings, so the permission is
			// required only when contactUri is null and the default would change.
			if (sdkInt >= Build.VERSION_CODES.M
				&& contactUri == null
				&& !Settings.System.canWrite(context)
			) {
				throw SettingsPermissionException()
			}

			val v = file.buildContentValues(name, context.packageName, type)

			return if (sdkInt >= Build.VERSION_CODES.Q) {
				// The delete runs before the insert, so the new entry cannot match it.
				context.deleteOldRingtone(type)
				context.insertViaMediaStore(file, v, type, contactUri)
			} else {
				context.insertLegacy(file, v, type, contactUri)
			}
		}

		// Removes the entry this app previously stored for the same ringtone type
		private fun Context.deleteOldRingtone(type: Int) {
			// An unknown type gives the always-false clause "0 = 1", so the delete removes no
			// rows.
			val selection = when (type) {
				RingtoneManager.TYPE_RINGTONE -> "${MediaStore.Audio.Media.IS_RINGTONE} = 1"
				RingtoneManager.TYPE_ALARM -> "${MediaStore.Audio.Media.IS_ALARM} = 1"
				RingtoneManager.TYPE_NOTIFICATION -> "${MediaStore.Audio.Media.IS_NOTIFICATION} = 1"
				else -> "0 = 1"
			}

			val resolver = contentResolver

			try {
				// The owner filter limits deletion to rows this app inserted; a failure is only
				// logged, and the insert still goes ahead.
				resolver.delete(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					"$selection AND ${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = \"$packageName\"",
					null
				)
			} catch (e: Exception) {
				Logger.error("Old ringtone cant be deleted", e)
			}
		}

		private fun File.buildContentValues(name: String, artistName: String, type: Int): ContentValues {
			return ContentValues().apply {
				put(MediaStore.MediaColumns.TITLE, name)
				put(MediaStore.MediaColumns.SIZE, length())
				put(MediaStore.Audio.Media.ARTIST, artistName)
				// Only the flag for the given type is set; other type values leave all three flags
				// out.
				when (type) {
					RingtoneManager.TYPE_RINGTONE -> put(MediaStore.Audio.Media.IS_RINGTONE, true)
					RingtoneManager.TYPE_ALARM -> put(MediaStore.Audio.Media.IS_ALARM, true)
					RingtoneManager.TYPE_NOTIFICATION -> put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
				}
			}
		}

		// Inserts a MediaStore entry and writes the file content through its output stream
		private fun Context.insertViaMediaStore(
			file: File,
			v: ContentValues,
			type: Int,
			contactUri: Uri?
		): Boolean {
			val resolver = contentResolver
			var inserted = false

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// The owner column set here is what deleteOldRingtone filters on during the next
				// save of this type.
				v.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, packageName)
			}

			val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v)

			// A null URI means the insert failed, so nothing is written and false is returned.
			if (uri != null) {
				try {
					resolver.openOutputStream(uri).use { os ->
						val fileBytes = ByteArray(file.length().toInt())

						// A read or write IOException is logged and passed on, so the ringtone is
						// not assigned and the method returns false.
						try {
							BufferedInputStream(FileInputStream(file)).use {
								it.read(fileBytes, 0, fileBytes.size)
							}

							if (os != null) {
								os.write(fileBytes)
								os.close()
								os.flush()
							}
						} catch (e: IOException) {
							Logger.error("Write file error", e)
							throw e
						}

						// With a contact, the new URI goes into that contact's CUSTOM_RINGTONE;
						// without one, it becomes the system default for the type.
						if (contactUri != null) {
							resolver.update(
								contactUri,
								ContentValues(1).apply {
									put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString())
								},
								null,
								null
							)
						} else {
							RingtoneManager.setActualDefaultRingtoneUri(this, type, uri)
						}
					}

					// Any exception, a read or write IOException included, leaves it false.
					inserted = true
				} catch (e: Exception) {
					Logger.error("Generic error", e)
				}
			}

			return inserted
		}

		// Copies the file into the app's external files dir and registers it by path
		private fun Context.insertLegacy(
			file: File,
			v: ContentValues,
			type: Int,
			contactUri: Uri?
		): Boolean {
			// Any type other than ringtone or notification goes to the alarms directory.
			val externalDir = getExternalFilesDir(
				when (type) {
					RingtoneManager.TYPE_RINGTONE -> Environment.DIRECTORY_RINGTONES
					RingtoneManager.TYPE_NOTIFICATION -> Environment.DIRECTORY_NOTIFICATIONS
					else -> Environment.DIRECTORY_ALARMS
				}
			)

			// Files already in the directory are deleted first, because copyTo without overwrite
			// throws when the target name exists.
			val target = externalDir?.also {
				it.listFiles()?.forEach(File::delete)
			}?.let {
				File(it, file.name).also { f -> file.copyTo(f) }
			}

			// A null external dir or a missing content URI for the path makes the result false.
			return target?.let {
				val contentUri = MediaStore.Audio.Media.getContentUriForPath(it.absolutePath)

				// Removes any MediaStore row already pointing at the copied path, so the path is
				// not registered twice.
				contentUri?.let { u ->
					contentResolver.delete(
						u,
						MediaStore.MediaColumns.DATA + " = \"" + it.absolutePath + "\"",
						null
					)

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						v.put(MediaStore.MediaColumns.DATA, it.absolutePath)
					}

					val uri = contentResolver.insert(u, v)

					if (uri == null) {
						false
					} else {
						if (contactUri != null) {
							contentResolver.update(
								contactUri,
								ContentValues(1).apply {
									put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString())
								},
								null,
								null
							)
						} else {
							RingtoneManager.setActualDefaultRingtoneUri(this, type, uri)
						}

						true
					}
				} ?: false
			} ?: false
		}
	}

	/**
	 * Tells the caller to obtain write-settings permission before a system default can be set.
	 */
	class SettingsPermissionException : Exception()
}
