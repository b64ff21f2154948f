package model;

/**
 * A stored entry (store.base.ByteStore is one).
 */
public interface Entry {
}
