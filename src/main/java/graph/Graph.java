package graph;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;

/**
 * The directional graph allows to represents relations between objects.
 */
final public class Graph {

    /**
     * Pooled edge lists come back from clearAndRecycle and are handed out again by obtainList.
     */
    public final Pools.Pool listPool = new Pools.SimplePool(10);
    public final SimpleArrayMap adjacency = new SimpleArrayMap();
    public final ArrayList sortedNodes = new ArrayList();
    public final HashSet visitedNodes = new HashSet();

    /**
     * Add a directional edge between source node and target node
     * Both of the nodes must be added to the graph before the call.
     *
     * @param parentNode first node
     * @param childNode second node
     * @exception IllegalArgumentException if either input node was not in the graph
     */
    public void addEdge(Object parentNode, Object childNode) {
        // Both ends must already be nodes. Nothing checks for duplicates, so adding the same edge
        // twice stores the child twice.
        if (!adjacency.containsKey(parentNode) ||
                !adjacency.containsKey(childNode)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before" +
                    " being added as an edge");
        }
        // A node with no outgoing edges maps to null, so its list is only created on its first
        // edge.
        ArrayList children = (ArrayList) adjacency.get(parentNode);
        if (children == null) {
            children = obtainList();
            adjacency.put(parentNode, children);
        }
        children.add(childNode);
    }

    /**
     * Add a node to the graph. A node that is already in the graph is left as it is.
     *
     * @param node The node to be inserted into the graph.
     */
    public void addNode(Object node) {
        if (!adjacency.containsKey(node)) {
            // Null stands for "no outgoing edges". An existing node is left alone, so its edges
            // survive a second add.
            adjacency.put(node, null);
        }
    }

    /**
     * Removes all nodes and edges from the graph.
     * <p>
     * If you wish to re-use a graph multiple times, prefer calling {@code clear} and re-using
     * the same graph instance since it has an internal memory cache of its edges.
     */
    public void clear() {
        // Every edge list is returned to the pool before the map is cleared, because after that
        // the lists can no longer be reached.
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList edges = (ArrayList) adjacency.valueAt(i);
            if (edges != null) {
                clearAndRecycle(edges);
            }
        }
        adjacency.clear();
    }

    public final void clearAndRecycle(ArrayList list){
        // The list is emptied before release, so obtainList never hands out stale edges.
        list.clear();
        listPool.release(list);
    }

    /**
     * Check if node is in graph
     *
     * @param node node to be checked
     */
    public boolean containsNode(Object node) {
        return adjacency.containsKey(node);
    }


    /**
     * Depth-first post-order visit. visited holds only the nodes on the current path, and
     * sortedNodes holds the finished ones.
     */
    public final void visit(Object node, ArrayList sortedNodes, HashSet visited) {
        // A finished node is skipped, so a node reached by several paths is added once.
        if (sortedNodes.contains(node)) {
            // already visited
            return;
        }
        if (visited.contains(node)) {
            // the node is still on the current visit path, so the graph has a cycle
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        ArrayList outgoingEdges = (ArrayList) adjacency.get(node);
        if (outgoingEdges != null) {
            final int size = outgoingEdges.size();
            for (int i = 0; i < size; i++) {
                Object outgoingEdge = outgoingEdges.get(i);
                visit(outgoingEdge, sortedNodes, visited);
            }
        }
        // Removed once all its children are done, so a later path that reaches this node is not
        // reported as a cycle.
        visited.remove(node);
        // Added after all its targets, so every node follows the nodes it has edges to.
        sortedNodes.add(node);
    }

    public final ArrayList obtainList(){
        ArrayList list = (ArrayList) listPool.acquire();
        // Null from the pool means no spare list, so a new one is allocated.
        if (list == null){
            list = new ArrayList();
        }
        return list;
    }


    /**
     * Find all predecessor nodes of the selected node.
     */
    public List getPredecessors(Object node) {
        // Stays null when nothing points at the node, so callers get null rather than an empty
        // list.
        List predecessors = null;
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList outgoingEdges = (ArrayList) adjacency.valueAt(i);
            if (outgoingEdges != null && outgoingEdges.contains(node)) {
                if (predecessors == null) {
                    predecessors = new ArrayList();
                }
                predecessors.add(adjacency.keyAt(i));
            }
        }
        return predecessors;
    }

    /**
     * Sort nodes in topological order, if the graph has cycles, an exception will be thrown
     * @return the list of nodes in topological order
     */
    public ArrayList topologicalSort() {
        // The same two member collections are reused on every call. The returned list is
        // overwritten by the next sort. After a cycle exception it keeps partial content until
        // that next sort.
        sortedNodes.clear();
        visitedNodes.clear();
        int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            // Every node is a starting point, so unconnected parts are sorted too. For edges A→B
            // and B→C the result is [C, B, A].
            visit(adjacency.keyAt(i), sortedNodes, visitedNodes);
        }
        return sortedNodes;
    }


    /**
     * Check if node in graph has incoming edges.
     */
    public boolean hasIncomingEdge(Object node) {
        final int size = adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList edges = (ArrayList) adjacency.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }
}
