/*
 * Binder interface taking one Bundle, delivered when the stub receives transaction code 2.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;

public interface IntegrityCallback extends IInterface {

    void onRequestCompleted(Bundle bundle);
}
