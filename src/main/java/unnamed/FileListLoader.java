/*
 * Lists a directory's entries as FileItem objects according to three flags that must be set before
 * listItems is called: an optional FolderFilter check, whether items are built with thumbnails,
 * and whether only items of type 0 or 2 are kept. The directory itself is set through
 * setDirectory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class FileListLoader {
    private File directory;
    private boolean supportedTypesOnly = true;
    private boolean loadThumbnails = false;
    private boolean useFileFilter = false;

    public FileListLoader(File dir) {
        super();
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public void setSupportedTypesOnly(boolean supportedTypesOnly) {
        this.supportedTypesOnly = supportedTypesOnly;
    }

    public void setLoadThumbnails(boolean loadThumbnails) {
        this.loadThumbnails = loadThumbnails;
    }

    public void setUseFileFilter(boolean useFileFilter) {
        this.useFileFilter = useFileFilter;
    }

    public File getDirectory() {
        return directory;
    }

    // Pobiera liste plikow
    public ArrayList listItems(Context context) {
        ArrayList fileList = new ArrayList<FileItem>();
		// A path that is not a directory, including one that does not exist, yields null rather
		// than an empty list; an unreadable directory gets null from listFiles and so returns an
		// empty list.
		if (directory != null && !directory.isDirectory()) {
		    fileList = null;
		}
		else {

			//pobierz liste plikow z katalogu
			File[] files = directory.listFiles();

			if(files != null){ 
				for (int i = 0; i<files.length; i++) {
					// Obsluga filtrow
					if(files[i]!=null &&
					    (!useFileFilter || FolderFilter.getInstance().isFiltered(files[i])))
                    {
						//tworzenie obiektu klasy FileItem
						FileItem fi = FileItem.getFileItem(context, files[i], supportedTypesOnly, loadThumbnails);

						// With supportedTypesOnly set, only types 0 and 2 pass; with it cleared,
						// every non-null FileItem is kept.
						if(fi != null && (!supportedTypesOnly || supportedTypesOnly && (fi.getType() == 0 || fi.getType() == 2))) {
						    fileList.add(fi);
                        }
					}			
				}
			}
		}

		//zwraca liste plikow lub nulla
        return fileList;
    }

}
