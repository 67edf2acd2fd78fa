/*
 * Implements LayoutCoordinates on a NodeCoordinator, passing most queries to the coordinator's
 * owning LayoutNode. localPositionOf does the mapping. For two coordinates of this class it
 * measures both against their common ancestor, or else against each tree's root, rounding to whole
 * pixels. Other kinds of coordinates go through the root coordinator. localToRoot first shifts the
 * point by calculateOffset, the gap to the root coordinator.
 */
package app.layout

import app.geometry.Offset
import app.geometry.Rect
import kotlin.math.roundToInt
import ui.node.LayoutNode
import ui.node.NodeCoordinator
import ui.units.IntOffset
import ui.units.IntSize

class LayoutCoordinatesImpl(val coordinator: NodeCoordinator) : LayoutCoordinates {
  val owner: LayoutNode
    get() = coordinator.owner

  /**
   * Offset between the root coordinator's space and the space of this coordinate.
   */
  fun calculateOffset(): Offset {
    // Root origin as seen from this coordinate, minus root origin as seen from the owner node.
    val nodeCoordinator = findNodeCoordinator(coordinator)
    val rootOffsetInMe = localPositionOf(nodeCoordinator.layoutCoordinates, Offset.Zero)
    val rootOffsetInTarget = owner.localPositionOf(nodeCoordinator.owner, Offset.Zero)
    return rootOffsetInMe - rootOffsetInTarget
  }

  /**
   * The shift lets the owner map the point from its own space.
   */
  override fun localToRoot(relativeToLocal: Offset): Offset {
    return owner.localToRoot(relativeToLocal + calculateOffset())
  }

  override fun localBoundingBoxOf(
    sourceCoordinates: LayoutCoordinates,
    clipBounds: Boolean
  ): Rect {
    return owner.localBoundingBoxOf(sourceCoordinates, clipBounds)
  }

  override val parentLayoutCoordinates: LayoutCoordinates?
    get() {
      // Throws IllegalStateException when detached, so callers should check isAttached first.
      check(isAttached) {
        "LayoutCoordinate operations are only valid when isAttached is true"
      }
      return owner.treeNode.owner.parent?.coordinator?.layoutCoordinates
    }

  override val isAttached: Boolean
    get() = owner.isAttached

  override fun localPositionOf(sourceCoordinates: LayoutCoordinates, relativeToSource: Offset): Offset {
    // Other LayoutCoordinates are mapped through the root coordinator, then the source origin's
    // position relative to that root's owner is added.
    if (sourceCoordinates !is LayoutCoordinatesImpl) {
      // Resolve the position through the root coordinator
      val rootCoordinator = findNodeCoordinator(coordinator)
      val positionInRoot =
        localPositionOf(rootCoordinator.localCoordinates, relativeToSource)
      return positionInRoot + rootCoordinator.owner.coordinates
        .localPositionOf(sourceCoordinates, Offset.Zero)
    }

    val sourceMe = sourceCoordinates.coordinator
    val sourceOwner = sourceMe.owner

    sourceOwner.onCoordinatesUsed()

    val sourceNode = sourceCoordinates.coordinator
    val destNode = coordinator

    // With a shared ancestor, both offsets are taken there and subtracted. For example, a source
    // at (10,5) and a point (2.4,3.6) rounded to (2,4) give (12,9), and a destination at (4,4)
    // yields (8,5).
    val commonAncestor = owner.findCommonAncestor(sourceCoordinates.owner).coordinator
    commonAncestor?.let {
      // If we have a common ancestor snap all coordinates up to that ancestor.
      val fromAncestorOffset = sourceNode.positionIn(commonAncestor)
      val positionInAncestor = IntOffset(
        fromAncestorOffset.x + relativeToSource.x.roundToInt(),
        fromAncestorOffset.y + relativeToSource.y.roundToInt()
      )
      val toAncestorOffset = destNode.positionIn(commonAncestor)
      val localOffset = IntOffset(
        positionInAncestor.x - toAncestorOffset.x,
        positionInAncestor.y - toAncestorOffset.y
      )
      return Offset(localOffset.x.toFloat(), localOffset.y.toFloat())
    }

    // The two nodes are in separate hierarchies. Take both up to their roots.
    val sourceRoot = findNodeCoordinator(sourceMe)
    val sourcePositionInRoot = sourceMe.positionIn(sourceRoot)
    val sourceRootOffset = sourceRoot.position
    val sourceRootPosition = IntOffset(
      sourcePositionInRoot.x + sourceRootOffset.x,
      sourcePositionInRoot.y + sourceRootOffset.y
    )
    val relativeToSourceRoot = IntOffset(
      sourceRootPosition.x + relativeToSource.x.roundToInt(),
      sourceRootPosition.y + relativeToSource.y.roundToInt()
    )

    // Put that position into destNode coordinate
    val destPositionInRoot = destNode.positionIn(findNodeCoordinator(coordinator))
    val destRootPosition = findNodeCoordinator(coordinator).position
    val destRootOffset = IntOffset(
      relativeToSourceRoot.x - (destPositionInRoot.x + destRootPosition.x),
      relativeToSourceRoot.y - (destPositionInRoot.y + destRootPosition.y)
    )

    // The remaining offset is handed to the roots' parents to finish the mapping; either root
    // lacking a parent throws NullPointerException at the !! assertion.
    val relativeToRoot = findNodeCoordinator(destNode).owner.parent!!
      .localPositionOf(
        sourceRoot.owner.parent!!,
        Offset(destRootOffset.x.toFloat(), destRootOffset.y.toFloat())
      )

    return relativeToRoot
  }

  override val size: IntSize
    get() = IntSize(coordinator.width, coordinator.height)
}
