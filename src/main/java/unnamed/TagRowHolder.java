/*
 * Caches a row's three child views so that a reused row skips findViewById.
 */
package unnamed;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

class TagRowHolder {
  TextView title = null;
  EditText editText = null;
  Spinner spinner = null;
}
