// Stand-in for the meeting SDK's holder of its React Native instance, which no registry here
// serves: one instance for the process.
package org.jitsi.meet.sdk;

import com.facebook.react.ReactInstanceManager;

public class ReactInstanceManagerHolder {

    private static final ReactInstanceManager reactInstanceManager = new ReactInstanceManager();

    public static ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
