/*
 * Stand-in for androidx.constraintlayout:constraintlayout-compose, which Maven Central does not serve (only Google's
 * repository does, which is out of reach here). It holds just the members the settings screens call: ConstraintLayout,
 * createRefs, Modifier.constrainAs with top/bottom/start/end.linkTo and height/width as Dimension.wrapContent or
 * fillToConstraints. A child linked on both sides is centred between its anchors, or stretched between them with
 * fillToConstraints; linked on one side, it sits against that anchor. Margins are added to the link.
 */
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How a child is sized along one axis. */
class Dimension private constructor(internal val fill: Boolean) {
    companion object {
        val wrapContent = Dimension(false)
        val fillToConstraints = Dimension(true)
    }
}

/** A side of a child (or of the parent): top/start = 0, bottom/end = 1. */
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val side: Int)

class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val side: Int)

class ConstrainedLayoutReference internal constructor(internal val index: Int) {
    val top = HorizontalAnchor(this, 0)
    val bottom = HorizontalAnchor(this, 1)
    val start = VerticalAnchor(this, 0)
    val end = VerticalAnchor(this, 1)
    internal var topLink: Pair<HorizontalAnchor, Dp>? = null
    internal var bottomLink: Pair<HorizontalAnchor, Dp>? = null
    internal var startLink: Pair<VerticalAnchor, Dp>? = null
    internal var endLink: Pair<VerticalAnchor, Dp>? = null
    internal var height = Dimension.wrapContent
    internal var width = Dimension.wrapContent
}

class ConstrainedLayoutReferences internal constructor(private val refs: List<ConstrainedLayoutReference>) {
    operator fun component1() = refs[0]
    operator fun component2() = refs[1]
    operator fun component3() = refs[2]
    operator fun component4() = refs[3]
}

class HorizontalAnchorable internal constructor(private val set: (Pair<HorizontalAnchor, Dp>) -> Unit) {
    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) = set(anchor to margin)
}

class VerticalAnchorable internal constructor(private val set: (Pair<VerticalAnchor, Dp>) -> Unit) {
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) = set(anchor to margin)
}

class ConstrainScope internal constructor(private val ref: ConstrainedLayoutReference, val parent: ConstrainedLayoutReference) {
    val top = HorizontalAnchorable { ref.topLink = it }
    val bottom = HorizontalAnchorable { ref.bottomLink = it }
    val start = VerticalAnchorable { ref.startLink = it }
    val end = VerticalAnchorable { ref.endLink = it }
    var height: Dimension
        get() = ref.height
        set(value) {
            ref.height = value
        }
    var width: Dimension
        get() = ref.width
        set(value) {
            ref.width = value
        }
}

class ConstraintLayoutScope internal constructor() {
    internal val parent = ConstrainedLayoutReference(-1)
    internal val refs = mutableListOf<ConstrainedLayoutReference>()

    /**
     * Each call makes exactly four references, and destructuring stops at component4, while the
     * library's createRefs allows up to sixteen.
     */
    fun createRefs(): ConstrainedLayoutReferences =
        ConstrainedLayoutReferences(List(4) { ConstrainedLayoutReference(refs.size + it) }.also { refs.addAll(it) })

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        ConstrainScope(ref, parent).constrainBlock()
        return layoutId(ref)
    }
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    scope.refs.clear()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val children = measurables.map { it to (it.layoutId as ConstrainedLayoutReference) }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else 0
        // In this stub, fillToConstraints on width takes the full layout width whatever the start
        // and end anchors are, unlike the library, which stretches the child between its anchors.
        fun widthOf(ref: ConstrainedLayoutReference) = if (ref.width.fill && width > 0) loose.copy(minWidth = width, maxWidth = width) else loose
        // Stretched heights need both anchors placed first; the others are measured at once (each child only once).
        val stretched = { ref: ConstrainedLayoutReference -> ref.height.fill && constraints.hasBoundedHeight }
        val placeables = HashMap<ConstrainedLayoutReference, Placeable>()
        for ((m, ref) in children) if (!stretched(ref)) placeables[ref] = m.measure(widthOf(ref))
        val layoutWidth = if (width > 0) width else placeables.values.maxOfOrNull { it.width } ?: 0
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else placeables.values.sumOf { it.height }
        val tops = HashMap<ConstrainedLayoutReference, Int>()
        fun anchorY(anchor: HorizontalAnchor): Int? = when {
            anchor.ref === scope.parent -> if (anchor.side == 0) 0 else height
            anchor.side == 0 -> tops[anchor.ref]
            else -> tops[anchor.ref]?.plus(placeables.getValue(anchor.ref).height)
        }
        repeat(children.size) {
            for ((m, ref) in children) {
                if (ref in tops) continue
                val top = ref.topLink?.let { (anchor, margin) -> anchorY(anchor)?.plus(margin.roundToPx()) }
                val bottom = ref.bottomLink?.let { (anchor, margin) -> anchorY(anchor)?.minus(margin.roundToPx()) }
                if ((ref.topLink != null && top == null) || (ref.bottomLink != null && bottom == null)) continue
                val p = placeables[ref] ?: (((bottom ?: height) - (top ?: 0)).coerceAtLeast(0)).let {
                    m.measure(widthOf(ref).copy(minHeight = it, maxHeight = it))
                }.also { placeables[ref] = it }
                tops[ref] = when {
                    top != null && bottom != null -> top + (bottom - top - p.height) / 2
                    bottom != null -> bottom - p.height
                    else -> top ?: 0
                }
            }
        }
        layout(layoutWidth, height) {
            for ((_, ref) in children) {
                val p = placeables[ref] ?: continue
                // In this stub, horizontal links only choose a side: both links centre the child
                // in the whole layout width, and an end link alone aligns it right. The named
                // anchor and any start or end margin are ignored, whereas the library places the
                // child against the named anchor plus its margin.
                val x = when {
                    ref.startLink != null && ref.endLink != null -> (layoutWidth - p.width) / 2
                    ref.endLink != null -> layoutWidth - p.width
                    else -> 0
                }
                p.place(x, tops[ref] ?: 0)
            }
        }
    }
}
