package FenvaTor.Osl;

import Preferences.Preferences_2;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * ScriptHandler that supports the opening and editing of Open Shading Language
 * shader documents. Shader document names end in ".osl" or ".OSL".
 */
public class OslScriptHandler extends ScriptHandler
{
	/**
	 * Only whole documents are compiled; a selection cannot be run.
	 */
	@Override
	public boolean canRunSelection() { return false; }
    
   /**
    * Default Constructor.
    */
   public OslScriptHandler()
   {
       super();

       // Both letter cases of the extension are listed.
       ext = new String[] {".osl", ".OSL"};
       // The tokenizer is created here, after super(), through the setTokenizer override below.
       setTokenizer();
   }

   
   /**
    * Execute OSL src - Write the text to a temp file and compile.
    */
   @Override
   public void execute(String text)
   {
       // Every call overwrites the same temp.osl in the working directory; deleteTmpFile removes
       // it.
       File file = new File(FileUtils.getPWD(), "temp.osl");

       FileUtils.writeFile(file, text);

       this.execute(file);
   }

   /**
    * Compile the specified file to a shader object.
    */
   @Override
   public void execute(File file)
   {
       // The comparison ignores case, and any value other than "PRMAN" selects the Arnold
       // compiler.
       if(Preferences_2.get(Preferences_2.OSL_COMPILE_KEYBOARD_SHORTCUT).
            equalsIgnoreCase("PRMAN"))
       {
           OslCompilerManager.getInstance().doRmanCompile(file);
       }
       else
       {
           OslCompilerManager.getInstance().doArnoldCompile(file);
       }
   }

   /**
    * Return an instance of OslHelp. Display OSL function information in the popup.
    */
   @Override
    public KAbstractHelp getHelper(KTextPane textpane)
    {
        // The pane's helper is registered before the OslHelp instance for this pane is looked up.
        KAbstractHelp.add(textpane.helper);
        return KAbstractHelp.getInstanceByName(OslHelp.class.getName(), textpane);
    }

    @Override
    protected void setTokenizer()
    {
           tokenizer = new OslTokenizer();
    }

    @Override
    public String getSyntaxListenerClassName(KTextPane textpane)
    {
        return OslListener.class.getName();
    }

    @Override
    public KFileFilter getFileFilter()
    {
        return(new KFileFilter("osl", "Open Shading Language"));
    }

    @Override
    public String getExecuteLabel() { return "Compile " + getScriptName() ; }
    @Override
    public String getMakeLabel() { return null; }
    @Override
    public String getRunLabel() { return null; }


    @Override
    protected void make(File srcDir) { }

    @Override
    protected void run() { }

    /** Delete temp file. */
    @Override
    public void deleteTmpFile()
    {
        File tmp = new File(FileUtils.getPWD(), "temp.osl");
        if(tmp.exists()) tmp.delete(); // created by execute(String)
    }
    @Override
    public String getScriptName() { return "Osl"; }
    @Override
    public JMenuItem getOpenFileMenuItem()
    {
        final JMenuItem item = new JMenuItem("Osl");
        item.addActionListener(new OpenOslAction());
        return item;
    }
    
    
}
