package unnamed;

import android.widget.EditText;

/** Attaches a text watcher and a shared editable factory to an {@link EditText}. */
public final class EditTextEmojiHelper {
  public static class HelperBase {
    public HelperBase() {}
  }

  public static final class EditTextHelper extends HelperBase {
    public final EditText editText;
    public final EmojiEditTextWatcher watcher;

    /**
     * Each helper attaches its own watcher, while every EditText gets the same factory instance.
     */
    public EditTextHelper(EditText editText) {
      this.editText = editText;
      this.watcher = new EmojiEditTextWatcher(editText);
      this.editText.addTextChangedListener(watcher);
      // The factory is a lazily created singleton.
      if (SharedEditableFactory.instance == null) {
        synchronized (SharedEditableFactory.instanceLock) {
          if (SharedEditableFactory.instance == null) {
            SharedEditableFactory.instance = new SharedEditableFactory();
          }
        }
      }
      // Set after the watcher is attached and after the shared instance exists.
      this.editText.setEditableFactory(SharedEditableFactory.instance);
    }
  }

  public final EditTextHelper impl;

  /**
   * @param editText {@link EditText} instance to be processed.
   */
  public EditTextEmojiHelper(EditText editText) {
    // Null is rejected before any listener is attached.
    if (editText == null) {
      throw new NullPointerException("editText cannot be null");
    }

    impl = new EditTextHelper(editText);
  }
}
