package app.compose

import fg.p_2
import fg.q_2
import o0.i_2
import tf.g0_2
import v0.c_2
import y.h0_2

// Empty default contents for the navigation icon and actions slots of TopBar.
object TopBarSlots {

    /**
     * Default for TopBar's navigationIcon. It emits nothing; when not skipping it does no work.
     */
    val titleLambda: p_2<i_2, Int, g0_2> = c_2.c(
        -985534295,
        false
    ) { composer: i_2, changed: Int ->
        if (changed and 0xb xor 2 == 0 && composer.t()) {
            composer.z()
        }
    } as p_2<i_2, Int, g0_2>

    /**
     * Default for TopBar's actions. It emits nothing; the skip test checks bit 4 and bits 0 and 6.
     */
    val bodyLambda: q_2<h0_2, i_2, Int, g0_2> = c_2.c(
        -985533602,
        false
    ) { scope: h0_2, composer: i_2, changed: Int ->
        if (changed and 0x51 xor 0x10 == 0 && composer.t()) {
            composer.z()
        }
    } as q_2<h0_2, i_2, Int, g0_2>
}
