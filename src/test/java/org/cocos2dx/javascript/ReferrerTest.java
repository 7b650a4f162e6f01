/*
 * Checks the install referrer's path to JS: when the Play Store is present, the referrer arrives
 * escaped for a quoted script string; without it, only a failure is logged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ReferrerTest extends HostedGame {
    @Test
    public void referrerReachesJsEscaped() throws Exception {
        launch(null, "utm_source=a'b\"c\\d<e>");
        assertEquals(Collections.singletonList(
                "cc.ni.onJavaCallback('GetReferrerSuccess','utm_source=a\\'b\\\"c\\\\d\\u003ce\\u003e')"), heard());
    }

    @Test
    public void noPlayStoreOnlyLogsTheFailure() throws Exception {
        launch(null, null);
        assertEquals(Arrays.asList("Referrer failed"), logs("Referrer4"));
        assertEquals(Collections.emptyList(), heard());
    }
}
