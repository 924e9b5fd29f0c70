/*
 * Copies the focused EditText's full text into the adapter's tag after every change, under the
 * tag's lock, using the key of adapter.focusedField; only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.NoSuchElementException;

import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.KeyNotFoundException;

class TagTextWatcher implements TextWatcher {
  final TagEditorAdapter adapter;

  TagTextWatcher(final TagEditorAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void afterTextChanged(final Editable s) {
    // Both references are null whenever no tag field has focus, so changes at that time are
    // ignored.
    if ((adapter.focusedEditText != null) && (adapter.focusedField != null)) {
      try {
        // The whole text is written each time: typing 1999 into Year sets the field to 1, 19, 199
        // and 1999 in turn.
        final String textAfterChange = adapter.focusedEditText.getText().toString();
        Logger.debug("AdapterTagEditor2", "Setting tag " + adapter.focusedField.key + " = " + textAfterChange);

        // catch and log NumberFormatExceptions from setField()
        try {
          // keep the tag consistent while it is modified
          synchronized (adapter.tag) {
            adapter.tag.setField(adapter.focusedField.key, textAfterChange);
          }
        } catch (NumberFormatException nfe) {
          Logger.error("AdapterTagEditor2", "NumberFormatException: ", nfe);
        } catch (NoSuchElementException e) {
          Logger.debug("AdapterTagEditor2", "NoSuchElementException : ", e);
        }
      } catch (KeyNotFoundException e) {
        Logger.warn("AdapterTagEditor2", "KeyNotFoundException: ", e);
      } catch (FieldDataInvalidException e) {
        Logger.warn("AdapterTagEditor2", "FieldDataInvalidException: ", e);
      }
    }
  }
}
