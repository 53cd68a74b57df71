/*
 * Turns the server's XML responses into item lists and dialog events on the client. startElement
 * maps each upper-cased tag name to a BrowseCategory: list tags start a fresh ItemStore that holds
 * the tag's attributes as settings, item tags enqueue container objects built from their
 * attributes, and status, message, input, navigate and clear tags fire client notifications.
 * endElement copies the finished store into the matching client list and publishes it. The
 * inNowPlaying, inCaptionList and currentMessageBox fields carry state from an opening tag to
 * later callbacks, so each parse depends on the tags already seen by this instance.
 */
package unnamed;

import com.valvolio.client.Containers.Album;
import com.valvolio.client.Containers.Artist;
import com.valvolio.client.Containers.Composer;
import com.valvolio.client.Containers.EmptyListItem;
import com.valvolio.client.Containers.Favorite;
import com.valvolio.client.Containers.Genre;
import com.valvolio.client.Containers.InputBox;
import com.valvolio.client.Containers.Instance;
import com.valvolio.client.Containers.MessageBox;
import com.valvolio.client.Containers.MirageButton;
import com.valvolio.client.Containers.Notification;
import com.valvolio.client.Containers.PickItem;
import com.valvolio.client.Containers.Playlist;
import com.valvolio.client.Containers.RadioGenre;
import com.valvolio.client.Containers.RadioSource;
import com.valvolio.client.Containers.RadioStation;
import com.valvolio.client.Containers.Title;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class XmlListParser extends DefaultHandler {

   /**
    * True from a NOWPLAYING opening tag until its closing tag.
    */
   private boolean inNowPlaying = false;

   /**
    * True after a PICKLIST captioned "actions" or "tunebridge" opens, until a PICKLIST closes;
    * while set, the list goes to radioList and finishList publishes nothing.
    */
   private boolean inCaptionList = false;

   /**
    * Set when a list or dialog opens; logParseTime measures from it, so a closing tag reports time
    * since the most recent opening.
    */
   private long startTime = 0;

   /**
    * The list being filled; each list opening tag replaces it, so item tags add to whichever list
    * opened last.
    */
   private ItemStore items = new ItemStore();

   /**
    * Maps instance name to list position; it is replaced at each INSTANCES opening and handed to
    * the client when that list closes.
    */
   private HashMap instanceIndex = new HashMap();

   /**
    * Raw (untyped) table holding the placeholder item's attributes.
    */
   private Hashtable emptyItemAttributes = new Hashtable();

   private final Logger log;

   /**
    * Last MESSAGEBOX opened; it is never cleared, so a later MESSAGEBOX or INSTANCES close without
    * a new opening re-sends the same box.
    */
   private MessageBox currentMessageBox = null;

   /**
    * Placeholder shown in place of an empty browse list.
    */
   private EmptyListItem emptyListItem;

   final MmsClient controller;

   /**
    * The placeholder is built once, and every empty list this parser finishes reuses that same
    * object.
    */
   public XmlListParser( MmsClient iController ) {
      controller = iController;
      emptyItemAttributes.put( "guid", "00000000-0000-0000-0000-000000000000" );
      emptyItemAttributes.put( "dna", "name" );
      emptyItemAttributes.put( "name", "There are no items" );
      emptyListItem = new EmptyListItem( emptyItemAttributes );
      log = Logger.getLogger( this.getClass().getSimpleName() );
   }

   /**
    * Copies each attribute into a new table keyed by local name; with namespace awareness on, any
    * prefix is dropped, and a repeated local name keeps its last value.
    */
   private Hashtable attributesToTable( Attributes attrs ) {
      Hashtable table = new Hashtable();
      for ( int ix = 0; ix < attrs.getLength(); ix++ ) {
         String key = attrs.getLocalName( ix );
         String val = attrs.getValue( ix );
         table.put( key, val );
      }
      return table;
   }

   /**
    * Publishes the current items to browseResults unless a caption list is open, first adding the
    * placeholder when the list is empty, so a list published from here always has at least one
    * entry.
    */
   private void finishList() {
      log.verbose( "Finish list called" );
      if ( !inCaptionList ) {
         if ( items.size() == 0 ) {
            items.add( emptyListItem );
         }
         controller.browseResults.copyFrom( items );
         controller.browseResults.publish();
      }
   }

   /**
    * Logs the milliseconds elapsed since startTime, for example 42 when the list opened 42 ms
    * earlier.
    */
   private void logParseTime() {
      long dur = System.currentTimeMillis() - startTime;
      String res = "Took " + String.valueOf( dur ) + " milliseconds to parse that XML";
      log.debug( (Object) res );
   }

   /**
    * Parses the given XML string with this handler.
    */
   public void parse( String response ) throws IOException,
      ParserConfigurationException, SAXException {
      log.info( (Object) "XML Parser called..." );
      // The whole response is read from memory; null or malformed XML surfaces as an exception
      // from reader.parse.
      InputSource source = new InputSource( new StringReader( response ) );
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware( true );
      SAXParser saxParser = factory.newSAXParser();
      XMLReader reader = saxParser.getXMLReader();
      try {
         // Turning off external entities stops the parser from loading outside content named in
         // the response; a parser that rejects these features keeps its defaults and still parses.
         reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
         reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      }

      catch ( SAXException ex ) {
         // the parser does not support switching these features
      }
      // This handler gets every callback, so items are filled and client events fired on the
      // calling thread before parse returns.
      reader.setContentHandler( this );
      reader.parse( source );
   }

   /**
    * Closes the list or dialog whose tag ended, publishing what startElement collected into the
    * client list for that category; item tags need no closing work.
    */
   @Override
   public void endElement( String uri, String localName, String name ) {
      try {
         if ( "".equals( localName.trim() ) ) {

         }

         else {

            // Unlike startElement, the name is not trimmed here; a tag unknown to BrowseCategory
            // makes valueOf throw IllegalArgumentException, which is logged below.
            BrowseCategory tagName = BrowseCategory.valueOf( localName.toUpperCase() );
            switch ( tagName ) {

            case ALBUMS:
            case ARTISTS:
            case COMPOSERS:
            case FAVORITES:
            case GENRES:
            case PLAYLISTS:
            case RADIOGENRES:
            case RADIOSOURCES:
            case RADIOSTATIONS:
            case TITLES:
               // A source setting on the list marks it as radio content, and listeners hear this
               // before the list itself is published.
               if ( items.hasSetting( "source" ) ) {
                  controller.sourceChanged.notifyChangedWith( "Radio" );
                  log.trace( "RSR - RL - list has source" );
               }
               finishList();
               logParseTime();
               break;

            case NOTIFICATIONS:
               // Notifications bypass finishList, so an empty notification list is published
               // empty, without the placeholder.
               controller.notificationList.copyFrom( items );
               controller.notificationList.publish();
               logParseTime();
               break;

            case NOWPLAYING:
               controller.queueList.copyFrom( items );
               controller.queueList.publish();
               // Cleared only after the queue is published, so titles read in the list all saw the
               // flag set.
               inNowPlaying = false;
               logParseTime();
               break;

            case PICKLIST:
               // A caption list goes to radioList and clears the flag; any other picklist is
               // handled like the browse lists above.
               if ( inCaptionList ) {
                  controller.radioList.copyFrom( items );
                  controller.radioList.publish();
                  inCaptionList = false;
               }

               else {
                  if ( items.hasSetting( "source" ) ) {
                     controller.sourceChanged.notifyChangedWith( "Radio" );
                     log.trace( "RSR - PL - list has source" );
                  }
                  finishList();
               }

               logParseTime();
               break;

            case INSTANCES:
               controller.metaItemList.copyFrom( items );
               controller.metaItemList.publish();
               // The client receives this parse's map object itself, and the next INSTANCES
               // opening builds a new one rather than clearing it.
               controller.nameToIndex = instanceIndex;
               logParseTime();
               // continues with the MESSAGEBOX handling below

            case MESSAGEBOX:
               // messageBoxState is published on every MESSAGEBOX close and on the INSTANCES
               // fall-through, even when no box opened in this response.
               controller.messageBoxState.publish();
               if ( currentMessageBox != null ) {
                  // The box is cached by GUID before the dialog request, so listeners can look it
                  // up with the GUID they receive.
                  controller.lookupCache.put( currentMessageBox.getGUID(), currentMessageBox );
                  controller.dialogRequested.notifyChangedWith( currentMessageBox.getGUID() );
               }

               logParseTime();
               break;
            default:
               break;
            }
         }
      }

      catch ( IllegalArgumentException ex ) {
         // We couldn't find the enum - ignore and we should continue on
         log.error( ex.getMessage(), ex );
      }
   }

   /**
    * Reacts to each opening tag: list tags reset items and startTime, item tags add one container
    * built from the tag's attributes, and event tags notify the client at once.
    */
   @Override
   public void startElement( String namespaceURI, String localName,
            String qName, Attributes atts ) {
      try {

         if ( "".equals( localName.trim() ) ) {
            // we should be in the root object
         }

         else {

            // Names are trimmed and upper-cased, so "picklist" and "PickList" both map to
            // PICKLIST; unknown names reach the IllegalArgumentException handler.
            BrowseCategory tagName = BrowseCategory.valueOf( localName.trim().toUpperCase() );

            switch ( tagName ) {

            case STATUSMESSAGE:
               controller.statusMessages.notifyChangedWith( atts.getValue( "message" ) );
               break;

            case INSTANCES:
               // INSTANCES gets its own index map besides the fresh store.
               startTime = System.currentTimeMillis();

               // Each list start takes a fresh items store and copies the tag's attributes as list settings,
               // which endElement reads later (for example "source").
               items = new ItemStore();
               for ( int ix = 0; ix < atts.getLength(); ix++ ) {
                  String key = atts.getLocalName( ix );
                  String val = atts.getValue( ix );
                  items.putSetting( key, val );
               }
               instanceIndex = new HashMap();
               break;

            case INSTANCE:
               Instance instance = new Instance( attributesToTable( atts ) );
               items.enqueue( instance );
               // The index is the instance's position in the list: the first gets 0, the second 1.
               // A repeated name keeps its later position.
               instanceIndex.put( instance.getName(), items.size() - 1 );
               break;

            case NOTIFICATIONS:
               startTime = System.currentTimeMillis();
               items = new ItemStore();
               for ( int ix = 0; ix < atts.getLength(); ix++ ) {
                  String key = atts.getLocalName( ix );
                  String val = atts.getValue( ix );
                  items.putSetting( key, val );
               }
               break;

            case NOWPLAYING:
               startTime = System.currentTimeMillis();
               inNowPlaying = true;
               items = new ItemStore();
               for ( int ix = 0; ix < atts.getLength(); ix++ ) {
                  String key = atts.getLocalName( ix );
                  String val = atts.getValue( ix );
                  items.putSetting( key, val );
               }
               break;

            case ARTISTS:
            case ALBUMS:
            case GENRES:
            case COMPOSERS:
            case TITLES:
            case PLAYLISTS:
            case PICKLIST:
            case FAVORITES:
            case RADIOGENRES:
            case RADIOSOURCES:
            case RADIOSTATIONS:
               // Every browse list, including PICKLIST, resets the store the same way, and only a
               // PICKLIST can set the caption flag.
               startTime = System.currentTimeMillis();
               items = new ItemStore();
               for ( int ix = 0; ix < atts.getLength(); ix++ ) {
                  String key = atts.getLocalName( ix );
                  String val = atts.getValue( ix );
                  items.putSetting( key, val );
               }

               // Only these two captions, compared ignoring case, mark a caption list; other lists
               // never clear a flag that is already set.
               if ( tagName == BrowseCategory.PICKLIST && ( "actions".equalsIgnoreCase( atts.getValue( "caption" ) ) || "tunebridge".equalsIgnoreCase( atts.getValue( "caption" ) ) ) ) {
                  inCaptionList = true;
               }

               break;

            case NOTIFICATIONINFO:
               Notification notification = new Notification( attributesToTable( atts ) );
               items.enqueue( notification );
               // Each notification is also sent as a status line such as "Radio - Connected", from
               // srce "Radio" and text "Connected".
               controller.statusMessages.notifyChangedWith( notification.getAttribute( "srce" ) + " - " + notification.getAttribute( "text" ) );
               break;

            case RADIOGENRE:
               items.enqueue( new RadioGenre( attributesToTable( atts ) ) );
               break;

            case RADIOSTATION:
               items.enqueue( new RadioStation( attributesToTable( atts ) ) );
               break;

            case RADIOSOURCE:
               items.enqueue( new RadioSource( attributesToTable( atts ) ) );
               break;

            case GENRE:
               items.enqueue( new Genre( attributesToTable( atts ) ) );
               break;

            case COMPOSER:
               items.enqueue( new Composer( attributesToTable( atts ) ) );
               break;

            case ALBUM:
               items.enqueue( new Album( attributesToTable( atts ) ) );
               break;

            case TITLE:
               if ( inNowPlaying )
                  items.enqueue( new Title( attributesToTable( atts ) ) );
               else
                  items.enqueue( new Title( attributesToTable( atts ) ) );
               break;

            case ARTIST:
               items.enqueue( new Artist( attributesToTable( atts ) ) );
               break;

            case PICKITEM:
               if ( inCaptionList ) {
                  items.enqueue( new PickItem( attributesToTable( atts ) ) );
               }

               else {
                  items.enqueue( new PickItem( attributesToTable( atts ) ) );
               }
               break;

            case MESSAGEBOX:
               startTime = System.currentTimeMillis();
               // Builds two attribute tables: one for messageBoxState, and one for the MessageBox
               // kept until its closing tag.
               controller.messageBoxState.setTable( attributesToTable( atts ) );
               // The box is kept until its closing tag, because BUTTON tags inside it add to it
               // first.
               currentMessageBox = new MessageBox( attributesToTable( atts ) );
               break;

            case PLAYLIST:
               items.enqueue( new Playlist( attributesToTable( atts ) ) );
               break;

            case FAVORITE:
               items.enqueue( new Favorite( attributesToTable( atts ) ) );
               break;

            case INPUTBOX:
               startTime = System.currentTimeMillis();
               // Unlike MESSAGEBOX, an input box is published, cached and requested as soon as it
               // opens; its closing tag has no case.
               controller.inputBoxState.setTable( attributesToTable( atts ) );
               controller.inputBoxState.publish();
               InputBox inputBox = new InputBox( attributesToTable( atts ) );
               controller.lookupCache.put( inputBox.getGUID(), inputBox );
               controller.dialogRequested.notifyChangedWith( inputBox.getGUID() );
               logParseTime();
               break;

            case BUTTON:
               MirageButton button = new MirageButton( attributesToTable( atts ) );
               // A BUTTON must come after a MESSAGEBOX opening tag, because currentMessageBox is
               // used directly. The button goes to both messageBoxState and that box.
               controller.messageBoxState.addButton( button );
               currentMessageBox.addButton( button );
               break;

            case NAVIGATE:
               // The page attribute is passed on as given, or as null when it is absent.
               controller.navigateRequested.notifyChangedWith( atts.getValue( "page" ) );
               break;

            case CLEAR:
               // The same guid goes to track listeners first, then to browse listeners.
               controller.trackChanged.notifyChangedWith( atts.getValue( "guid" ) );
               controller.browseChanged.notifyChangedWith( atts.getValue( "guid" ) );
               break;

            default:
               break;
            }
         }
      }

      catch ( IllegalArgumentException ex ) {
         // We couldn't find the enum - ignore and we should continue on
         log.error( ex.getMessage(), ex );
      }
   }
}
