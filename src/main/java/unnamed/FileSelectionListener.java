/*
 * Checkbox listener that stores a mark state on the FileItem held in the checkbox tag: 1 when
 * checked and 0 when unchecked. A null tag, which is set during binding, makes it do nothing.
 */
package unnamed;

import android.widget.CompoundButton;

class FileSelectionListener implements CompoundButton.OnCheckedChangeListener {
    final FileBrowserAdapter adapter;

    FileSelectionListener(FileBrowserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FileItem fi = (FileItem)buttonView.getTag();
        if (fi != null) {
            if (isChecked)
                fi.setMarkState(buttonView.getContext(), 1);
            else
                fi.setMarkState(buttonView.getContext(), 0);
        }
    }
}
