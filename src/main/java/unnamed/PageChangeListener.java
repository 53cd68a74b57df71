/*
 * Keeps the action bar in step with the pager: each selected page selects the tab at the same
 * index, and TabSelectionListener moves the pager back only when its item differs, so the two
 * settle.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.valvolio.client.activities.ServerBrowser;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ServerBrowser browser;

    public PageChangeListener(ServerBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        this.browser.actionBar.getTabAt(position).select();
    }
}
