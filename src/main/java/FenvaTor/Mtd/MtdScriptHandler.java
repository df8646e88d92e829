package FenvaTor.Mtd;

import UI_BBXT.BBxt;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.ScriptHandler;
import FenvaTor.ScriptParser.ScriptStructure;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * Handler for MTD files: open, colour and help only. Nothing is executed, made or run.
 */
public class MtdScriptHandler extends ScriptHandler
{            
	@Override
	public boolean canRunSelection() { return false; }


    /**
     * Creates a new Script and sets the file extension.
     * 
     */
    public MtdScriptHandler()
    {
        super();                        

        // set the file extension.
        ext = new String[2];
        // Both lower- and upper-case extensions are accepted.
        ext[0] = ".mtd";
        ext[1] = ".MTD";
        // set the tokenizer
        setTokenizer();
    }
    
    @Override
    protected void setTokenizer()
    {
       tokenizer = new MtdTokenizer();
    }


    /* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getScriptName()
	 */
	@Override
	public String getScriptName() { return "MTD"; }


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#execute(java.io.File)
	 */
	@Override
	public void execute(File file) {
	     KAbstractWindow front = BBxt.frontWindow();
	      // This works only when the front window is a text window.
	      if ((front == null) || !(front instanceof KTextWindow)) return;

	      // grab the text from the window. 
	      String text = BBxt.getWindowText();
	    
	      // Empty or whitespace-only text is ignored before it reaches execute(String).
	      if (text == null || text.trim().length() <= 0) return;
	      execute(text);
	}
	
	@Override
	public void execute(String text) {
		// Executing MTD text does nothing.
		return;
	}
	
	
	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#executeFromHistory(UI_Window.KWindow.KTextHistoryWindow)
	 */
	@Override
	public void executeFromHistory(KTextHistoryWindow window) {
		return;
	}

	@Override
	public String getSyntaxListenerClassName(KTextPane textpane)
    {
        // The listener is returned by class name.
        return MtdListener.class.getName();        
    }

    
    /**
     * Get the inline helper for processing.
     * 
     * @return KAbstractHelp
     */
    @Override
    public KAbstractHelp getHelper(KTextPane textpane)
    { 
    	// The pane's current helper is registered before the MTD helper is looked up by name.
    	KAbstractHelp.add(textpane.helper); 
        return KAbstractHelp.getInstanceByName(MtdHelp.class.getName(), textpane);
    }


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getOpenFileMenuItem()
	 */
	@Override
	public JMenuItem getOpenFileMenuItem()
    {
        // Open/Open Cmd
        JMenuItem item = new JMenuItem("MTD");
        item.addActionListener(new OpenMtdAction());
        return item;
    }


    
    /**
     * Nothing to run for MTD files.
     */
    @Override
    protected void run()
    {


    }


    @Override
    public ScriptStructure getStructure()
    {
    	return super.getStructure();
    }


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#make(java.io.File)
	 */
	@Override
	protected void make(File srcDir) {
		return;
	}


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getExecuteLabel()
	 */
	@Override
	public String getExecuteLabel() {
		// A null label here and for make and run; the effect depends on how the caller handles
		// null.
		return null;
	}


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getMakeLabel()
	 */
	@Override
	public String getMakeLabel() {
		return null;
	}


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getRunLabel()
	 */
	@Override
	public String getRunLabel() {
		return null;
	}


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#getFileFilter()
	 */
	@Override
	public KFileFilter getFileFilter()
    {
        // Only the lower-case "mtd" extension is given to the file filter.
        return new KFileFilter("mtd", "Arnold MetaData");
    }


	/* (non-Javadoc)
	 * @see FenvaTor.ScriptHandler#deleteTmpFile()
	 */
	@Override
	public void deleteTmpFile() {
		return;
	}



}
