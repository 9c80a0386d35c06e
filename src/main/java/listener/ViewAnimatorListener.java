package listener;

/**
 * app.listener.ViewAnimatorListener under the name DeviceUtils imports.
 */
public class ViewAnimatorListener extends app.listener.ViewAnimatorListener {
    public ViewAnimatorListener(int kind, Object target) {
        super(kind, target);
    }
}
