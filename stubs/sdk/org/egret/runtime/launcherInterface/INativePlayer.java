// Stand-in for the Egret runtime's native player interface: only the external-interface callback type.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
