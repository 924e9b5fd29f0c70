/*
 * Row holder with the child views that createHolder looks up once, which bindHolder and
 * refreshItem then update without searching the view again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;

public class FileBrowserViewHolder {
    AutoImageView thumbnail = null;
    TextView name = null;
    TextView description = null;
    TextView description2 = null;
    CheckBox checkBox = null;
    RelativeLayout root = null;
}
