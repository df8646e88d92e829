package FenvaTor.PixarDev.AbstractDevkit;

/** 
 This interface may be implemented by client code.  
 The methods will be invoked at predictable stages of the
 build process to allow clients to create
 custom hyperlinks or hightlight parts of the 
 error window. */

public interface DevkitMsgListener 
{
    /**
     * Called in order: buildStarted, then any number of buildSentString calls, then either
     * buildFinished or buildFailed.
     */
    public abstract void buildStarted ();
    public abstract void buildSentString (String chunk);
    public abstract void buildFinished (String chunk);
    public abstract void buildFailed (String chunk);
}
