/*
 * Callback that receives an AppConfig object once it is delivered.
 */
package app.core.model.listener;

import app.remoteconfig.AppConfig;

public interface ReceivedListener {
    void OnReceived(AppConfig config);
}
