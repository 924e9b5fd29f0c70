/*
 * Click handler that calls StoreLauncher.buyUnlocker with the context of the view given at
 * construction, not of the clicked view.
 */
package unnamed;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
private final View view;
final HelpWelcomeFragment fragment;

BuyClickListener(HelpWelcomeFragment fragment, View view) {
	this.fragment = fragment;
	this.view=view;
}

@Override
public void onClick(View v) {
	StoreLauncher.buyUnlocker(this.view.getContext());
}
}
