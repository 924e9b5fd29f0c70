/*
 * One filter node: its path and the listed paths registered beneath it.
 */
package unnamed;

import java.util.LinkedList;

class FilterEntry
{
    public String path;
    public LinkedList children;
    final FolderFilter owner;

    FilterEntry(FolderFilter owner)
    {
        this.owner = owner;
    }
}
