package model;

/**
 * Something with an identity (collections.NamedCollection is).
 */
public interface Identifiable {
}
