package model;

/**
 * An element of a collection (collections.NamedCollection is one).
 */
public interface Element {
}
