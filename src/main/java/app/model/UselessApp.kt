package app.model

data class UselessApp(
	val packageName: String,
	val title: String,
	val subtitle: String,
	val upcoming: Boolean,
	val colorAsString: String
) {
	/**
	 * The last dot-separated segment names the banner, so "com.example.app" gives
	 * "$baseUrl/soundboxes/banners/app.png".
	 */
	fun bannerUrl(baseUrl: String) = packageName.split(".").lastOrNull()
		?.let { "$baseUrl/soundboxes/banners/$it.png" }
}
