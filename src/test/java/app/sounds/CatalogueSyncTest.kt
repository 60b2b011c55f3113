/*
 * Runs the catalogue sync end to end against BackendStandIn, which serves a per-test copy of the
 * stub data, so tests may edit or delete backend files. Each test builds its repositories through
 * DataSourceModule on one lazily opened database and runs SynchronizeSoundsUseCase once or twice.
 * It then checks the stored sounds, speakers and seasons and the files copied into app storage.
 * The cases are a first sync, a changed catalogue, a stopped backend, a locale with no catalogue
 * and a missing mp3.
 */
package app.sounds

import android.content.Context
import app.di.DataSourceModule
import app.di.DatabaseModule
import app.model.Season
import app.network.KmmHttpClient
import app.preferences.PreferencesRepository
import app.seasons.SeasonsRepository
import app.sounds2.SynchronizeSoundsUseCase
import app.speakers.SpeakersRepository
import app.storage.FileUtils
import backend.BackendStandIn
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import response.RemoteSoundResponse

/**
 * The catalogue sync against the backend stand-in, through the classes as DataSourceModule and the
 * use cases join them.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueSyncTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var data: File
    private lateinit var standIn: BackendStandIn
    private lateinit var context: Context
    private val module = DataSourceModule()
    private lateinit var http: KmmHttpClient
    private lateinit var preferences: PreferencesRepository
    private lateinit var sounds: SoundsRepository
    /**
     * The database is lazy so it opens only after setUp has assigned context.
     */
    private val db by lazy { DatabaseModule().provideDatabase(context) }

    @Before
    fun setUp() {
        data = folder.newFolder("backend")
        File("stubs/backend/data").copyRecursively(data)
        standIn = BackendStandIn(data)
        context = RuntimeEnvironment.getApplication()
        FileUtils.setAppContext(context)
        http = KmmHttpClient(standIn.baseUrl)
        preferences = module.providePreferencesRepository(
            context,
            module.provideLocalPreferencesDataSource(module.provideSettings(context)),
            module.provideRemotePreferencesDataSource(http),
        )
        sounds = module.provideSoundsRepository(
            context,
            module.provideSoundsLocalDataSource(db),
            module.provideSoundsRemoteDataSource(APP_PATH, http),
        )
    }

    @After
    fun tearDown() = standIn.close()

    /**
     * The locale selects the catalogue directory the sync downloads, for example en/sounds.json.
     */
    private fun sync(locale: String = "en") = runBlocking { SynchronizeSoundsUseCase(locale, preferences, sounds)() }

    private fun allSounds() = runBlocking { sounds.observeAllSounds().first() }

    private fun backendFile(path: String) = File(data, path)

    private fun speakersRepository() = module.provideSpeakersRepository(
        context, APP_PATH, "en",
        module.provideSpeakersRemoteDataSource(http),
        module.provideSpeakersLocalDataSource(db),
    )

    @Test
    fun syncFillsTheDatabaseAndCachesEachMp3() {
        sync()

        val stored = allSounds()
        // Sounds are compared in the order observeAllSounds emits them, which here is alphabetical
        // by name.
        assertEquals(listOf("Back in my day", "Good night", "Hello", "Homework"), stored.map { it.name })
        val hello = stored.single { it.id == "hello" }
        assertEquals("Narrator", hello.speaker)
        assertEquals(2, hello.weight)
        assertEquals("S01E01", hello.context)
        stored.forEach { sound ->
            assertTrue(sound.isPlayable())
            // Each cached file must equal the backend's mp3 byte for byte.
            assertTrue(backendFile("$APP_PATH/sounds/${sound.id}.mp3").readBytes().contentEquals(File(sound.path!!).readBytes()))
        }
        // A complete sync records the catalogue version.
        assertTrue(runBlocking { preferences.isDatabaseUpToDate() })
    }

    @Test
    fun speakersSyncWithTheirColoursAndImages() {
        sync()
        val repository = speakersRepository()

        val speakers = runBlocking {
            // Speaker images arrive after the list itself, so the test waits up to 30 s for all
            // three speakers to have an image path.
            withTimeout(30_000) { repository.getCachedSpeakers().first { list -> list.size == 3 && list.all { it.imagePath != null } } }
        }
        val narrator = speakers.single { it.name == "Narrator" }
        assertEquals("#1E88E5", narrator.color)
        assertEquals(-1 to -16777216, narrator.lightColor to narrator.darkColor)
        assertTrue(backendFile("$APP_PATH/speakers/sp_1.png").readBytes().contentEquals(File(narrator.imagePath!!).readBytes()))
        // The main speakers are counted from the sounds that name them.
        assertEquals("Narrator", runBlocking { repository.getSpeakers().first() }.first().name)
    }

    @Test
    fun aFetchedSoundIsShortenedToItsShortestSentence() {
        val text = "Back in my day we walked to school. Uphill. Both ways, in the snow, every day."
        // "Uphill." is the shortest of the three sentences, so it becomes the short description.
        assertEquals("Uphill.", RemoteSoundMapper().mapToDomain(RemoteSoundResponse(res = "my_day", description = text)).shortDescription)
    }

    @Test
    fun seasonsComeFromTheSoundsWithCountsAndPictures() {
        sync()
        val repository = SeasonsRepository(APP_PATH, module.provideSeasonsLocalDataSource(db), module.provideSeasonsRemoteDataSource(http))

        assertEquals(listOf(Season(1, 2), Season(2, 2)), runBlocking { repository.getSeasons().first() })
        val picture = File(context.cacheDir, "seasons/s02.png")
        // The picture is written in the background, so the test polls every 50 ms, for up to 30 s,
        // until the file exists and is non-empty.
        runBlocking { withTimeout(30_000) { while (!picture.exists() || picture.length() == 0L) delay(50) } }
        assertTrue(backendFile("$APP_PATH/seasons/s02.png").readBytes().contentEquals(picture.readBytes()))
    }

    @Test
    fun secondSyncUpdatesInsertsAndDeletesRowsAndFiles() {
        sync()
        // This is captured before the second sync so the test can check that the removed sound's
        // file gets deleted.
        val goneFile = File(allSounds().single { it.id == "good_night" }.path!!)
        // A local favourite flag must survive the backend update of the same sound.
        runBlocking { sounds.updateSound(allSounds().single { it.id == "hello" }.copy(isFavorite = true)) }
        // The backend's catalogue changes: a new version, one sound renamed, one gone, one new.
        backendFile("$APP/version.json").writeText("""{"version": 2}""")
        val soundsJson = backendFile("$APP/en/sounds.json")
        soundsJson.writeText(
            soundsJson.readText()
                .replace("\"Hello\"", "\"Hello again\"")
                .replace("\"good_night\"", "\"new_one\"")
        )
        // The new sound needs a backend mp3 to become playable, so hello's file is reused for it.
        backendFile("$APP_PATH/sounds/hello.mp3").copyTo(backendFile("$APP_PATH/sounds/new_one.mp3"))

        sync()

        val stored = allSounds().associateBy { it.id }
        assertEquals(setOf("hello", "homework", "my_day", "new_one"), stored.keys)
        assertEquals("Hello again", stored.getValue("hello").name)
        assertTrue(stored.getValue("hello").isFavorite)
        assertTrue(stored.getValue("new_one").isPlayable())
        assertFalse(goneFile.exists())
    }

    @Test
    fun syncWithTheStandInStoppedLeavesTheLocalData() {
        sync()
        speakersRepository()
        val speakersBefore = runBlocking {
            withTimeout(30_000) { speakersRepository().getCachedSpeakers().first { it.size == 3 && it.all { s -> s.imagePath != null } } }
        }
        val before = allSounds()
        standIn.close()

        sync()
        val repository = speakersRepository()
        // The short pause lets any work started by the new repository settle before the
        // comparison.
        runBlocking { delay(500) }

        assertEquals(before, allSounds())
        assertEquals(speakersBefore, runBlocking { repository.getCachedSpeakers().first() })
    }

    @Test
    fun failedCatalogueDownloadRecordsNoVersion() {
        // The stand-in has no catalogue in this language, though version.php answers.
        sync(locale = "de")

        // Because no version was recorded, the English sync that follows does not skip the
        // download and stores all four sounds.
        assertTrue(allSounds().isEmpty())
        assertFalse(runBlocking { preferences.isDatabaseUpToDate() })
        sync()
        assertEquals(4, allSounds().size)
    }

    @Test
    fun missingMp3LeavesThatSoundUncachedAndTheOthersCached() {
        backendFile("$APP_PATH/sounds/hello.mp3").delete()

        sync()

        val stored = allSounds().associateBy { it.id }
        // The sound is stored anyway, with a null path, while the others stay cached.
        assertNull(stored.getValue("hello").path)
        assertFalse(stored.getValue("hello").isPlayable())
        assertTrue(stored.getValue("homework").isPlayable())
    }

    /**
     * APP names the directory holding version.json and the per-locale sounds.json. APP_PATH names
     * the media directory for sounds, speakers and seasons.
     */
    private companion object {
        const val APP = "fr.lannevo.south_park"
        const val APP_PATH = "south_park"
    }
}
