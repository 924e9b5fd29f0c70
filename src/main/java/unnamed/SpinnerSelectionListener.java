/*
 * Writes the spinner's chosen option into the adapter's tag. position indexes
 * spinnerField.options, and the string found there becomes the value of spinnerField.key.
 * spinnerField is set by TagEditorAdapter.getView for the list row, and nothing happens while it
 * is null, as after release.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.KeyNotFoundException;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
  final TagEditorAdapter adapter;

  SpinnerSelectionListener(final TagEditorAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
    if (adapter.spinnerField != null) {
      try {
        Logger.debug("AdapterTagEditor2", "Setting tag " + adapter.spinnerField.key + " = " + adapter.spinnerField.options.get(position));
        // catch and log NumberFormatExceptions from setField()
        try {
          // keep the tag consistent while it is modified
          synchronized (adapter.tag) {
            // Position 0 is the "Unknown" entry that TagFieldRegistry puts first, so choosing it
            // writes that literal text.
            adapter.tag.setField(adapter.spinnerField.key, (String) adapter.spinnerField.options.get(position));
          }
        } catch (NumberFormatException nfe) {
          Logger.error("AdapterTagEditor2", "NumberFormatException: ", nfe);
        }
        Logger.debug("AdapterTagEditor2", "Setted tag " + adapter.spinnerField.key + " = " + adapter.tag.getFirst(adapter.spinnerField.key));
      } catch (KeyNotFoundException e) {
        Logger.warn("AdapterTagEditor2", "KeyNotFoundException: ", e);
      } catch (FieldDataInvalidException e) {
        Logger.warn("AdapterTagEditor2", "FieldDataInvalidException: ", e);
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView adapterView) {
  }
}
