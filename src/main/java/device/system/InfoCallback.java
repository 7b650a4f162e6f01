package device.system;

public interface InfoCallback {
    /**
     * Receives the id produced by the info query.
     */
    void onResult(String id);
}
