/*
 * An append-only array list. add doubles the backing array when it is full, get checks the index
 * against size, and nothing is ever removed.
 */
package app.util;

/**
 * A growable list of objects; size is the number of elements added.
 */
public final class ObjectList {

	private Object[] items;
	public int size;

	public ObjectList(int capacity) {
		// A non-positive capacity becomes 1, so the doubling in add always grows the array.
		items = new Object[capacity > 0 ? capacity : 1];
	}

	public void add(Object o) {
		if (size == items.length) {
			// Capacity grows 1, 2, 4, 8 and so on, so n adds cost amortised constant time each.
			Object[] bigger = new Object[items.length * 2];
			System.arraycopy(items, 0, bigger, 0, size);
			items = bigger;
		}
		items[size++] = o;
	}

	public Object get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		}
		return items[index];
	}
}
