/*
 * Parses one XML string with a SystemXmlHandler bound to the controller, on whichever thread runs
 * it, and logs the start, the input text and the end with that thread's id. The constructor builds
 * a fresh handler, so each task parses with its own state.
 */
package unnamed;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class MradXmlParseTask implements Runnable {
    final MirageController app;

    private SystemXmlHandler xmlHandler;
    private final Logger log;
    private String xml;

    public MradXmlParseTask(MirageController app, String xmlInput) {
        this.app = app;
        this.xmlHandler = new SystemXmlHandler(app);
        this.log = Logger.getLogger(this.getClass().getSimpleName());
        this.xml = xmlInput;
    }

    @Override
    public void run() {
        long threadId = Thread.currentThread().getId();

        log.info("[" + threadId +"] - Thread started");

        log.info("[" + threadId +"] - Trying to parse this xml " + xml);

        // Failures of these four kinds are logged and swallowed, so run still logs its end and
        // yields.
        try {
            this.xmlHandler.parse(xml);
        } catch (SAXException e) {
            log.error(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            log.error(e.getMessage(), e);
        } catch (FactoryConfigurationError e) {
            log.error(e.getMessage(), e);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }

        log.info("[" + threadId +"] - Thread Yielding");

        Thread.yield();
    }
}
