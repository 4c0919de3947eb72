/*
 * Keeps key-value entries in a doubly linked list in insertion order, finds keys by a linear scan
 * with equals, and hands out iterators that keep working after removals. Each iterator is
 * registered as a RemovalListener in a WeakHashMap. remove() passes the node to every registered
 * iterator before unlinking it, so each iterator can move its cursor or end off that node. The
 * weak keys let unreferenced iterators drop out. Ascending and descending iterators stop at the
 * tail or head captured when they were created, while the head iterator follows live next links
 * and so also reaches entries appended later.
 */
package collections;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Linked map that keeps its entries in insertion order and can be iterated in both directions.
 * Live iterators are notified of removals, so entries may be removed while iterating.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WeakIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Live iterators, notified when an entry is removed.
     */
    private WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    private Node<K, V> head;

    private Node<K, V> tail;

    private int size = 0;

    /**
     * Starts at the current tail and follows prev links down to the head captured now; entries
     * appended afterwards are not reached.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the oldest entry, or null if the map is empty.
     */
    public Map.Entry<K, V> getEldest() {
        return head;
    }

    /**
     * Costs one equals call per entry and returns the first match, or null; under the equals
     * contract a null k matches nothing.
     */
    protected Node<K, V> findNode(K k) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    /**
     * Iterator from the head that also reaches entries added after it was created.
     */
    public WeakIterableMap<K, V>.HeadIterator headIterator() {
        HeadIterator iterator = new HeadIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Equal only to another WeakIterableMap of the same size whose entries match pair by pair in
     * the same order, so the same entries inserted in another order compare unequal; each call
     * registers two iterators as listeners.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WeakIterableMap)) {
            return false;
        }
        WeakIterableMap map = (WeakIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator otherIterator = map.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            Object otherEntry = otherIterator.next();
            if ((entry == null && otherEntry != null) || (entry != null && !entry.equals(otherEntry))) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    /**
     * The sum of the entries' hash codes, so maps that are equal have the same hash code.
     */
    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            h += iterator.next().hashCode();
        }
        return h;
    }

    /**
     * Returns the newest entry, or null if the map is empty.
     */
    public Map.Entry<K, V> getNewest() {
        return tail;
    }

    /**
     * Appends after the tail without checking for an existing key and without telling any
     * iterator; on an empty map the node becomes both head and tail.
     */
    protected Node<K, V> addNode(@NonNull K k, @NonNull V v) {
        Node<K, V> newEntry = new Node<>(k, v);
        size++;
        if (tail == null) {
            head = newEntry;
        } else {
            tail.next = newEntry;
            newEntry.prev = tail;
        }
        tail = newEntry;
        return newEntry;
    }

    /**
     * An existing mapping is never replaced and its value is returned; only an absent key appends
     * a node, and then the result is null.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        addNode(key, v);
        return null;
    }

    /**
     * Removes the mapping for a {@code key} and notifies the live iterators.
     *
     * @param key the key whose mapping to be removed
     *
     * @return the previous value associated with {@code key}, or
     *         {@code null} if there was no mapping for {@code key}
     */
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Iterators are told before the links are rewritten, because they step past the removed
        // node by reading its prev and next.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K, V> iter : iterators.keySet()) {
                iter.onEntryRemoved(toRemove);
            }
        }

        // A null prev or next means the node was the head or tail, so that field moves to the
        // neighbour; removing the only node leaves both null.
        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }

        toRemove.prev = null;
        toRemove.next = null;
        return toRemove.value;
    }

    @Override
    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            b.append(iterator.next().toString());
            if (iterator.hasNext()) {
                b.append(", ");
            }
        }
        b.append("]");
        return b.toString();
    }

    /**
     * Insertion order descending iterator.
     */
    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * The step goes through prev links, so nextInDirection points toward the tail and is used
         * only to move end when the end node, the head, is removed.
         */
        @Override
        Node<K, V> nextInDirection(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        Node<K, V> prevInDirection(Node<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Insertion order ascending iterator.
     */
    static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * Steps go through next links, and nextInDirection returns prev, so removing the tail
         * moves end to the node before it.
         */
        @Override
        Node<K, V> nextInDirection(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        Node<K, V> prevInDirection(Node<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * cursor is the node next() will return and end is the last node it may return;
     * prevInDirection gives the forward step and nextInDirection the reverse one.
     */
    private abstract static class BaseIterator<K, V>
            implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
        Node<K, V> cursor;

        Node<K, V> end;

        BaseIterator(Node<K, V> start, Node<K, V> endNode) {
            this.end = endNode;
            this.cursor = start;
        }

        /**
         * Yields null once the cursor has reached end or a removal has cleared end, which ends the
         * iteration.
         */
        private Node<K, V> advance() {
            if (cursor == end || end == null) {
                return null;
            }
            return prevInDirection(cursor);
        }

        abstract Node<K, V> nextInDirection(Node<K, V> entry);

        abstract Node<K, V> prevInDirection(Node<K, V> entry);

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        /**
         * When exhausted this returns null instead of throwing.
         */
        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = advance();
            return result;
        }

        @Override
        public void onEntryRemoved(@NonNull Node<K, V> entry) {
            // The removed node was the only one left to visit, so the iterator is finished.
            if (end == entry && entry == cursor) {
                cursor = null;
                end = null;
            }
            // Keeps the stop point on a node that stays linked: ascending over a, b, c, removing c
            // makes b the end.
            if (end == entry) {
                end = nextInDirection(end);
            }
            if (cursor == entry) {
                cursor = advance();
            }
        }
    }

    /**
     * Entry and list link in one; the hash is key hash XOR value hash, as Map.Entry requires, but
     * equality only matches another Node.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull final K key;
        @NonNull final V value;
        Node<K, V> prev;
        Node<K, V> next;

        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    interface RemovalListener<K, V> {
        void onEntryRemoved(@NonNull Node<K, V> entry);
    }

    /**
     * Inner class so it reads head directly. nextNode is the last node returned, and atStart means
     * no node has been returned yet, or the one returned was the head and has since been removed.
     */
    private class HeadIterator implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
        private Node<K, V> nextNode;
        private boolean atStart = true;

        @Override
        public void onEntryRemoved(@NonNull Node<K, V> entry) {
            // Moving to the predecessor lets the next call continue with the removed node's
            // successor; a removed head has none, so the iterator restarts from the new head.
            if (entry == nextNode) {
                nextNode = nextNode.prev;
                atStart = nextNode == null;
            }
        }

        /**
         * Before the first call any entry counts; afterwards there is more only if the last
         * returned node has a successor, which may have been appended later.
         */
        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            return nextNode != null && nextNode.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                nextNode = head;
            } else {
                nextNode = nextNode != null ? nextNode.next : null;
            }
            return nextNode;
        }
    }

}
