/*
 * Parses one XML response on whatever thread runs this task, with a new XmlListParser per task, so
 * list and message-box state never carries over from another task. Parse, configuration and IO
 * failures are logged and end the task, and any callbacks that ran before the failure have already
 * published their results.
 */
package unnamed;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class XmlParseTask implements Runnable {

   public XmlParseTask( MmsClient iController, String iXml ) {
      controller = iController;
      parser = new XmlListParser( controller );
      log = Logger.getLogger( getClass().getSimpleName() );
      xml = iXml;
   }

   private XmlListParser parser;

   private final Logger log;

   final MmsClient controller;

   @Override
   public void run() {
      long tid;
      tid = Thread.currentThread().getId();
      log.verbose( "[" + tid + "] - Thread started" );

      try {
         // The parser's callbacks deliver results to the client as tags are read, so nothing comes
         // back here.
         parser.parse( xml );
      }

      catch ( SAXException e ) {
         log.error( e.getMessage(), e );
      }

      catch ( ParserConfigurationException e ) {
         log.error( e.getMessage(), e );
      }

      catch ( FactoryConfigurationError e ) {
         log.error( e.getMessage(), e );
      }

      catch ( IOException e ) {
         log.error( e.getMessage(), e );
      }

      log.verbose( "[" + tid + "] - Thread Yielding" );
      Thread.yield();
   }

   private String xml;
}
