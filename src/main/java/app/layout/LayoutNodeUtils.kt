/*
 * Climbs parent links to the tree's top and returns the coordinator of that top node's owner.
 */
package app.layout

import ui.node.NodeCoordinator

fun findNodeCoordinator(coordinator: NodeCoordinator): NodeCoordinator {
  var tn = coordinator.treeNode
  while (tn.parentLink?.node != null) {
    tn = if (tn.parentLink?.node!!.isDelegating) {
      tn.parentLink!!
    } else {
      tn.parentLink!!.node!!
    }
  }
  return tn.owner.coordinator!!
}
