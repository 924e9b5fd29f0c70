/*
 * Forwards item clicks from an AdapterView to the owning BaseListFragment's onListItemClick,
 * passing along the same view, position and id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

    class ListItemClickAdapter implements AdapterView.OnItemClickListener {
        final BaseListFragment owner;

        ListItemClickAdapter(BaseListFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast throws ClassCastException unless the adapter view is a ListView.
            owner.onListItemClick((ListView) parent, view, position, id);
        }
    }
