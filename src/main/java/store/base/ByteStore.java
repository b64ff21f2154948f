/*
 * Entry contract that serializes values of type E into byte arrays.
 */
package store.base;

import model.Entry;
import model.Persistable;

public interface ByteStore<E> extends Entry, Persistable {

    byte[] serialize(E value);

    byte[] getBytes();

    byte[] toBytes();

}
