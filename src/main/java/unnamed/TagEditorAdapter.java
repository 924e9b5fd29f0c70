/*
 * Shows one row per editable tag field and feeds edits back into the shared Tag. The constructor
 * copies descriptors from TagFieldRegistry.fields in order, dropping TRACK and TITLE when asked
 * and any key the tag does not support. getView then binds each row, showing an EditText for text
 * and number fields or a Spinner for the list field. Edits reach the tag through helpers that hold
 * this adapter: TagFocusListener attaches the shared TagTextWatcher to the focused EditText, and
 * SpinnerSelectionListener writes the chosen option for spinnerField.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import java.util.LinkedList;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.reference.GenreTypes;

/**
 * An adapter listing the editable fields of an audio file's tag.
 *
 */
public class TagEditorAdapter extends BaseAdapter {

  /**
   * The focused EditText and its descriptor, set and cleared by TagFocusListener and read by
   * TagTextWatcher.
   */
  EditText focusedEditText;
  TagFieldDescriptor focusedField;
  /**
   * The list descriptor last bound by getView; SpinnerSelectionListener writes into its key.
   */
  TagFieldDescriptor spinnerField;
  /**
   * One watcher shared by all rows, which TagFocusListener moves onto whichever EditText has
   * focus.
   */
  TextWatcher textWatcher;
  private LinkedList items;
  private android.view.LayoutInflater layoutInflater;
  Tag tag;

  public TagEditorAdapter(final Context ctx, final Tag tag, final boolean suppressTitleAndTrackFields) {
    this.tag = tag;
    layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    items = new LinkedList();
    for (final TagFieldDescriptor fieldDescriptor : (LinkedList<TagFieldDescriptor>) TagFieldRegistry.fields) {
      if ((suppressTitleAndTrackFields) && ((fieldDescriptor.key == FieldKey.TRACK) || (fieldDescriptor.key == FieldKey.TITLE)))
        continue;

      try {
        // getFirst only serves as a probe: a tag that does not support the key throws
        // UnsupportedOperationException, and the field is left out of the list.
        this.tag.getFirst(fieldDescriptor.key);
        items.add(fieldDescriptor);
      } catch (final UnsupportedOperationException e) {
        // field not supported by this tag, skip it
      }
    }

    textWatcher = new TagTextWatcher(this);
  }

  public Tag getTag() {
    return tag;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    TagRowHolder holder;
    if (convertView == null) {
      // A row is inflated only when there is no view to reuse; the holder stored with setTag saves
      // findViewById calls later.
      convertView = layoutInflater.inflate(R.layout.row_tag_editor, null);
      holder = new TagRowHolder();

      holder.title = (TextView) convertView.findViewById(R.id.tag_text);
      holder.editText = (EditText) convertView.findViewById(R.id.tag_edit);
      holder.spinner = (Spinner) convertView.findViewById(R.id.tag_list);

      convertView.setTag(holder);
    } else {
      holder = (TagRowHolder) convertView.getTag();
    }

    final TagFieldDescriptor item = (TagFieldDescriptor) items.get(position);

    holder.title.setText(item.label);          // the label
    // The watcher is attached only by TagFocusListener, so filling in an unfocused row here does
    // not write to the tag.
    holder.editText.setText(tag.getFirst(item.key)); // the value


    if (item.inputType == TagFieldDescriptor.NUMBER_FIELD) {
      // Number fields use the phone input class, which brings up a digit keypad.
      holder.editText.setInputType(InputType.TYPE_CLASS_PHONE);
      holder.editText.setVisibility(View.VISIBLE);
      holder.spinner.setVisibility(View.GONE);
    } else if (item.inputType == TagFieldDescriptor.TEXT_FIELD) {
      holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
      holder.editText.setVisibility(View.VISIBLE);
      holder.spinner.setVisibility(View.GONE);
    } else if (item.inputType == TagFieldDescriptor.LIST_FIELD) {
      holder.editText.setVisibility(View.GONE);
      holder.spinner.setVisibility(View.VISIBLE);

      final ArrayAdapter spinnerAdapter = new ArrayAdapter(holder.editText.getContext(), android.R.layout.simple_spinner_item, item.options);
      holder.spinner.setAdapter(spinnerAdapter);

      String genre = tag.getFirst(item.key);
      Logger.debug("AdapterTagEditor2", "Genre: " + genre);

      // field written by the spinner's selection listener
      spinnerField = item;

      int genreNumber = -1;
      if (genre == null) {
        genre = "";
      }
      // genre may be given as a number in parentheses, e.g. "(17)"
      try {
        // Example: "(17)" gives start 0 and end 3, so "17" is parsed and genreNumber becomes 17.
        // Text without a complete pair, or with non-numeric text between the parentheses, leaves
        // -1.
        final int startOfGenreNumber = genre.indexOf("(");
        final int endOfGenreNumber = genre.indexOf(")");
        if (startOfGenreNumber >= 0 && endOfGenreNumber > 0 && endOfGenreNumber > startOfGenreNumber) {
          genreNumber = Integer.parseInt(genre.substring(startOfGenreNumber + 1, endOfGenreNumber));
        }
      } catch (NumberFormatException ignored) {
      }

      // If that fails, the whole stored value is looked up as a genre name, as happens for a plain
      // name without parentheses.
      if (genreNumber == -1) {
        final Integer id = GenreTypes.getInstanceOf().getIdForName(tag.getFirst(item.key));
        if (id != null) {
          genreNumber = id;
        }
      }

      Logger.debug("AdapterTagEditor2", "GenreID: " + genreNumber);

      // The id is turned back into its GenreTypes name, which is then found in options. Because
      // options start with "Unknown", the index is one more than the name's place in the
      // alphabetical list, and indexOf gives -1 when the name is absent.
      final String genreTxt = GenreTypes.getInstanceOf().getValueForId(genreNumber);
      final int selectionIndex = item.options.indexOf(genreTxt);

      holder.spinner.setSelection(selectionIndex);
      // A new listener is set on each bind; it reads spinnerField, which now refers to this row's
      // descriptor.
      holder.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    // TagFocusListener reads this descriptor back from the view tag when the field gains focus.
    holder.editText.setTag(item);
    holder.editText.setOnFocusChangeListener(new TagFocusListener(this));

    return convertView;
  }

  /**
   * Clears the adapter's references. items becomes null, so getCount and getView fail if called
   * afterwards; tag is kept and still returned by getTag.
   */
  public void release() {
    spinnerField = null;
    textWatcher = null;
    focusedEditText = null;
    focusedField = null;
    items.clear();
    items = null;
    layoutInflater = null;
  }
}
