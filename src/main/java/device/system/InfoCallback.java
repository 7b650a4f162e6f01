package device.system;

public interface InfoCallback {
    /**
     * Receives the readings produced by the info query.
     */
    void onResult(String info);
}
