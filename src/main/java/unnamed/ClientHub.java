/*
 * Builds a dialog fragment from a cached server message. newInstance stores the GUID in the
 * fragment arguments, and onCreateView reads it back, fetches the message from the shared client's
 * lookupCache and fills the layout. Input boxes keep the text field and the OK and Cancel buttons.
 * Message boxes hide those and get generated buttons whose tags carry the action strings that
 * onClick sends through the same static client.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.valvolio.client.Containers.InputBox;
import com.valvolio.client.Containers.MessageBox;
import com.valvolio.client.Containers.ServerMessageBase;
import com.valvolio.client.R;

/**
 * Dialog for a server message box or input box, looked up in the client's lookupCache by GUID.
 * Message box buttons send their action; input boxes answer through InputOkListener and
 * InputCancelListener.
 */
public class ClientHub extends SherlockDialogFragment implements View.OnClickListener {

	/**
	 * Static, so every instance shares it. onCreateView reassigns it, and onClick relies on that
	 * having run first.
	 */
	static MmsClient client;

	public static ClientHub newInstance(String guid) {
		ClientHub hub = new ClientHub();
		Bundle args = new Bundle();
		args.putString("guid", guid);
		hub.setArguments(args);
		return hub;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		client = AppUtils.getModel();
		// The GUID must still be cached, and the entry must be a ServerMessageBase. Anything that
		// is not an InputBox is cast to MessageBox further down.
		ServerMessageBase message = (ServerMessageBase) client.lookupCache.get(getArguments().getString("guid"));
		View view = inflater.inflate(R.layout.client_hub, container, false);
		getDialog().setTitle(message.getCaption());
		((TextView) view.findViewById(R.id.hubMessage)).setText(message.getMessage());
		EditText input = (EditText) view.findViewById(R.id.hubInput);
		Button ok = (Button) view.findViewById(R.id.hubOk);
		Button cancel = (Button) view.findViewById(R.id.hubCancel);
		if (message instanceof InputBox) {
			InputBox box = (InputBox) message;
			input.setText(box.getValue());
			// A protected box masks the prefilled value and what the user types.
			if (box.isProtected()) {
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			ok.setOnClickListener(new InputOkListener(this, box, input));
			cancel.setOnClickListener(new InputCancelListener(this, box));
		} else {
			// A message box has one button per server button instead of the input controls.
			input.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			MessageBox box = (MessageBox) message;
			LinearLayout buttons = (LinearLayout) view.findViewById(R.id.hubButtons);
			for (int i = 0; i < box.getButtonCount(); i++) {
				Button button = new Button(getActivity());
				button.setText(box.getButton(i).getText());
				// The action string rides in the view tag, so one shared onClick serves every
				// generated button.
				button.setTag(box.getButton(i).getAction());
				button.setOnClickListener(this);
				buttons.addView(button);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Sends the tapped button's action. The dialog is not dismissed here.
		client.send((String) v.getTag());
	}
}
