// Stand-in for the OAID device-id provider's callback.
package thirdparty.device.identifier.oaid;

public interface OaidCallback {
    void onOaidReceived(String oaid);

    void onOaidError(Throwable error);
}
