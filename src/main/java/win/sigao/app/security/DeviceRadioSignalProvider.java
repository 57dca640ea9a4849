/*
 * Abstracts where device radio readings come from. captureSnapshot returns one DeviceRadioSnapshot
 * per call.
 */
package win.sigao.app.security;

public interface DeviceRadioSignalProvider {
    DeviceRadioSnapshot captureSnapshot();
}
