// Stand-in for AndroidX SafeIterableMap (arch.core.internal).
package collections;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * SafeIterableMap: a small linked map in insertion order whose iterators survive removals and see
 * entries added while they run.
 */
public class EntryMap<K, V> {
    private Node<K, V> head;
    private Node<K, V> tail;

    static final class Node<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {
        Node<K, V> next;
        boolean removed;

        Node(K key, V value) {
            super(key, value);
        }
    }

    private Node<K, V> find(K key) {
        for (Node<K, V> n = this.head; n != null; n = n.next) {
            if (n.getKey().equals(key)) {
                return n;
            }
        }
        return null;
    }

    /** putIfAbsent: the value already stored under key, or null after storing the new one. */
    public V putIfAbsent(K key, V value) {
        Node<K, V> found = find(key);
        if (found != null) {
            return found.getValue();
        }
        Node<K, V> node = new Node<>(key, value);
        if (this.tail == null) {
            this.head = node;
        } else {
            this.tail.next = node;
        }
        this.tail = node;
        return null;
    }

    /** remove: the value that was stored under key, or null. Running iterators skip it. */
    public V remove(K key) {
        Node<K, V> prev = null;
        for (Node<K, V> n = this.head; n != null; prev = n, n = n.next) {
            if (n.getKey().equals(key)) {
                n.removed = true;
                if (prev == null) {
                    this.head = n.next;
                } else {
                    prev.next = n.next;
                }
                if (this.tail == n) {
                    this.tail = prev;
                }
                return n.getValue();
            }
        }
        return null;
    }

    /** iteratorWithAdditions */
    public EntryIterator entryIterator() {
        return new EntryIterator(this);
    }

    /** IteratorWithAdditions: yields each Map.Entry once, including ones added meanwhile. */
    public static final class EntryIterator implements Iterator<Map.Entry<?, ?>> {
        private final EntryMap<?, ?> map;
        private Node<?, ?> current;
        private boolean started;

        EntryIterator(EntryMap<?, ?> map) {
            this.map = map;
        }

        private Node<?, ?> following() {
            Node<?, ?> n = this.started ? this.current.next : this.map.head;
            while (n != null && n.removed) {
                n = n.next;
            }
            return n;
        }

        @Override
        public boolean hasNext() {
            if (this.started && this.current == null) {
                return false;
            }
            return following() != null;
        }

        @Override
        public Map.Entry<?, ?> next() {
            Node<?, ?> n = hasNext() ? following() : null;
            if (n == null) {
                throw new NoSuchElementException();
            }
            this.current = n;
            this.started = true;
            return n;
        }
    }
}
