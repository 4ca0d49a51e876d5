/*
 * An IOException subclass that is built from only a message.
 */
package unnamed;

import java.io.IOException;

public final class IoFailureException  extends IOException {

    public IoFailureException(String message) {
        super(message);
    }
}
