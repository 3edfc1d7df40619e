// Stand-in for the data binding runtime (androidx.databinding) TextViewBindingAdapter: the text setter
// bindings use.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets text only when it differs from the shown text (null and "" are the same). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) return;
        if (text instanceof Spanned ? text.equals(old) : TextUtils.equals(text, old)) return;
        view.setText(text);
    }
}
