/*
 * Combines Element and Identifiable with a name and a typed include operation whose boolean result
 * implementers define.
 */
package collections;

import model.Element;
import model.Identifiable;

public interface NamedCollection<E> extends Element, Identifiable {

  String getName();

  boolean include(E item);
}
