/*
 * Runnable that reports the owner's list to itself as a focusable view that is now available.
 */
package unnamed;

class FocusRunnable implements Runnable
{
	final BaseListFragment	owner;

	FocusRunnable( final BaseListFragment owner )
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.list.focusableViewAvailable( owner.list );
	}
}
