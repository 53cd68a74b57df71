/*
 * Reacts to an OK click by sending the input box's action, then OK, then the text field's contents
 * in double quotes, through ClientHub's static client.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.valvolio.client.Containers.InputBox;
import com.valvolio.client.Containers.ServerMessageBase;

class InputOkListener implements View.OnClickListener {
    final ClientHub hub;
    private final ServerMessageBase messageBase;
    private final EditText textField;

    InputOkListener(ClientHub hub, ServerMessageBase messageBase, EditText textField)
    {
        this.hub = hub;
        this.messageBase = messageBase;
        this.textField = textField;
    }

    @Override
    public void onClick(View view)
    {
        // The field is read at click time, so typing ab sends the action followed by OK "ab";
        // messageBase must be an InputBox.
        ClientHub.client.send((new StringBuilder()).append(((InputBox)messageBase).getAction()).append(" OK ").append("\"").append(textField.getText()).append("\"").toString());
    }
}
