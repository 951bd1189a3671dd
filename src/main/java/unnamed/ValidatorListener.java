/*
 * Callbacks the bill validator thread uses to report frames, status, errors, escrow amounts,
 * cassette opening and idling.
 */
package unnamed;

public interface ValidatorListener {
    void onResponse(ValidatorFrame v);
    void onStatus(String status);
    void onError(String errorCode, String errorDesc);
    void onFatalError(String errorCode, String errorDesc);
    void onEscrow (double billAmount);
    void onCasetteOpened ();
    void onIdle ();
}
