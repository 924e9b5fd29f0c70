package unnamed;

import java.util.List;

import org.jaudiotagger.tag.FieldKey;

/**
 * Describes a tag field.
 *
 */
public class TagFieldDescriptor {

  public FieldKey key;
  public String label;

  /**
   * Type of field editor user interface.
   */
  public int inputType;

  /**
   * Values of inputType that getView checks; each selects a text box or a spinner.
   */
  static final int LIST_FIELD = 3;
  static final int NUMBER_FIELD = 2;
  static final int TEXT_FIELD = 1;

  /**
   * Optional list of possible values (used when inputType==TagFieldDescriptor.LIST_FIELD).
   */
  public List options;

  /**
   * Leaves options null, so it is only for TEXT_FIELD and NUMBER_FIELD.
   */
  public TagFieldDescriptor(final FieldKey key, final String label, final int editType) {
    this.key = key;
    this.label = label;
    inputType = editType;
  }

  /**
   * For LIST_FIELD; spinner positions map one to one onto options.
   */
  public TagFieldDescriptor(final FieldKey key, final String label, final int editType, final List options) {
    this.key = key;
    this.label = label;
    inputType = editType;
    this.options = options;
  }
}
