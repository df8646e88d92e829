package Utilities;

import Preferences.Preferences_2;

import Processes.ProcessManager;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Window.KWindow.DelayedFinder;
import UI_Window.KWindow.HTMLWindow;

import java.io.File;

import javax.swing.SwingUtilities;

import kernal.Tokenizers.Tokenizer;

/**
 * Opens files and URLs in the internal HTML window or in the preferred external browser.
 */
public class BrowserUtils {

    /**
     * These constants are not read in this class.
     */
    static public final String USING_INTERNAL_BROWSER = "internal_browser";
    static public final String USING_EXTERNAL_BROWSER = "external_browser";

    /** Number of leading slashes a file URL is checked with before opening.
     *  -1 means not set. */
    private static int preferredSlashCount = -1;

    public static void open(File file) {
        open(file, true);
    }

    /**
     * Constructs an url from the file given (spaces replaced with %20)
     * and opens it on a separate thread.
     * If preferredSlashCount is set, the url is first checked with that many leading slashes.
     *
     * @param file the file to open
     * @param wantsExternalBrowser true if an external browser should be used
     */
    public static void open(File file, boolean wantsExternalBrowser) {
        Cutter.setLog("    Debug:BrowserUtils.open(File) file >" + file.getPath() + "<");
        String path = file.getPath().replace('\\', '/');
        // Example: C:\My Docs\a.html becomes C:/My%20Docs/a.html.
        final String url = TextUtils.replace(path, ' ', "%20");
        // When a slash count is set and the check fails, nothing is opened.
        if (preferredSlashCount != -1
                && !BBxt.fileURL(url, preferredSlashCount)) {
            Cutter.setLog("    BrowserUtils.open() - cannot load \"" + url + "\" using " + preferredSlashCount + " leading forward slashes!");
            return;
        }

        // The launch runs on its own thread so the caller does not wait. The String overload is
        // synchronized, so launches run one at a time.
        Thread thread = new Thread("Browser thread") {
            @Override
            public void run() {
                BrowserUtils.open(url, wantsExternalBrowser);
            }
        };
        thread.start();
    }

    public static void open(String urlStr) {
        open(urlStr, true);
    }

    /**
     * Opens an url with the system browser
     *
     * @param urlStr a valid url string
     * @param wantsExternalBrowser true if an external browser should be used
     */
    public static synchronized void open(String urlStr, boolean wantsExternalBrowser) {
        if (urlStr == null) {
            Cutter.setLog("    Error: BrowserUtils.open(String) - URL is null");
            return;
        }
        Cutter.setLog("    Debug: BrowserUtils.open() - wantsExternalBrowser = " + wantsExternalBrowser);
        boolean isFirefox = false;
        if (Preferences_2.get(Preferences_2.WEB_BROWSER_PREFERRED).equalsIgnoreCase("firefox")){
            isFirefox = true;
        }

        /** Only use for an external browser.
         */
        if (wantsExternalBrowser) {

            if (EnvUtils.isOSXEnvironment() && urlStr.startsWith("file")) {
                int colonOffset = urlStr.indexOf(':');
                Tokenizer tok = new Tokenizer();
                tok.setBuffer(urlStr);

                /** This is how URL works in OsX!!!
                 */
                if (tok.charSearch("localhost", true) == null && colonOffset != -1) {
                    urlStr = TextUtils.trimLeadingChar(urlStr.substring(colonOffset + 1), '/');
                    urlStr = "file:///" + urlStr;
                }
                if (Cutter.input.debug){
                    Cutter.setLog("    Debug:BrowserUtils.open(String) OSX and URL begins with \"file\" >" +urlStr + "<");
                }
            }


            /** Windows, not firefox: strip the url down to the path, starting at its first letter or digit.
             */
            else if (EnvUtils.isWinEnvironment() && urlStr.startsWith("file") && !isFirefox) {
                int colonOffset = urlStr.indexOf(':');
                Tokenizer tok = new Tokenizer();
                tok.setBuffer(urlStr);

                if (tok.charSearch("localhost", true) == null && colonOffset != -1) {
                    urlStr = urlStr.substring(colonOffset);
                }
                int beginAt = 0;
                for (int n = 0; n < urlStr.length(); n++){
                    if (Character.isLetterOrDigit(urlStr.charAt(n))){
                        beginAt = n;
                        break;
                    }
                }
                urlStr = urlStr.substring(beginAt);
                if (Cutter.input.debug){
                    Cutter.setLog("    Debug:BrowserUtils.open(String) WIN, not firefox and URL begins with \"file\" >" +urlStr + "<");
                }
            }

            else if (urlStr.startsWith("file") && !isFirefox) {
                int colonOffset = urlStr.indexOf(':');
                Tokenizer tok = new Tokenizer();
                tok.setBuffer(urlStr);

                if (tok.charSearch("localhost", true) == null && colonOffset != -1) {
                    urlStr = TextUtils.trimLeadingChar(urlStr.substring(colonOffset + 1), '/');
                    urlStr = "file:///" + urlStr;
                }
                if (Cutter.input.debug){
                    Cutter.setLog("    Debug:BrowserUtils.open(String) not firefox and URL begins with \"file\" >" +urlStr + "<");
                }
            }


            else if (EnvUtils.isLinuxEnvironment() && urlStr.startsWith("file") ) {
                int colonOffset = urlStr.indexOf(':');
                Tokenizer tok = new Tokenizer();
                tok.setBuffer(urlStr);

                if (tok.charSearch("localhost", true) == null && colonOffset != -1) {
                    urlStr = TextUtils.trimLeadingChar(urlStr.substring(colonOffset + 1), '/');
                    urlStr = "file:///" + urlStr;
                }
                if (Cutter.input.debug){
                    Cutter.setLog("    Debug:BrowserUtils.open(String) LINUX and URL begins with \"file\" >" +urlStr + "<");
                }
            }
        }

        /** Open with the internal browser
         */
        if (!wantsExternalBrowser) {
            try {
                Cutter.setLog("    Degug: BrowserUtils.open() - using external browser");
                Cutter.htmlWindow.setPage(urlStr, null);
            } catch (Exception e) {
                Cutter.setLog("    Exception: BrowserUtils.open() cannot load url \"" + urlStr + "\"");
            }
            return;
        }
        /** Open with the external browser
         */
        String browser = Preferences_2.get(Preferences_2.WEB_BROWSER_PREFERRED);

        // turn %20 entities back into spaces
        urlStr = urlStr.replaceAll("(%20)", " ");

        // On any other OS nothing is launched.
        if (EnvUtils.isWinEnvironment() ) {
            // the browser is started itself, not through cmd, which would split the url at a '&'
            String []items = new String[]{browser, urlStr};
            ProcessManager fp = new ProcessManager();
            fp.launch(items, null, false, null, true);
        } else if (EnvUtils.isOSXEnvironment()) {
            // spaces are passed to the browser as %20
            String []items = new String[]{"open", "-a", browser, urlStr.replaceAll(" ", "%20")};
            ProcessManager fp = new ProcessManager();
            fp.launch(items, null, false, null, true);
        } else if (EnvUtils.isLinuxEnvironment()) {
            String []items = new String[]{browser, urlStr};
            ProcessManager fp = new ProcessManager();
            fp.launch(items, null, false, null, true);
        }
    }


    /** Load url in the HTMLWindow and search it for target followed by a parenthesized argument list.
     */
    public static void openAndSearchFor(final String url, final String target) {
        // The Swing window is updated on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                HTMLWindow.editorPane.getDocument().putProperty("title", "Cutter Browser");
                Cutter.htmlWindow.setTitle("loading");
                KAbstractDesktop.toFront(Cutter.htmlWindow, true);
                try {
                    // Example: for target foo, this matches a newline, foo, optional whitespace,
                    // then a parenthesised list with no ')' inside. target is inserted as-is, so
                    // regex metacharacters in it take effect.
                    String regexp = "\\n"+target+"\\s*\\([^)]+\\)";
                    DelayedFinder df = new DelayedFinder(regexp);
                    Cutter.htmlWindow.setDelayedFind(df);
                    // With a null url the window is shown without loading a new page.
                    if (url != null) {
                        Cutter.htmlWindow.setPage(url, null);
                    }
                    Cutter.htmlWindow.setVisible(true);
                } catch (Exception ex) {
                    Cutter.setLog("    Exception:PythonHelp.showDocFor()\n" + ex.toString());
                }
            }
        });
    }

}// end class
