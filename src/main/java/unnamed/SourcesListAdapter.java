/*
 * Builds rows of a sources list from a LinkedList. Zones are shown as a single text line; zone
 * groups, sources and instances get a row of metadata lines, a playing-in zone list, art and an
 * action button. getView inflates a new row, clamps a too-large position to the last item and
 * hides every optional widget, then shows only what the item type and its metadata call for. Only
 * zone group rows get a visible button, which opens the zone group dialog through
 * SourceGroupClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvolio.client.Containers.Instance;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.Source;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ImageViewAsync;

import java.util.Enumeration;
import java.util.LinkedList;

public class SourcesListAdapter extends ArrayAdapter
{
	Context context;
	private int layoutId;
	private LinkedList items;
	private final Logger logger = Logger.create(getClass().getSimpleName());
	/**
	 * Static and replaced by every constructor, so all instances build art URLs from the model set
	 * most recently.
	 */
	private static MmsClient app;
	
	public SourcesListAdapter(Context context, int textViewResourceId, LinkedList items)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.layoutId = textViewResourceId;
		this.items = items;
		this.app = AppUtils.getModel();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(layoutId, null);
		
		// A position past the end is clamped to the last item and logged, so a stale position is
		// drawn as the last row.
		if(position>=items.size()) {
			logger.debug("WOULD HAVE RETURNED NULL in MagicSourcesListAdapter");
			position=items.size()-1;
		}
        MirageItemBase o = (MirageItemBase) items.get(position);

        if (o != null)
		{
			// Zones use the framework text1 id and show the zone's toString; if the layout lacks
			// that id, nothing is set.
			if(o instanceof Zone) {
				TextView text1 = (TextView) view.findViewById(android.R.id.text1);
				if(text1!=null) {
					text1.setText( ((Zone)o).toString() );
				}
			}
			else if(o instanceof ZoneGroup||o instanceof Source||o instanceof Instance) {
				TextView metadata1 = (TextView) view.findViewById(R.id.metadata1);
				TextView metadata2 = (TextView) view.findViewById(R.id.metadata2);
				TextView metadata3 = (TextView) view.findViewById(R.id.metadata3);
				TextView metadata4 = (TextView) view.findViewById(R.id.metadata4);
				// All four metadata lines and the label start hidden and are shown only for items
				// that report metadata.
				metadata1.setVisibility(View.GONE);
				metadata2.setVisibility(View.GONE);
				metadata3.setVisibility(View.GONE);
				metadata4.setVisibility(View.GONE);
				TextView playingInLabel = (TextView) view.findViewById(R.id.playingInLabel);
				TextView playingIn = (TextView) view.findViewById(R.id.playingIn);
				playingInLabel.setVisibility(View.GONE);	
				ImageViewAsync listItemArt = (ImageViewAsync) view.findViewById(R.id.listItemArt);
				Button actionButton = (Button)view.findViewById(R.id.actionButton);
				TextView dumbSource = (TextView)view.findViewById(R.id.dumbSource);
				actionButton.setVisibility(View.GONE);
				// Non-focusable so the row keeps receiving list item clicks.
				if(actionButton!=null) {
					actionButton.setFocusable(false);
					actionButton.setFocusableInTouchMode(false);
				}
				if(o instanceof ZoneGroup) {
					// Text is set even without metadata, but the lines then stay hidden.
					metadata1.setText(((ZoneGroup)o).getM1());
					metadata2.setText(((ZoneGroup)o).getM2());
					metadata3.setText(((ZoneGroup)o).getM3());
					metadata4.setText(((ZoneGroup)o).getM4());
					if(((ZoneGroup)o).hasMetaData()) {
						metadata1.setVisibility(View.VISIBLE);
						metadata2.setVisibility(View.VISIBLE);
						metadata3.setVisibility(View.VISIBLE);
						metadata4.setVisibility(View.VISIBLE);
						playingInLabel.setVisibility(View.VISIBLE);	
					}
					// Same cap as the main list: up to three zone names, or two names and
					// "More..." when four or more zones exist.
					int zones = 0;
					String buffer = "";
					Enumeration<String> keys = ((ZoneGroup)o).srcGrpKeys();
					while(keys.hasMoreElements()) {
						String key=keys.nextElement();
						Zone z = ((ZoneGroup)o).getSrcGrpZone(key);
						zones++;
						if((keys.hasMoreElements())&&zones>2) {
							buffer+="More...\n";
							break;
						} else
							buffer+=z.getName()+"\n";
					}
					playingIn.setText(buffer);
					// Art is fetched at 100 by 100 from the model's base web URL, tagged "MSLA".
					listItemArt.asyncRetrieve(o, 100, 100, app.getBaseWebUrl(), "MSLA");
					actionButton.setOnClickListener(new SourceGroupClickListener(this, o));
					actionButton.setVisibility(View.VISIBLE);
				}
				else if(o instanceof Source) {
					// Smart sources show metadata and art like a zone group; other sources hide
					// everything except their name in dumbSource.
					if(((Source)o).isSmartSource()) {
						metadata1.setText(((Source)o).getM1());
						metadata2.setText(((Source)o).getM2());
						metadata3.setText(((Source)o).getM3());
						metadata4.setText(((Source)o).getM4());
						if(((Source)o).hasMetaData()) {
							metadata1.setVisibility(View.VISIBLE);
							metadata2.setVisibility(View.VISIBLE);
							metadata3.setVisibility(View.VISIBLE);
							metadata4.setVisibility(View.VISIBLE);
							playingInLabel.setVisibility(View.VISIBLE);	
						}
						listItemArt.asyncRetrieve(o, 100, 100, app.getBaseWebUrl(), "MSLA");
					} else {
						metadata1.setVisibility(View.GONE);
						metadata2.setVisibility(View.GONE);
						metadata3.setVisibility(View.GONE);	
						metadata4.setVisibility(View.GONE);
						playingIn.setVisibility(View.GONE);
						playingInLabel.setVisibility(View.GONE);
						listItemArt.setVisibility(View.GONE);
						actionButton.setVisibility(View.GONE);
						dumbSource.setText(o.getName());
						dumbSource.setVisibility(View.VISIBLE);
					}
					// One zone name per line, no newline after the last
	                playingIn.setText("");
	                // For example "Kitchen,Patio" gives two lines, and an empty list splits into
	                // one empty string, which leaves playingIn blank. For non-smart sources the
	                // text is filled even though playingIn is already hidden.
	                String[] splitRawZoneList = ((Source)o).getZoneList().split(",");
	                for(int i=0; i<splitRawZoneList.length; i++) {
	                	if(i!=splitRawZoneList.length-1)
	                		playingIn.append(splitRawZoneList[i]+"\n");
	                	else
	                		playingIn.append(splitRawZoneList[i]);
	                }
				}
				else if(o instanceof Instance) {
					// Instances show only their name; metadata, label and button stay hidden.
					dumbSource.setText(o.getName());
					dumbSource.setVisibility(View.VISIBLE);
				}
			}
        }
		return view;
	}

}
