// Stands in for the SMSSDK (cn.smssdk), which no registry serves: receives the result of an SMS
// event, on the SDK's worker thread (not the main thread).
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE, ...
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on success of a code request Boolean.FALSE (not verified by the phone itself);
     *               on error the Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
