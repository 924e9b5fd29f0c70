/*
 * Last-in first-out stack over an ArrayList. pop returns and removes the newest entry, or returns
 * null when the stack is empty.
 */
package unnamed;

import java.util.ArrayList;

public class NavigationStack
{
    private ArrayList stack;

    public NavigationStack()
    {
        stack = new ArrayList();
    }

    public void push(Object obj)
    {
        stack.add(obj);
    }

    public Object pop()
    {
        Object ret;
        if(stack.size() <= 0)
        {
            ret = null;
        } else
        {
            ret = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
        }
        return ret;
    }
}
