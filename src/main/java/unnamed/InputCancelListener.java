/*
 * Reacts to a cancel click by sending the input box's action plus " CANCEL" through ClientHub's
 * static client.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.InputBox;
import com.valvolio.client.Containers.ServerMessageBase;

class InputCancelListener implements View.OnClickListener {
    final ClientHub hub;
    private final ServerMessageBase messageBase;

    InputCancelListener(ClientHub hub, ServerMessageBase messageBase)
    {
        this.hub = hub;
        this.messageBase = messageBase;
    }

    @Override
    public void onClick(View view)
    {
        // The cast requires messageBase to be an InputBox; anything else throws
        // ClassCastException.
        ClientHub.client.send((new StringBuilder()).append(((InputBox)messageBase).getAction()).append(" CANCEL").toString());
    }
}
