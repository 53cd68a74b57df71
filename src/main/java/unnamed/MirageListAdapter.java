/*
 * Builds each row of a media browsing list from an ItemStore, choosing which widgets to fill by
 * the adapter's layout resource and by the item's container type. getView inflates a new row and
 * looks up the widgets that layout has. It then sets, in turn, the art or an active checkmark, the
 * primary text, a secondary line, the zone group or instance block of the programs layout, and
 * last the action button and its listener. The listeners it attaches keep the adapter and item and
 * reach the server through the static app field, which each constructor overwrites with the
 * current model.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolio.client.Containers.EmptyListItem;
import com.valvolio.client.Containers.Instance;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.MirageItemMetaBase;
import com.valvolio.client.Containers.Source;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ImageButtonUnOb;
import com.valvolio.client.uiobjects.ImageViewAsync;

import java.util.Enumeration;

public class MirageListAdapter extends ArrayAdapter
{
	/**
	 * Layout resource inflated for every row; getView branches on it, and only listitem, the two
	 * framework simple list layouts and programs_listitem have their text or metadata widgets
	 * looked up.
	 */
	private int layoutId;
	/**
	 * Backing store read by position in getView, while the superclass is handed the list returned
	 * by its getItems.
	 */
	private ItemStore list;
	/**
	 * Package-visible so the zone group click listeners can cast it to NavigationBrowser and open
	 * the dialog.
	 */
	Context context;
	private final Logger logger = Logger.create(getClass().getSimpleName());
	/**
	 * When true, rows show fetched art instead of the active or inactive checkmarks.
	 */
	private boolean artMode;
	private boolean blackText;
	/**
	 * Static so listeners can reach the model without holding an adapter instance; every
	 * constructor replaces it, so all adapters and listeners share the model set most recently.
	 */
	static MmsClient app;
	
	public MirageListAdapter(Context context, int textViewResourceId, ItemStore objects, boolean useAlbumArt, boolean blackText)
	{
		super(context, textViewResourceId, objects.getItems());
		this.list=objects;
		this.context = context;
		this.layoutId = textViewResourceId;
		this.artMode = useAlbumArt;
		// blackText only takes effect below API level 11.
		this.blackText = blackText;
		this.app=AppUtils.getModel();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not used, so no widget state
		// carries over from an earlier row.
		View view = inflater.inflate(layoutId, null);
		
		// A position past the end is clamped to the last item and logged, so a stale position is
		// drawn as the last row.
		if(position>=list.size()) {
			logger.debug("WOULD HAVE RETURNED NULL in MirageListAdapter");
			position=list.size()-1;
		}
        MirageItemBase o = (MirageItemBase) list.get(position);
        TextView text1 = null;
        TextView text2 = null;
        TextView metadata1 = null;
        TextView metadata2 = null;
        TextView playingInLabel = null;
        TextView metadata3 = null;
        TextView metadata4 = null;
        ImageView metaDataSep = null;
        Button itemGroupNavigateActionBtn = null;
        ImageButtonUnOb itemActionBtn = null;
        TextView playingIn = null;
        ImageView dumbSourceArt = null;
        TextView dumbSource = null;
        
        if (o != null)
		{
        	// In listitem only titles, playlists, albums and zones keep the two-line row; any
        	// other type swaps in listitem_single, which leaves text2 null so the secondary-line
        	// code below skips it.
        	if(layoutId==R.layout.listitem) {
        		if((o instanceof com.valvolio.client.Containers.Title)||
        		   (o instanceof com.valvolio.client.Containers.Playlist)||
        		   (o instanceof com.valvolio.client.Containers.Album)||
        		   (o instanceof com.valvolio.client.Containers.Zone)) {
        			text1 = (TextView) view.findViewById(R.id.text1);
        			text2 = (TextView) view.findViewById(R.id.text2);
        		} else {
        			view = inflater.inflate(R.layout.listitem_single, null);
        			text1 = (TextView) view.findViewById(R.id.text1);
        		}
        	}
        	else if(layoutId==android.R.layout.simple_list_item_1||
        			layoutId==android.R.layout.simple_list_item_single_choice) {
				text1 = (TextView) view.findViewById(android.R.id.text1);
			} else if(layoutId==R.layout.programs_listitem) {
				// The programs layout starts with every metadata line, the separator and the
				// playing-in label hidden; the zone group and instance branches below show them
				// only when the item has metadata.
				metadata1 = (TextView)view.findViewById(R.id.metadata1);
				metadata2 = (TextView)view.findViewById(R.id.metadata2);
				metadata3 = (TextView)view.findViewById(R.id.metadata3);
				metadata4 = (TextView)view.findViewById(R.id.metadata4);
				metadata1.setVisibility(View.GONE);
				metadata2.setVisibility(View.GONE);
				metadata3.setVisibility(View.GONE);
				metadata4.setVisibility(View.GONE);
				metaDataSep = (ImageView)view.findViewById(R.id.metaDataSep);
				metaDataSep.setVisibility(View.GONE);
				playingInLabel = (TextView)view.findViewById(R.id.playingInLabel);
				playingIn = (TextView)view.findViewById(R.id.playingIn);
				playingInLabel.setVisibility(View.GONE);
				dumbSourceArt=(ImageView) view.findViewById(R.id.dumbSourceArt);
				dumbSource=(TextView)view.findViewById(R.id.dumbSource);
				// These extra widgets are made non-focusable so the row itself still receives list
				// item clicks; either may be absent from the layout, hence the null checks.
				if(dumbSourceArt!=null) {
					dumbSourceArt.setFocusable(false);
					dumbSourceArt.setFocusableInTouchMode(false);
				}
				if(dumbSource!=null) {
					dumbSource.setFocusable(false);
					dumbSource.setFocusableInTouchMode(false);
				}
			}
        	// In the programs layout the actionButton id is a plain Button wired to the zone group
        	// dialog for any item; other layouts use the same id as an ImageButtonUnOb that the
        	// button attribute configures further down.
        	if(layoutId==R.layout.programs_listitem) {
        		itemGroupNavigateActionBtn = (Button)view.findViewById(R.id.actionButton);
        		if(itemGroupNavigateActionBtn!=null) {
        			itemGroupNavigateActionBtn.setFocusable(false);
        			itemGroupNavigateActionBtn.setFocusableInTouchMode(false);
        			itemGroupNavigateActionBtn.setOnClickListener(new MirageGroupClickListener(this, o));
        		}
        	}
        	else {
        		itemActionBtn = (ImageButtonUnOb) view.findViewById(R.id.actionButton);
        	}
        	
        	ImageViewAsync listItemArt = (ImageViewAsync) view.findViewById(R.id.listItemArt);
        	if(listItemArt!=null) {
		        // In art mode, zone groups and instances fetch art only if they carry metadata;
		        // otherwise the fetched-art view is hidden and dumbSourceArt is shown instead.
		        // Every other type always fetches a 100 by 100 image.
		        if(artMode) {
		        	listItemArt.setVisibility(View.VISIBLE);
		        	if(o instanceof ZoneGroup||o instanceof Instance) {
		        		if(((MirageItemMetaBase)o).hasMetaData())
		        			listItemArt.asyncRetrieve(o, 100, 100, app.getBaseWebUrl(), "MLA");
		        		else {
		        			listItemArt.setVisibility(View.GONE);
		        			if(dumbSourceArt!=null)
		        				dumbSourceArt.setVisibility(View.VISIBLE);
		        		}
		        	}
		        	else
		        		listItemArt.asyncRetrieve(o, 100, 100, app.getBaseWebUrl(), "MLA");
		        }
		        else if(o instanceof com.valvolio.client.Containers.Zone) {
		        	// Without art mode a zone gets the active checkmark when its id equals the
		        	// server's ActiveZone, ignoring case; if the server state has no ActiveZone,
		        	// the image is left as the layout inflated it.
		        	if(app.server.state.containsKey("ActiveZone")) {
		        		if((o.getAttribute("id")).equalsIgnoreCase(app.server.state.get("ActiveZone"))) {
		        			listItemArt.setImageResource(R.drawable.green_checkmark_active);
		        		} else {
		        			listItemArt.setImageResource(R.drawable.green_checkmark_inactive);
		        		}
		        	}
		        }
		        else if(o instanceof com.valvolio.client.Containers.Source) {
		        	if(app.server.state.containsKey("ActiveSource")) {
		        		// ActiveSource "Source_3" gives 3, which is compared with the 1-based
		        		// position in pendingSources, so the third source is marked active.
		        		int sourceIndex=Integer.parseInt(app.server.state.get("ActiveSource").replace("Source_", ""));
		        		// indexOf gives -1 for a source not in pendingSources, so that source
		        		// compares as 0 and is marked inactive unless the parsed index is 0.
		        		if(app.server.pendingSources.indexOf(o)+1==sourceIndex ) {
		        			listItemArt.setImageResource(R.drawable.green_checkmark_active);
		        		} else {
		        			listItemArt.setImageResource(R.drawable.green_checkmark_inactive);
		        		}
		        	}
		        }
		        else if(o instanceof com.valvolio.client.Containers.Instance) {
		        	String instanceName = o.getAttribute("name");
		        	// An instance is active when its name equals the stored InstanceName, ignoring
		        	// case.
		        	if(app.stateStore.get("InstanceName").equalsIgnoreCase(instanceName)) {
	        			listItemArt.setImageResource(R.drawable.green_checkmark_active);
		        	} else {
	        			listItemArt.setImageResource(R.drawable.green_checkmark_inactive);
		        	}
		        }
		        else {
		        	// Any other item type shows neither art nor a checkmark in this mode.
		        	listItemArt.setVisibility(View.GONE);
		        }
        	}
	        if(text1 != null)
			{
				// The "dna" attribute names the attribute that holds the display text
				String dnaAtt = o.getAttribute("dna");
				String dnaString = o.getAttribute(dnaAtt);
				// For example dna "title" with title "Road_Trip" is shown as Road Trip.
				String presentation = dnaString.replace("_", " ");
				text1.setText(presentation);
			}
			if((o instanceof com.valvolio.client.Containers.Title)&&(text2!=null)) {
				String durationString = o.getAttribute("duration");
				// A duration of "00:03:45" has zero hours, so it is shortened to "3:45" with the
				// minutes' leading zero dropped; "00:00:45" keeps "00" as minutes and shows
				// "00:45"; a nonzero hour such as "01:03:45" is shown unchanged. When hours are
				// "00", the value must have three parts.
				String[] split = durationString.split(":");
				if("00".equalsIgnoreCase(split[0])) {
					String min = "00".equalsIgnoreCase(split[1])?split[1]:String.valueOf(Integer.parseInt(split[1]));
					durationString=min+":"+split[2];
				}
				// A non-empty artist is put before the duration with a bar separator, e.g. "Band |
				// 3:45".
				if(!"".equalsIgnoreCase(o.getAttribute("artist"))) {
					String artist = o.getAttribute("artist");
					text2.setText(artist +" | "+durationString);
				}
				else {
					text2.setText(durationString);
				}
				text2.setVisibility(View.VISIBLE);
				
			}
			else if((o instanceof com.valvolio.client.Containers.Playlist)&&(text2!=null)) {
				String trackCount = o.getAttribute("count");
				// A count of 12 shows as "12 items"; the count is used as given, with no singular
				// form.
				text2.setText(trackCount+" items");
				text2.setVisibility(View.VISIBLE);
			}
			else if((o instanceof com.valvolio.client.Containers.Album)&&(text2!=null)) {
				String artist = o.getAttribute("artist");
				text2.setText(artist);
				text2.setVisibility(View.VISIBLE);
			}
			else if((o instanceof Zone)&&(text2!=null)) {
				String sourceName = o.getAttribute("sourceName");
				text2.setText(sourceName);
				text2.setVisibility(View.VISIBLE);
			}
			else {
				// Other types, or a single-line row, clear and hide text2 so only text1 shows.
				if(text2!=null) {
					text2.setVisibility(View.GONE);
					text2.setText("");
				}
			}
			if(o instanceof ZoneGroup && layoutId==R.layout.programs_listitem) {
				RelativeLayout rowLayout = (RelativeLayout) view.findViewById(R.id.program_list_item_layout);
				// The zone group the server reports as current gets the selected background and
				// black text on the first three metadata lines; the fourth keeps its layout
				// colour.
				if(o.getGUID().equalsIgnoreCase(app.server.getZoneGroupId())) {
					rowLayout.setBackgroundResource(R.drawable.list_item_background_sel);
					metadata1.setTextColor(context.getResources().getColor(R.color.black));
					metadata2.setTextColor(context.getResources().getColor(R.color.black));
					metadata3.setTextColor(context.getResources().getColor(R.color.black));
				}
				else
					rowLayout.setBackgroundResource(R.drawable.list_item_background);
				// Builds one line per zone of the group, capped at three lines. With three zones
				// all names are listed; with four or more, the third pass still has keys left, so
				// two names are followed by "More...".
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
				// With metadata, the four lines and the zone list are shown under the playing-in
				// label; without it, the zone list goes into dumbSource with its trailing newline
				// trimmed.
				if(((ZoneGroup)o).hasMetaData()) {
					metadata1.setVisibility(View.VISIBLE);
					metadata2.setVisibility(View.VISIBLE);
					metadata3.setVisibility(View.VISIBLE);
					metadata4.setVisibility(View.VISIBLE);
					playingInLabel.setVisibility(View.VISIBLE);	
					metaDataSep.setVisibility(View.VISIBLE);
					metadata1.setText(((ZoneGroup)o).getM1());
					metadata2.setText(((ZoneGroup)o).getM2());
					metadata3.setText(((ZoneGroup)o).getM3());
					metadata4.setText(((ZoneGroup)o).getM4());
					playingIn.setText(buffer);
				}
				else {
					playingIn.setVisibility(View.GONE);
					dumbSource.setVisibility(View.VISIBLE);
					dumbSource.setText(buffer.trim());
					// The navigate button is anchored to the right edge, vertically centred, with
					// a right margin of 20 pixels, and it is hidden when the group has no source.
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) itemGroupNavigateActionBtn.getLayoutParams();
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlp.addRule(RelativeLayout.CENTER_VERTICAL);
					rlp.setMargins(0, 0, 20, 0);
					itemGroupNavigateActionBtn.setLayoutParams(rlp);
					if(!((ZoneGroup)o).hasSource())
						itemGroupNavigateActionBtn.setVisibility(View.GONE);
				}
				
			}
			else if(o instanceof Instance && layoutId==R.layout.programs_listitem) {
				RelativeLayout rowLayout = (RelativeLayout) view.findViewById(R.id.program_list_item_layout);
				// An instance matching the client's instance name is highlighted in the same way
				// as the current zone group.
				if(o.getName().equalsIgnoreCase(app.getInstanceName())) {
					rowLayout.setBackgroundResource(R.drawable.list_item_background_sel);
					metadata1.setTextColor(context.getResources().getColor(R.color.black));
					metadata2.setTextColor(context.getResources().getColor(R.color.black));
					metadata3.setTextColor(context.getResources().getColor(R.color.black));
				}
				else
					rowLayout.setBackgroundResource(R.drawable.list_item_background);
				if(((Instance)o).hasMetaData()) {
					metadata1.setVisibility(View.VISIBLE);
					metadata2.setVisibility(View.VISIBLE);
					metadata3.setVisibility(View.VISIBLE);
					metadata4.setVisibility(View.VISIBLE);
					playingInLabel.setVisibility(View.VISIBLE);
					metadata1.setText(((Instance)o).getM1());
					metadata2.setText(((Instance)o).getM2());
					metadata3.setText(((Instance)o).getM3());
					metadata4.setText(((Instance)o).getM4());
					// Here playingIn shows the instance's display name rather than a zone list.
					playingIn.setText(((Instance)o).getDisplayName());
				}
				else {
					playingIn.setVisibility(View.GONE);
					dumbSource.setVisibility(View.VISIBLE);
					dumbSource.setText(((Instance)o).getDisplayName());
				}
				// Instances never show the navigate button, even though it was wired to the zone
				// group dialog above.
				itemGroupNavigateActionBtn.setVisibility(View.GONE);
			}
			// The rest of the button logic applies only to layouts whose action button is an
			// ImageButtonUnOb.
			if(layoutId!=R.layout.programs_listitem) {
				if(itemActionBtn!=null) {
					itemActionBtn.setFocusable(false);
					itemActionBtn.setFocusableInTouchMode(false);
				}
				// The button attribute drives the button for any item with a non-empty value other
				// than zones, sources, instances and empty placeholders. Listeners are cleared
				// before the switch, so only the handlers the chosen case sets remain.
				if(!"".equals(o.getAttribute("button")) && itemActionBtn!=null
						&& !(o instanceof Zone)&&!(o instanceof Source)&&!(o instanceof Instance)
						&& !(o instanceof EmptyListItem)) {
					itemActionBtn.setOnClickListener(null);
					itemActionBtn.setOnLongClickListener(null);
					// A zone group keeps -2 without its attribute being parsed, so it opens the
					// zone group dialog. Any other item needs a numeric attribute; for example "2"
					// gives a remove button that carries the row position.
					int actionId = -2;
					if (!(o instanceof ZoneGroup))
						actionId=Integer.parseInt(o.getAttribute("button"));
					switch(actionId) {
						case -2:
							itemActionBtn.setImageResource(R.drawable.list_item_add_s);
							itemActionBtn.setOnClickListener(new ZoneGroupNavigateClickListener(this, o));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						case 1:
							itemActionBtn.setImageResource(R.drawable.list_item_add_s);
							itemActionBtn.setOnClickListener(new AddItemClickListener(this, o));
							itemActionBtn.setOnLongClickListener(new AddItemLongClickListener(this, o));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						case 2:
							itemActionBtn.setImageResource(R.drawable.list_item_remove_s);
							itemActionBtn.setOnClickListener(new RemoveItemClickListener(this, o, position));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						case 7:
							itemActionBtn.setImageResource(R.drawable.list_item_add_all_s);
							itemActionBtn.setOnClickListener(new AddAllClickListener(this, o));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						case 6:
							itemActionBtn.setImageResource(R.drawable.list_item_edit_s);
							itemActionBtn.setOnClickListener(new ItemSingleActionListener(this, o));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						case 8:
							itemActionBtn.setImageResource(R.drawable.list_item_shuffle_all_s);
							itemActionBtn.setOnClickListener(new ShuffleAllClickListener(this, o));
							itemActionBtn.setVisibility(View.VISIBLE);
							break;
						// -1 and 0 hide the button but keep its space; unknown values leave the
						// button as inflated, with no listener.
						case -1:
						case 0:
							itemActionBtn.setVisibility(View.INVISIBLE);
							break;
						default:
							break;
					}
				} else if (itemActionBtn!=null && o instanceof com.valvolio.client.Containers.Zone) {
					// Boolean.parseBoolean yields true only for the text "true" in any case; any
					// other value shows the off image with a power-on listener.
					boolean isOn = Boolean.parseBoolean(o.getAttribute("isOn"));
					if(isOn) {
						itemActionBtn.setImageResource(R.drawable.btn_zone_on_sel);
						itemActionBtn.setOnClickListener(new ZonePowerOffListener(this, o));
						itemActionBtn.setVisibility(View.VISIBLE);
					} else {
						itemActionBtn.setImageResource(R.drawable.btn_zone_off_sel);
						itemActionBtn.setOnClickListener(new ZonePowerOnClickListener(this, o));
						itemActionBtn.setVisibility(View.VISIBLE);
					}			
				} else if (itemActionBtn!=null&&o instanceof com.valvolio.client.Containers.Source
						|| itemActionBtn!=null&&o instanceof com.valvolio.client.Containers.Instance) {
					itemActionBtn.setVisibility(View.INVISIBLE);
				}
			}

			// Only text1 and text2 are recoloured; the metadata lines keep their layout colours.
			if(AppUtils.getApiLevel()<Build.VERSION_CODES.HONEYCOMB&&blackText) {
				if(text1!=null)
					text1.setTextColor(Color.BLACK);
				if(text2!=null)
					text2.setTextColor(Color.BLACK);
			}
            
        }
		if(view==null)
			logger.error("RETURNING NULL IN A LIST ADAPTER WTF");
		return view;
	}
}
