/*
 * Abstract byte-store entry base that tracks a public modified flag.
 */
package store.base;

import model.BaseEntry;

public abstract class BaseByteStore<E> extends BaseEntry implements ByteStore<E> {

    public boolean modified;

}
