// Stands in for ConstraintLayout of constraintlayout-compose (an Android-only library; no desktop build of a matching
// version is served): children constrained to the parent's edges, with margins. A child linked on both sides of an
// axis is centred between the margins; the layout wraps its children.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ConstrainedLayoutReference internal constructor()

/**
 * Destructures into at most four references, so a layout that needs a fifth will not compile
 * against this stub, while the library's createRefs gives more.
 */
class ConstrainedLayoutReferences internal constructor() {
    operator fun component1() = ConstrainedLayoutReference()
    operator fun component2() = ConstrainedLayoutReference()
    operator fun component3() = ConstrainedLayoutReference()
    operator fun component4() = ConstrainedLayoutReference()
}

/** One edge of a child; the parent's edges are its link targets. */
class Anchor internal constructor(private val scope: ConstrainScope?, internal val edge: Int) {
    /**
     * Unlike the library, which links an edge to another child's anchor or to the parent's
     * opposite edge, this stub accepts only the same edge of the parent and throws otherwise.
     */
    fun linkTo(anchor: Anchor, margin: Dp = 0.dp) {
        scope!!.links[edge] = margin
        check(anchor.scope == null && anchor.edge == edge) { "Only links to the same edge of the parent are supported" }
    }
}

class ConstrainScope internal constructor() : ParentDataModifier {
    internal val links = HashMap<Int, Dp>()
    val parent = Parent
    val start = Anchor(this, START)
    val top = Anchor(this, TOP)
    val end = Anchor(this, END)
    val bottom = Anchor(this, BOTTOM)

    override fun Density.modifyParentData(parentData: Any?) = this@ConstrainScope

    object Parent {
        val start = Anchor(null, START)
        val top = Anchor(null, TOP)
        val end = Anchor(null, END)
        val bottom = Anchor(null, BOTTOM)
    }

    internal companion object {
        const val START = 0
        const val TOP = 1
        const val END = 2
        const val BOTTOM = 3
    }
}

class ConstraintLayoutScope internal constructor() {
    fun createRefs() = ConstrainedLayoutReferences()

    /**
     * The reference is ignored, so no child can be anchored to another here, while the library
     * lets siblings link to the reference's edges.
     */
    @Suppress("UNUSED_PARAMETER")
    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        then(ConstrainScope().apply(constrainBlock))
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val children = measurables.map { measurable ->
            val links = (measurable.parentData as? ConstrainScope)?.links.orEmpty().mapValues { it.value.roundToPx() }
            val horizontal = (links[ConstrainScope.START] ?: 0) + (links[ConstrainScope.END] ?: 0)
            val vertical = (links[ConstrainScope.TOP] ?: 0) + (links[ConstrainScope.BOTTOM] ?: 0)
            fun room(max: Int, margins: Int) = if (max == Constraints.Infinity) max else (max - margins).coerceAtLeast(0)
            links to measurable.measure(
                Constraints(maxWidth = room(constraints.maxWidth, horizontal), maxHeight = room(constraints.maxHeight, vertical))
            )
        }
        fun extent(edgeA: Int, edgeB: Int, size: (Int) -> Int) = children.maxOfOrNull { (links, placeable) ->
            (links[edgeA] ?: 0) + (links[edgeB] ?: 0) + size(if (edgeA == ConstrainScope.START) placeable.width else placeable.height)
        } ?: 0
        val width = extent(ConstrainScope.START, ConstrainScope.END) { it }.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = extent(ConstrainScope.TOP, ConstrainScope.BOTTOM) { it }.coerceIn(constraints.minHeight, constraints.maxHeight)
        fun position(links: Map<Int, Int>, first: Int, second: Int, total: Int, size: Int): Int {
            val a = links[first]
            val b = links[second]
            return when {
                a != null && b != null -> a + (total - a - b - size) / 2
                a != null -> a
                b != null -> total - b - size
                else -> 0
            }
        }
        layout(width, height) {
            children.forEach { (links, placeable) ->
                placeable.place(
                    position(links, ConstrainScope.START, ConstrainScope.END, width, placeable.width),
                    position(links, ConstrainScope.TOP, ConstrainScope.BOTTOM, height, placeable.height),
                )
            }
        }
    }
}
