package model;

/**
 * The base class of a stored entry (store.base.BaseByteStore extends it).
 */
public abstract class BaseEntry {
}
