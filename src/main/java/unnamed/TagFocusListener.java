/*
 * Tracks which tag EditText has focus so that edits go to the right field. On focus it records the
 * view and the descriptor that getView stored in its tag, then attaches the adapter's shared
 * watcher. On blur it detaches the watcher and clears both references.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class TagFocusListener implements EditText.OnFocusChangeListener {
  final TagEditorAdapter adapter;

  TagFocusListener(final TagEditorAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onFocusChange(final View v, final boolean hasFocus) {
    if (hasFocus) {
      adapter.focusedEditText = (EditText) v;
      adapter.focusedField = (TagFieldDescriptor) v.getTag();
      adapter.focusedEditText.addTextChangedListener(adapter.textWatcher);
    } else {
      if (adapter.focusedEditText != null) {
        adapter.focusedEditText.removeTextChangedListener(adapter.textWatcher);
      }
      adapter.focusedEditText = null;
      adapter.focusedField = null;
    }
    Logger.debug("AdapterTagEditor2", "hasFocus = " + hasFocus);
  }
}
