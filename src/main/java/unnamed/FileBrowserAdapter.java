/*
 * List adapter that binds FileItem rows, showing the name, two descriptions, an icon or thumbnail,
 * and a checkbox for recursive folders. Descriptions and thumbnails are requested with the shared
 * FileBrowserHandler and the row position. When that handler later receives a message, it calls
 * refreshItem, which rebinds the row only if it is still on screen. setActive(false) clears the
 * list reference and makes the handler ignore messages, so late results after the list goes away
 * do nothing. Rows alternate between two view types, each with its own background.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenix.common.AutoImageView;
import com.belmenix.nplayer_1.R;

import java.util.List;

/**
 * Adapter listy plikow
 *
 */
public class FileBrowserAdapter extends BaseListAdapter  {

    private ListView listView = null;
    /**
     * Read by FileBrowserHandler; while this is false, incoming refresh messages are dropped.
     */
    boolean active = false;
    private Handler handler;

    public FileBrowserAdapter(Activity context, ListView listView, List data)
    {                
        super(context, data, false, false);
        
        this.listView = listView;
        active = true;
        
        setNormalLayout(R.layout.row_filebrowser);
        setErrorLayout(R.layout.albumartsearch_grid_item_error);
        setLoadingLayout(R.layout.albumartsearch_grid_item_loading);
        
        handler = new FileBrowserHandler(this);
    }

    protected void refreshItem(int pos) {
        // Aktualizacja odpowiedniego elementu, ale tylko gdy element widoczny
        if (listView != null && pos >= listView.getFirstVisiblePosition() && pos <= listView.getLastVisiblePosition()) {
            // Child views are indexed from the first visible row, so position 12 with first
            // visible position 10 is child 2.
            View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());
            if (view != null) {
                bindHolder(pos, view.getTag(), getItem(pos));
            }
        }
    }
    
	@Override
	protected void bindHolder(final int pos, Object holderObj, Object object) {
		final FileBrowserViewHolder holder = (FileBrowserViewHolder) holderObj;
		final FileItem fi = (FileItem) object;
		
		holder.name.setText(fi.getFile().getName());
		holder.description.setText(fi.getDescriptionMusicAsync(handler, pos));
		holder.description2.setText(fi.getDescription2Async(handler, pos));
		
		String thumb = fi.getThumb(handler, pos);
		
        Logger.debug("AdapterFragmentFolders", "Pos: " + pos + " setting thumb("+fi.getType()+"):" + (thumb==null?"null":thumb));
        
        holder.thumbnail.setImageResource(fi.getIcon());			
		holder.thumbnail.setPlaceholderResId(fi.getIcon());
		
		if(thumb != null) {
			holder.thumbnail.loadImage("file:/" + thumb);
		}
		else {
			holder.thumbnail.loadImage((String)null);
		}
		
		if (fi.isRecursiveFolder()) {
		    holder.checkBox.setVisibility(View.VISIBLE);
		    int markState = fi.getMarkState(holder.checkBox.getContext());
		    // The tag is cleared before setChecked so the listener left on a recycled checkbox
		    // sees a null tag and does not write a mark state back while the box is being
		    // restored.
		    holder.checkBox.setTag(null);
		    if (markState == 0)
		        holder.checkBox.setChecked(false);
		    else if (markState == 1)
		        holder.checkBox.setChecked(true);
		    else if (markState == 2)
		        holder.checkBox.setChecked(true);
		    holder.checkBox.setTag(fi);
		    // A new listener is attached on every bind, replacing the one from the previous item
		    // this view showed.
		    holder.checkBox.setOnCheckedChangeListener(new FileSelectionListener(this));
		} else {
		    holder.checkBox.setVisibility(View.GONE);		
		}

	}

	@Override
	protected Object createHolder(int pos, View v) {
		FileBrowserViewHolder holder = new FileBrowserViewHolder();
        
		holder.thumbnail = (AutoImageView) v.findViewById(R.id.filebrowser_list_img);
    	holder.name = (TextView) v.findViewById(R.id.filebrowser_list_name);
    	holder.description = (TextView) v.findViewById(R.id.filebrowser_list_description);
    	holder.description2 = (TextView) v.findViewById(R.id.filebrowser_list_description2);
    	holder.checkBox = (CheckBox) v.findViewById(R.id.selection_item);
    	holder.root = (RelativeLayout)v.findViewById(R.id.filebrowser_list_root);

        // The background is chosen once, when the holder is created; this stays right because rows
        // of each view type are recycled only among themselves.
        if (getItemViewType(pos) == 0) {
            holder.root.setBackgroundResource(R.drawable.n7_bg_listitem_lighter_c);
        } else
        if (getItemViewType(pos) == 1)  {
            holder.root.setBackgroundResource(R.drawable.n7_bg_listitem_darker_c);
        }
    	
		return holder;
	}
	
    public void setActive(boolean active) {        
        this.active = active;
        // With the list reference gone, refreshItem does nothing even when called directly.
        if (!this.active) listView = null;
    }
    
    public int getViewTypeCount() {
        // Zwrocnie liczby widoków -> prewidywanie zeby bylo szybko
        return 2;
    }
    
    /**
     * Type 0 maps to the lighter background and type 1 to the darker one in createHolder, e.g.
     * position 3 gives 0 and position 4 gives 1.
     */
    public int getItemViewType(int position) {
        //Zwrocenie typu widoku dla nieparzystego(light) oraz parzystego position(dark). 
        if (position%2 == 1) return 0;
        else return 1;
    }
}
