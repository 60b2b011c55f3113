package app.theme

import e1.e0_2

/**
 * Each slot is a 0xAARRGGBB literal passed through e0_2.d. Several slots share the same literal,
 * for example 02, 06, 10 and 15, but each has its own name. Editing one slot therefore never
 * changes the others.
 */
private val colorSlot01: Long = e0_2.d(0xFF006685)
private val colorSlot02: Long = e0_2.d(0xFFFFFFFF)
private val colorSlot03: Long = e0_2.d(0xFFBBE9FF)
private val colorSlot04: Long = e0_2.d(0xFF001F2A)
private val colorSlot05: Long = e0_2.d(0xFFA53751)
private val colorSlot06: Long = e0_2.d(0xFFFFFFFF)
private val colorSlot07: Long = e0_2.d(0xFFFFDADF)
private val colorSlot08: Long = e0_2.d(0xFF3F0012)
private val colorSlot09: Long = e0_2.d(0xFF666000)
private val colorSlot10: Long = e0_2.d(0xFFFFFFFF)
private val colorSlot11: Long = e0_2.d(0xFFF1E73C)
private val colorSlot12: Long = e0_2.d(0xFF1F1C00)
private val colorSlot13: Long = e0_2.d(0xFFBA1B1B)
private val colorSlot14: Long = e0_2.d(0xFFFFDAD4)
private val colorSlot15: Long = e0_2.d(0xFFFFFFFF)
private val colorSlot16: Long = e0_2.d(0xFF410001)
private val colorSlot17: Long = e0_2.d(0xFFFBFCFE)
private val colorSlot18: Long = e0_2.d(0xFF191C1E)
private val colorSlot19: Long = e0_2.d(0xFFFBFCFE)
private val colorSlot20: Long = e0_2.d(0xFF191C1E)
private val colorSlot21: Long = e0_2.d(0xFFDCE3E8)
private val colorSlot22: Long = e0_2.d(0xFF40484C)
private val colorSlot23: Long = e0_2.d(0xFF70787D)
private val colorSlot24: Long = e0_2.d(0xFFF0F1F3)
private val colorSlot25: Long = e0_2.d(0xFF2F3132)
private val colorSlot26: Long = e0_2.d(0xFF64D3FF)
private val colorSlot27: Long = e0_2.d(0xFF003547)
private val colorSlot28: Long = e0_2.d(0xFF004D65)
private val colorSlot29: Long = e0_2.d(0xFFBBE9FF)
private val colorSlot30: Long = e0_2.d(0xFFFFB2BF)
private val colorSlot31: Long = e0_2.d(0xFF660325)
private val colorSlot32: Long = e0_2.d(0xFF851F3A)
private val colorSlot33: Long = e0_2.d(0xFFFFDADF)
private val colorSlot34: Long = e0_2.d(0xFFD4CB1A)
private val colorSlot35: Long = e0_2.d(0xFF353100)
private val colorSlot36: Long = e0_2.d(0xFF4D4800)
private val colorSlot37: Long = e0_2.d(0xFFF1E73C)
private val colorSlot38: Long = e0_2.d(0xFFFFB4A9)
private val colorSlot39: Long = e0_2.d(0xFF930006)
private val colorSlot40: Long = e0_2.d(0xFF680003)
private val colorSlot41: Long = e0_2.d(0xFFFFDAD4)
private val colorSlot42: Long = e0_2.d(0xFF191C1E)
private val colorSlot43: Long = e0_2.d(0xFFE1E2E4)
private val colorSlot44: Long = e0_2.d(0xFF191C1E)
private val colorSlot45: Long = e0_2.d(0xFFE1E2E4)
private val colorSlot46: Long = e0_2.d(0xFF40484C)
private val colorSlot47: Long = e0_2.d(0xFFC0C7CC)
private val colorSlot48: Long = e0_2.d(0xFF8A9297)
private val colorSlot49: Long = e0_2.d(0xFF191C1E)
private val colorSlot50: Long = e0_2.d(0xFFE1E2E4)
private val colorSlot51: Long = e0_2.d(0xFF64D2FF)
private val colorSlot52: Long = e0_2.d(0xFFBA1B1B)

/**
 * Each public getter returns the private slot with the same number. Renumbering or reordering the
 * slots above changes what these getters return. The getters appear in no numeric order, so check
 * each pairing by its number rather than by its position. A new slot stays private until a
 * matching getter is added here.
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
