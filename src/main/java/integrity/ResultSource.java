/*
 * Single-method interface yielding an untyped Object from get.
 */
package integrity;

public interface ResultSource {

    Object get();

}
