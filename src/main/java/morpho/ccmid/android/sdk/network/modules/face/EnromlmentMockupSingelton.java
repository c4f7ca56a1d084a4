/*
 * Holds one enrolment data object. Its template is set to a fixed string whenever an instance is
 * built, and only the package or subclasses can build one.
 */
package morpho.ccmid.android.sdk.network.modules.face;

import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;

public class EnromlmentMockupSingelton {

    private IEnrolmentData enrolmentData = null;

    protected EnromlmentMockupSingelton() {
        enrolmentData = new EnrolmentData();
        enrolmentData.setTemplate("ABC123456");
    }
}
