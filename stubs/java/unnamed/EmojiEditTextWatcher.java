// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class EmojiEditTextWatcher implements android.text.TextWatcher {
    public EmojiEditTextWatcher(android.widget.EditText editText) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(android.text.Editable s) {}
}
