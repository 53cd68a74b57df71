/*
 * Selects the tapped instance in the model.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.Containers.Instance;

class ZonesItemClickListener implements AdapterView.OnItemClickListener {
    final ZonesFragment fragment;

    ZonesItemClickListener(ZonesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.logger.info("NVIMF - ITEM " + position + " clicked");
        // position indexes core.metaItemList, the same list the adapter shows. Each entry must be
        // an Instance, or the cast throws.
        Instance curItem = (Instance)ZonesFragment.core.metaItemList.get(position);
        ZonesFragment.core.selectInstance(curItem);
    }
}
