/*
 * Shows or hides the two rows holding the web and control port inputs when the options checkbox
 * changes. Both branches set the same hints, 80 and 5004, which match the ports ServiceListener
 * falls back to when a service's wsp or csp property is empty; only the visibility differs.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvolio.client.activities.ServerBrowser;

/**
 * Listener for the service options checkbox
 * 
 */
public class ServiceOptionsListener implements CompoundButton.OnCheckedChangeListener {

    final ServerBrowser browser;
    private final EditText webPortInput;
    private final EditText ctrlPortInput;
    private final LinearLayout wsLayout;
    private final LinearLayout csLayout;
    
    public ServiceOptionsListener(ServerBrowser browser, EditText webPortInput, EditText ctrlPortInput,
            LinearLayout wsLayout, LinearLayout csLayout) {
        
        this.browser = browser;
        this.webPortInput = webPortInput;
        this.ctrlPortInput = ctrlPortInput;
        this.wsLayout = wsLayout;
        this.csLayout = csLayout;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {

        if (isChecked) {
            this.webPortInput.setHint("80");
            this.ctrlPortInput.setHint("5004");
            this.wsLayout.setVisibility(View.VISIBLE);
            this.csLayout.setVisibility(View.VISIBLE);
        } else {
            this.webPortInput.setHint("80");
            this.ctrlPortInput.setHint("5004");
            // GONE, unlike INVISIBLE, also takes the hidden rows out of the layout so they leave
            // no empty space.
            this.wsLayout.setVisibility(View.GONE);
            this.csLayout.setVisibility(View.GONE);
        }
    }
}
