// Stand-in for the viewpagerindicator library's IconPagerAdapter (this app's variant): a pager
// adapter whose tabs also show an icon, above the title when getorientation() is
// LinearLayout.VERTICAL, else left of it.
package com.viewpagerindicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();

	int getorientation();
}
