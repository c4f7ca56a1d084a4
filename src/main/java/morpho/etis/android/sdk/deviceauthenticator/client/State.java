/*
 * Holds the handshake step as one mutable value that starts at INIT; each step asserts the value
 * it needs and then sets the next one.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import com.google.common.base.Preconditions;

public class State {

    public enum Value {
        INIT,
        PROCESS,
        FINISH,
        VALID,
        DESTROYED
    }

    private Value state = Value.INIT;

    public void assertState(Value expected) {
        // A mismatch throws IllegalStateException that names both the expected and the actual
        // value.
        Preconditions.checkState(expected.equals(state), "Invalid DeviceAuthenticator state, expected: " + expected + ", got: " + state);
    }

    public void assertValid() {
        assertState(Value.VALID);
    }

    public void setState(Value newState) {
        state = newState;
    }
}
