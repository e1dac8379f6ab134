/*
 * Maps int keys to objects with two parallel arrays kept sorted by key. Lookups binary-search the
 * first count slots, and insertions shift the tail right. A removed entry is a DELETED marker in
 * its slot rather than a shifted gap. The garbage flag tells size, keyAt, valueAt, indexOfValue
 * and the growth paths to compact with gc first, so positional indexes refer only to live entries.
 * append is a fast path for keys larger than every stored key and falls back to put otherwise.
 */
package app.collections;

public class IntObjectMap implements Cloneable {
    /**
     * Shared sentinel compared by identity; getOrDefault treats a slot holding it as absent.
     */
    private static final Object DELETED = new Object();
    /**
     * Number of leading slots in keys and values that are in use, counting DELETED slots until gc
     * removes them.
     */
    private int count;
    /**
     * True when DELETED markers may be present that gc has not yet compacted.
     */
    private boolean garbage = false;
    private int[] keys;
    private Object[] values;

    public IntObjectMap() {
        this(10);
    }

    // Compacts the arrays by dropping entries marked as DELETED.
    private void gc() {
        // Two-index compaction: from scans every used slot and to marks where the next live entry
        // goes, which keeps key order. Example: values [a, DELETED, b] become [a, b, null] with
        // count 2.
        int size = this.count;
        int from = 0;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;
        int to = 0;
        while (from < size) {
            Object value = valueArray[from];
            if (value != DELETED) {
                if (from != to) {
                    keyArray[to] = keyArray[from];
                    valueArray[to] = value;
                    // Clearing the vacated slot keeps the array from holding a stale reference
                    // past count.
                    valueArray[from] = null;
                }
                to++;
            }
            from++;
        }
        this.garbage = false;
        this.count = to;
    }

    public void append(int key, Object value) {
        int size = this.count;
        // Only a key strictly greater than the last stored key can go at the end. An equal or
        // smaller key needs put's search, which also replaces an existing value. With keys [2, 5],
        // append(7) stays here and append(5) goes to put.
        if (size != 0 && key <= this.keys[size - 1]) {
            put(key, value);
            return;
        }
        // Compacting first may free enough room to avoid growing.
        if (this.garbage && size >= this.keys.length) {
            gc();
        }
        int position = this.count;
        if (position >= this.keys.length) {
            // The old arrays are copied whole, so existing positions stay the same.
            int capacity = ContainerUtils.idealCapacity(position + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[position] = key;
        this.values[position] = value;
        this.count = position + 1;
    }

    public void clear() {
        int size = this.count;
        Object[] valueArray = this.values;
        for (int index = 0; index < size; index++) {
            // Only values are nulled, to drop references; keys past count are never searched.
            valueArray[index] = null;
        }
        this.count = 0;
        this.garbage = false;
    }

    @Override
    public IntObjectMap clone() {
        try {
            // super.clone copies count and garbage. The arrays are cloned so the copy has its own
            // storage, but both maps share the stored value objects.
            IntObjectMap copy = (IntObjectMap) super.clone();
            copy.keys = (int[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    public Object get(int key) {
        return getOrDefault(key, null);
    }

    public Object getOrDefault(int key, Object defaultValue) {
        // binarySearch looks only at the first count keys and returns a negative number when the
        // key is missing.
        int index = ContainerUtils.binarySearch(this.keys, this.count, key);
        if (index < 0) {
            return defaultValue;
        }
        Object value = this.values[index];
        return value == DELETED ? defaultValue : value;
    }

    /**
     * Compares by identity, not equals, and returns a position in the compacted arrays.
     */
    public int indexOfValue(Object value) {
        if (this.garbage) {
            gc();
        }
        for (int index = 0; index < this.count; index++) {
            if (this.values[index] == value) {
                return index;
            }
        }
        return -1;
    }

    public int keyAt(int index) {
        if (this.garbage) {
            gc();
        }
        // index is a position from 0 to size() - 1, not a key.
        return this.keys[index];
    }

    public void put(int key, Object value) {
        int size;
        int[] keyArray;
        Object[] valueArray;
        int index = ContainerUtils.binarySearch(this.keys, this.count, key);
        // An existing key is overwritten in place, which also revives a slot holding DELETED.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // The negative search result is the bitwise complement of the insertion point; for
        // example, ~(-2) is 1.
        int insertAt = ~index;
        int oldCount = this.count;
        if (insertAt < oldCount) {
            Object[] currentValues = this.values;
            // A DELETED slot at the insertion point can take the new key without shifting, because
            // the key still falls between its neighbours. With keys [1, 4, 9] and slot 1 DELETED,
            // put(3) gives [1, 3, 9].
            if (currentValues[insertAt] == DELETED) {
                this.keys[insertAt] = key;
                currentValues[insertAt] = value;
                return;
            }
        }
        if (this.garbage && oldCount >= this.keys.length) {
            gc();
            // gc moves entries, so the insertion point must be searched again.
            insertAt = ~ContainerUtils.binarySearch(this.keys, this.count, key);
        }
        int currentCount = this.count;
        if (currentCount >= this.keys.length) {
            int capacity = ContainerUtils.idealCapacity(currentCount + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        size = this.count;
        // Moves entries from insertAt one place right to open the slot; nothing moves when
        // inserting at the end.
        if (size - insertAt != 0) {
            keyArray = this.keys;
            System.arraycopy(keyArray, insertAt, keyArray, insertAt + 1, size - insertAt);
            valueArray = this.values;
            System.arraycopy(valueArray, insertAt, valueArray, insertAt + 1, this.count - insertAt);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        this.count++;
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.count;
    }

    public Object valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.values[index];
    }

    public IntObjectMap(int initialCapacity) {
        // A zero capacity uses the shared ContainerUtils empty arrays, and the first insertion
        // replaces them with new ones.
        if (initialCapacity == 0) {
            this.keys = ContainerUtils.EMPTY_INTS;
            this.values = ContainerUtils.EMPTY_OBJECTS;
            return;
        }
        int capacity = ContainerUtils.idealCapacity(initialCapacity);
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    @Override
    public String toString() {
        // size() runs gc first, so the loop below sees only live entries.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int index = 0; index < this.count; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(index));
            sb.append('=');
            Object valueAt = valueAt(index);
            // A map that holds itself is printed as a label, which avoids endless recursion
            // through toString.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
