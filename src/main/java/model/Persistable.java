package model;

/**
 * Something that can be persisted (store.base.ByteStore is).
 */
public interface Persistable {
}
