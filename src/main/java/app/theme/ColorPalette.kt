/*
 * Turns 52 ARGB literals into packed Compose colour values, exposes many of them as raw Long
 * getters, and builds the light and dark Material 3 colour schemes from slots 01-25 and 26-50.
 * Every slot is stored as the Long bits of Color.value rather than as a Color, so each use must
 * convert back. slot() does this for the schemes, and callers of the getters must do the same. All
 * values are top-level vals, computed once and never changed afterwards.
 */
package app.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Each slot is a 0xAARRGGBB literal passed through Color, kept as its packed value. Several slots share the same literal,
 * for example 02, 06, 10 and 15, but each has its own name. Editing one slot therefore never
 * changes the others.
 */
private val colorSlot01: Long = Color(0xFF006685).value.toLong()
/**
 * For an sRGB literal, Color keeps the 0xAARRGGBB bits in the upper half of its packed value. This
 * slot therefore holds 0xFFFFFFFF00000000, a negative Long, not 0xFFFFFFFF, so comparing a slot or
 * getter with a hex literal never matches.
 */
private val colorSlot02: Long = Color(0xFFFFFFFF).value.toLong()
private val colorSlot03: Long = Color(0xFFBBE9FF).value.toLong()
private val colorSlot04: Long = Color(0xFF001F2A).value.toLong()
private val colorSlot05: Long = Color(0xFFA53751).value.toLong()
private val colorSlot06: Long = Color(0xFFFFFFFF).value.toLong()
private val colorSlot07: Long = Color(0xFFFFDADF).value.toLong()
private val colorSlot08: Long = Color(0xFF3F0012).value.toLong()
private val colorSlot09: Long = Color(0xFF666000).value.toLong()
private val colorSlot10: Long = Color(0xFFFFFFFF).value.toLong()
private val colorSlot11: Long = Color(0xFFF1E73C).value.toLong()
private val colorSlot12: Long = Color(0xFF1F1C00).value.toLong()
private val colorSlot13: Long = Color(0xFFBA1B1B).value.toLong()
private val colorSlot14: Long = Color(0xFFFFDAD4).value.toLong()
private val colorSlot15: Long = Color(0xFFFFFFFF).value.toLong()
private val colorSlot16: Long = Color(0xFF410001).value.toLong()
private val colorSlot17: Long = Color(0xFFFBFCFE).value.toLong()
private val colorSlot18: Long = Color(0xFF191C1E).value.toLong()
private val colorSlot19: Long = Color(0xFFFBFCFE).value.toLong()
private val colorSlot20: Long = Color(0xFF191C1E).value.toLong()
private val colorSlot21: Long = Color(0xFFDCE3E8).value.toLong()
private val colorSlot22: Long = Color(0xFF40484C).value.toLong()
private val colorSlot23: Long = Color(0xFF70787D).value.toLong()
private val colorSlot24: Long = Color(0xFFF0F1F3).value.toLong()
private val colorSlot25: Long = Color(0xFF2F3132).value.toLong()
private val colorSlot26: Long = Color(0xFF64D3FF).value.toLong()
private val colorSlot27: Long = Color(0xFF003547).value.toLong()
private val colorSlot28: Long = Color(0xFF004D65).value.toLong()
private val colorSlot29: Long = Color(0xFFBBE9FF).value.toLong()
private val colorSlot30: Long = Color(0xFFFFB2BF).value.toLong()
private val colorSlot31: Long = Color(0xFF660325).value.toLong()
private val colorSlot32: Long = Color(0xFF851F3A).value.toLong()
private val colorSlot33: Long = Color(0xFFFFDADF).value.toLong()
private val colorSlot34: Long = Color(0xFFD4CB1A).value.toLong()
private val colorSlot35: Long = Color(0xFF353100).value.toLong()
private val colorSlot36: Long = Color(0xFF4D4800).value.toLong()
private val colorSlot37: Long = Color(0xFFF1E73C).value.toLong()
private val colorSlot38: Long = Color(0xFFFFB4A9).value.toLong()
private val colorSlot39: Long = Color(0xFF930006).value.toLong()
private val colorSlot40: Long = Color(0xFF680003).value.toLong()
private val colorSlot41: Long = Color(0xFFFFDAD4).value.toLong()
private val colorSlot42: Long = Color(0xFF191C1E).value.toLong()
private val colorSlot43: Long = Color(0xFFE1E2E4).value.toLong()
private val colorSlot44: Long = Color(0xFF191C1E).value.toLong()
private val colorSlot45: Long = Color(0xFFE1E2E4).value.toLong()
private val colorSlot46: Long = Color(0xFF40484C).value.toLong()
private val colorSlot47: Long = Color(0xFFC0C7CC).value.toLong()
private val colorSlot48: Long = Color(0xFF8A9297).value.toLong()
private val colorSlot49: Long = Color(0xFF191C1E).value.toLong()
private val colorSlot50: Long = Color(0xFFE1E2E4).value.toLong()
/**
 * Slot 51 feeds neither scheme; within this file it is read only through getColorSlot51.
 */
private val colorSlot51: Long = Color(0xFF64D2FF).value.toLong()
private val colorSlot52: Long = Color(0xFFBA1B1B).value.toLong()

/**
 * Each getter returns the packed Long unchanged, not a Color. Rebuild it with
 * Color(value.toULong()) as slot() does. Color(Long) would read it as 0xAARRGGBB and keep only the
 * low 32 bits, which are zero here, giving fully transparent black. Not every slot has a getter:
 * 01-04, 17, 18, 28, 42 and 44 are used only by the schemes.
 */
val getColorSlot15: Long
  get() = colorSlot15

val getColorSlot16: Long
  get() = colorSlot16

val getColorSlot06: Long
  get() = colorSlot06

val getColorSlot08: Long
  get() = colorSlot08

val getColorSlot20: Long
  get() = colorSlot20

val getColorSlot21: Long
  get() = colorSlot21


val getColorSlot10: Long
  get() = colorSlot10

val getColorSlot12: Long
  get() = colorSlot12

val getColorSlot23: Long
  get() = colorSlot23


val getColorSlot05: Long
  get() = colorSlot05

val getColorSlot07: Long
  get() = colorSlot07

val getColorSlot19: Long
  get() = colorSlot19

val getColorSlot11: Long
  get() = colorSlot11

val getColorSlot09: Long
  get() = colorSlot09

val getColorSlot51: Long
  get() = colorSlot51

val getColorSlot38: Long
  get() = colorSlot38

val getColorSlot22: Long
  get() = colorSlot22

val getColorSlot39: Long
  get() = colorSlot39


val getColorSlot49: Long
  get() = colorSlot49

val getColorSlot50: Long
  get() = colorSlot50

val getColorSlot43: Long
  get() = colorSlot43

val getColorSlot40: Long
  get() = colorSlot40

val getColorSlot41: Long
  get() = colorSlot41


val getColorSlot27: Long
  get() = colorSlot27

val getColorSlot29: Long
  get() = colorSlot29

val getColorSlot31: Long
  get() = colorSlot31

val getColorSlot33: Long
  get() = colorSlot33

val getColorSlot45: Long
  get() = colorSlot45

val getColorSlot47: Long
  get() = colorSlot47

val getColorSlot35: Long
  get() = colorSlot35

val getColorSlot37: Long
  get() = colorSlot37

val getColorSlot48: Long
  get() = colorSlot48

val getColorSlot26: Long
  get() = colorSlot26

val getColorSlot30: Long
  get() = colorSlot30

val getColorSlot32: Long
  get() = colorSlot32

val getColorSlot46: Long
  get() = colorSlot46

val getColorSlot34: Long
  get() = colorSlot34

val getColorSlot36: Long
  get() = colorSlot36

val getColorSlot13: Long
  get() = colorSlot13

val getColorSlot14: Long
  get() = colorSlot14

val getColorSlot24: Long
  get() = colorSlot24

val getColorSlot25: Long
  get() = colorSlot25

/**
 * Color(ULong) treats its argument as an already packed value, so toULong restores exactly the
 * colour the slot was built from. For example, colorSlot02 comes back equal to Color(0xFFFFFFFF).
 * Passing the Long to the Color(Long) overload instead would reinterpret the bits as ARGB and give
 * transparent black for every slot.
 */
private fun slot(packed: Long) = Color(packed.toULong())

/**
 * The slots in Material Theme Builder's order: 01-25 the light scheme, 26-50 the dark one.
 */
internal val lightScheme = lightColorScheme(
  primary = slot(colorSlot01), onPrimary = slot(colorSlot02),
  primaryContainer = slot(colorSlot03), onPrimaryContainer = slot(colorSlot04),
  secondary = slot(colorSlot05), onSecondary = slot(colorSlot06),
  secondaryContainer = slot(colorSlot07), onSecondaryContainer = slot(colorSlot08),
  tertiary = slot(colorSlot09), onTertiary = slot(colorSlot10),
  tertiaryContainer = slot(colorSlot11), onTertiaryContainer = slot(colorSlot12),
  error = slot(colorSlot13), errorContainer = slot(colorSlot14),
  onError = slot(colorSlot15), onErrorContainer = slot(colorSlot16),
  background = slot(colorSlot17), onBackground = slot(colorSlot18),
  surface = slot(colorSlot19), onSurface = slot(colorSlot20),
  surfaceVariant = slot(colorSlot21), onSurfaceVariant = slot(colorSlot22),
  outline = slot(colorSlot23), inverseOnSurface = slot(colorSlot24), inverseSurface = slot(colorSlot25),
)

/**
 * Reads slots 26-50 role for role in the same order as lightScheme, so a role's light and dark
 * colours sit 25 slots apart, for example primary at 01 and 26. Roles not passed to either
 * builder, such as inversePrimary and surfaceTint, keep the defaults of lightColorScheme and
 * darkColorScheme rather than taking a slot.
 */
internal val darkScheme = darkColorScheme(
  primary = slot(colorSlot26), onPrimary = slot(colorSlot27),
  primaryContainer = slot(colorSlot28), onPrimaryContainer = slot(colorSlot29),
  secondary = slot(colorSlot30), onSecondary = slot(colorSlot31),
  secondaryContainer = slot(colorSlot32), onSecondaryContainer = slot(colorSlot33),
  tertiary = slot(colorSlot34), onTertiary = slot(colorSlot35),
  tertiaryContainer = slot(colorSlot36), onTertiaryContainer = slot(colorSlot37),
  error = slot(colorSlot38), errorContainer = slot(colorSlot39),
  onError = slot(colorSlot40), onErrorContainer = slot(colorSlot41),
  background = slot(colorSlot42), onBackground = slot(colorSlot43),
  surface = slot(colorSlot44), onSurface = slot(colorSlot45),
  surfaceVariant = slot(colorSlot46), onSurfaceVariant = slot(colorSlot47),
  outline = slot(colorSlot48), inverseOnSurface = slot(colorSlot49), inverseSurface = slot(colorSlot50),
)
