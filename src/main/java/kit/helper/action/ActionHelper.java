package kit.helper.action;

public class ActionHelper {

    /**
     * Told when the action may go on.
     */
    public interface Callback {
        void onReady();
    }
}
