package app.compose

import e1.c0_2
import fg.p_2
import fg.q_2
import m0.d_2
import m0.j0_2
import m0.k0_2
import m0.l0_2
import o0.i_2
import o0.v1_2
import tf.g0_2
import v0.c_2
import y.b0_2
import y.h0_2
import y.z_2
import z0.f_2

// `changed` carries the caller's change bits, `defaults` marks the arguments that were left out.
fun TopBar(
    title: p_2<i_2, Int, g0_2>,
    modifier: f_2?,
    navigationIcon: p_2<i_2, Int, g0_2>?,
    actions: q_2<h0_2, i_2, Int, g0_2>?,
    colors: j0_2?,
    contentPadding: b0_2,
    scrollBehavior: l0_2?,
    composer: i_2,
    changed: Int,
    defaults: Int,
) {
    // Each argument owns a 3-bit slot from bit 1: title 0xe, modifier 0x70, navigationIcon 0x380,
    // actions 0x1c00, colors 0xe000, contentPadding 0x70000, scrollBehavior 0x380000. Bit 0 marks
    // a restart call.
    var dirty = changed
    val restartComposer = composer.q(-1701666965)
    if (defaults and 1 != 0) {
        dirty = changed or 6
    } else if (changed and 0xe == 0) {
        // A slot holds 2 when O is false, 4 when it is true, and 6 when the argument was left out.
        dirty = (if (restartComposer.O(title)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    var modifierArg = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if (changed and 0x70 == 0) {
        dirty = dirty or (if (restartComposer.O(modifier)) 32 else 16)
    }
    val navigationIconDefault = defaults and 4
    var navigationIconArg = navigationIcon
    if (navigationIconDefault != 0) {
        dirty = dirty or 0x180
    } else if (changed and 0x380 == 0) {
        dirty = dirty or (if (restartComposer.O(navigationIcon)) 256 else 128)
    }
    val actionsDefault = defaults and 8
    var actionsArg = actions
    if (actionsDefault != 0) {
        dirty = dirty or 0xc00
    } else if (changed and 0x1c00 == 0) {
        dirty = dirty or (if (restartComposer.O(actions)) 2048 else 1024)
    }
    var colorsArg = colors
    // colors has no slot value for a left-out argument: a defaulted colors gets 8192 and is never
    // passed to O.
    if (changed and 0xe000 == 0) {
        dirty = dirty or (if (defaults and 0x10 == 0 && restartComposer.O(colors)) 16384 else 8192)
    }
    if (defaults and 0x20 != 0) {
        dirty = dirty or 196608
    } else if (changed and 0x70000 == 0) {
        dirty = dirty or (if (restartComposer.O(contentPadding)) 131072 else 65536)
    }
    val scrollBehaviorDefault = defaults and 0x40
    var scrollBehaviorArg = scrollBehavior
    if (scrollBehaviorDefault != 0) {
        dirty = dirty or 0x180000
    } else if (changed and 0x380000 == 0) {
        dirty = dirty or (if (restartComposer.O(scrollBehavior)) 1048576 else 524288)
    }
    // Skipping needs bit 0 clear and each slot's low bit set and high bit clear, so 2 or 6 pass
    // and 4 fails.
    if (dirty and 0x2db6db xor 0x92492 == 0 && restartComposer.t()) {
        restartComposer.z()
    } else {
        restartComposer.p()
        // On a restart call (bit 0 set) with F() false, defaults are not filled again and the
        // captured arguments are reused.
        if (changed and 1 != 0 && !restartComposer.F()) {
            restartComposer.z()
            if (defaults and 0x10 != 0) {
                // The colors slot is cleared whenever colors was defaulted, on both paths.
                dirty = dirty and 0xe000.inv()
            }
        } else {
            if (modifierDefault != 0) {
                modifierArg = f_2.M
            }
            if (navigationIconDefault != 0) {
                navigationIconArg = TopBarSlots.titleLambda
            }
            if (actionsDefault != 0) {
                actionsArg = TopBarSlots.bodyLambda
            }
            if (defaults and 0x10 != 0) {
                // 31 leaves the first five arguments to their defaults.
                colorsArg = k0_2.a_5.f(0L, 0L, 0L, 0L, 0L, restartComposer, 262144, 31)
                dirty = dirty and 0xe000.inv()
            }
            scrollBehaviorArg = if (scrollBehaviorDefault != 0) null else scrollBehavior
        }
        val finalDirty = dirty
        restartComposer.N()
        // An absent scrollBehavior reads as 0.0f. The colors slot moves down, e.g. 0xe000 shr 9 =
        // 0x70.
        val containerColor = readColor(
            colorsArg!!.d(scrollBehaviorArg?.e() ?: 0.0f, restartComposer, finalDirty shr 9 and 0x70)
        )
        val navigationIconValue = navigationIconArg
        val actionsValue = actionsArg
        val colorsValue = colorsArg
        val scrollBehaviorValue = scrollBehaviorArg
        // modifier's slot is dropped and scrollBehavior's moves down: 0x380000 shr 3 = 0x70000,
        // matching d's argument order.
        val content = c_2.b(restartComposer, -819895012, true) { innerComposer: i_2, innerChanged: Int ->
            if (innerChanged and 0xb xor 2 == 0 && innerComposer.t()) {
                innerComposer.z()
            } else {
                d_2.d(
                    title,
                    z_2.h(f_2.M, contentPadding),
                    navigationIconValue,
                    actionsValue,
                    colorsValue,
                    scrollBehaviorValue,
                    innerComposer,
                    (finalDirty and 0xe) or (finalDirty and 0x380) or (finalDirty and 0x1c00) or
                        (0xe000 and finalDirty) or (finalDirty shr 3 and 0x70000),
                    0
                )
            }
        }
        // 0x70 shr 3 = 0xe gives modifier the first slot, and 0xc00000 fills the eighth (content).
        // 122 sets bits 1, 3–6, defaulting null, 0L, 0.0f, 0.0f and null.
        m0.h0_2.a(
            modifierArg,
            null,
            containerColor,
            0L,
            0.0f,
            0.0f,
            null,
            content as p_2<i_2, Int, g0_2>,
            restartComposer,
            (finalDirty shr 3 and 0xe) or 0xc00000,
            122
        )
    }
    // The restart passes the resolved arguments with bit 0 set, so line 174 can recognise it.
    val scope = restartComposer.x()
    if (scope != null) {
        val modifierValue = modifierArg
        val navigationIconValue = navigationIconArg
        val actionsValue = actionsArg
        val colorsValue = colorsArg
        val scrollBehaviorValue = scrollBehaviorArg
        scope.a { nextComposer: i_2, _: Int ->
            TopBar(
                title,
                modifierValue,
                navigationIconValue,
                actionsValue,
                colorsValue,
                contentPadding,
                scrollBehaviorValue,
                nextComposer,
                changed or 1,
                defaults
            )
        }
    }
}

private fun readColor(state: v1_2<c0_2>): Long = state.value.u()
