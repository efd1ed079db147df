package unnamed;

/**
 * A component that can take the focus and be pressed. A disabled one refuses both.
 */
public abstract class FocusableComponent extends Component {
    protected boolean enabled = true;
    private boolean focused;

    protected FocusableComponent(String id, int width, int height) {
        super(id, width, height);
    }

    public void setFocused(boolean focused) {
        // A disabled component never takes the focus. Disabling it later does not drop a focus it
        // already holds.
        this.focused = focused && enabled;
    }

    public boolean isFocused() {
        return focused;
    }

    /** No component of this game keeps the keys for itself, so passKey is never reached. */
    public boolean isCaptured() {
        return false;
    }

    public void passKey(int keyCode) {
    }

    public void setPressed(boolean pressed) {
        // A press on a disabled component is ignored, and a release does nothing.
        if (pressed && enabled) {
            press();
        }
    }

    /** What the component does when it is pressed. */
    protected abstract void press();
}
