/*
 * Holds an IEnrolmentData that the protected constructor creates as an EnrolmentData with a fixed
 * template string set through a cast.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;

/**
 * Mockup class for the creation of {@link IEnrolmentData}
 */
public class EnrolmentMockupSingleton {
    private IEnrolmentData enrolmentData = null;

    protected EnrolmentMockupSingleton() {
        this.enrolmentData = new EnrolmentData();
        ((EnrolmentData)this.enrolmentData).setTemplate("ABC123456");
    }
}
