/*
 * Gives a JTextPane subclass a styled editor kit whose view factory maps document elements to
 * views that catch their own layout, sizing and text errors. createDefaultEditorKit returns a
 * KEditorKit, and getViewFactory returns the single KViewFactory held by that kit. The factory
 * builds KParagraphView for paragraphs, KBoxView for sections, the standard component and icon
 * views, and KLabelView for content and every other element. Caught errors are printed to the
 * console only when Cutter.input.debug is true, and a box layout failure also raises one error
 * dialog per view.
 */
package UI_Text.KTextPane;

import ObteMex.Cutter;

import Utilities.DialogUtils;
import Utilities.TextUtils;

import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabExpander;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

abstract public class KAbstractTextPane extends JTextPane {

  private static final long serialVersionUID = 1L;

  //======================================================================================================================
  public static class KEditorKit extends StyledEditorKit 
  //======================================================================================================================
  {
    //----------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    //----------------------------------------------------------------
    public class KViewFactory 
    //----------------------------------------------------------------
    implements ViewFactory {

      //-------------------------------------------
      public View create(Element elem)/*
      -------------------------------------------*/
      {
        // A null name, or any name not matched below, falls through to a KLabelView, so every
        // element gets a view.
        String kind = elem.getName();
        if (kind != null) {
          if (kind.equals(AbstractDocument.ContentElementName )) {
            return new KLabelView(elem);
          } else if (kind.equals(AbstractDocument.ParagraphElementName )) {
            return new KParagraphView(elem);
          } else if (kind.equals(AbstractDocument.SectionElementName)) {
            return new KBoxView(elem, View.Y_AXIS);
          } else if (kind.equals(StyleConstants.ComponentElementName )) {
            return new ComponentView(elem);
          } else if (kind.equals(StyleConstants.IconElementName)) {
            return new IconView(elem);
          }
        }

        // default to text display
        return new KLabelView(elem);
      }

    }
    
    //-------------------
    static class KParagraphView extends ParagraphView
    //-------------------
    {
      //--------------------------------------------------------
      public KParagraphView(Element elem)/*
      -------------------------------------------------------*/
      {
        super(elem);
      }
      
      //----------------------------------------------------------
      public void layout(int width, int height)/*
      ---------------------------------------------------------*/
      {
        // Laying out at 10240 wide means rows break only past that width, so a 3000-pixel line
        // stays on one row even in a 500-pixel pane, and the height is passed through unchanged.
        try {
          // lay out with a fixed large width instead of the given one
          super.layout(10240, height);
        } catch (Throwable e) { 
          // Any Throwable from the wide layout is caught here, and the diagnostics go to the
          // console only in debug mode.
          if (Cutter.input.debug) {
            System.out.println("    Debug only:\n");
            System.out.println("    Exception:KAbstractTextPane.KParagraphView.layout()\n        "+ e.toString());
            System.out.println("         width = " + width + "  height = " + height);
            System.out.println("                 "+ e.toString());
          }
          // The retry at the given width sits outside the try, so if it throws as well, the
          // exception reaches the caller.
          super.layout(width, height); // fall back to the given width
        }    
      }
    }    
    
    //-------------------
    static class KBoxView extends BoxView
    //-------------------
    {
      public KBoxView(Element elem, int axis)/*
      ---------------------------*/
      {
        super(elem, axis);
      }
      
      /**
       * Kept per view instance, so a new KBoxView for the same element starts at false and can
       * show its own dialog.
       */
      private boolean layoutErrorShown = false;

      public void layout(int width, int height)/*
      ---------------------------*/
      {
        // A failure is not retried. The error dialog appears on this view's first failure,
        // whether or not debug mode is set, and the stack is printed only in debug mode.
        try {
          super.layout(width, height);
        } catch (Throwable e) {
          // The message array is built on every failure, even when the dialog has already been
          // shown for this view.
          String[] message = TextUtils.formatAsArray(e.toString(), 100);
          if (!layoutErrorShown) {
            layoutErrorShown = true;
            DialogUtils.showErrorMessage("Error in Layout", message);
          }
          if (Cutter.input.debug) {
          System.out.println("    PRINTOUT ONLY FROM DEBUGMODE");
          System.out.println("    Exception:KAbstractTextPane.KBoxView.layout()\n        "+ e.toString());
          System.out.println("         width = " + width + "  height = " + height);
          // This prints the current thread's stack at the catch point, which is the chain of
          // callers into layout rather than the exception's own trace.
          Thread.currentThread().dumpStack();
          }
        }    
      }
      
      //---------------------------------------------------------------
      public void setSize(float width, float height)/*
      ---------------------------------------------------------------*/
      {
        // A negative size is mirrored rather than rejected, so a width of -120 becomes 120, while
        // zero passes unchanged.
        width = (width < 0 ? Math.abs(width) :width);
        height = (height < 0 ? Math.abs(height) :height);

        // A failure is swallowed without a retry, so the view keeps whatever size the superclass
        // reached before throwing.
        try {
          super.setSize(width, height);
        } catch (Throwable e) {
          if (Cutter.input.debug) {
            System.out.println("    Exception:KAbstractTextPane.KBoxView.setSize()\n        "+ e.toString());
            System.out.println("         width = " + width + "  height = " + height);
            Thread.currentThread().dumpStack();
          }
        }    
      }
    }
    
    //------------------------
    static class KLabelView extends LabelView
    //------------------------
    {
      public KLabelView(Element elem)/*
      ----------------------------*/
      {
        super(elem);
      }
    
      //---------------------------------------------------------------------
      public Segment getText(int start, int end)/*
      ---------------------------------------------------------------------*/
      {
        // Reversed bounds are accepted, so getText(15, 10) fetches the same range as getText(10,
        // 15).
        if (start > end){ // swap reversed bounds
          int temp = start;
          start = end;
          end = temp;
        }
        Segment segment = null;
        // On any failure the caller gets an empty Segment of length 0 instead of null, so code
        // that reads the segment's count or array does not need a null check.
        try {
          segment = super.getText(start,end);
        } catch  (Throwable e) {
          segment =  new Segment(new String("").toCharArray(),0,0);
          if (Cutter.input.debug) {
            System.out.println("    Exception:KAbstractTextPane.KLabelView.getText()\n        "+ e.toString());
            System.out.println("         p0 = " + start + "  p1 = " + end);
            Thread.currentThread().dumpStack();
          }
        }
        
        return segment;
      }
      
      //--------------------------------------------------------------
      public float getPreferredSpan(int axis) 
      //-------------------------------------------------------------
      {
        // Delegates unchanged to LabelView.
        return super.getPreferredSpan(axis);
      }
    
      //--------------------------------------------------------------
      public float getTabbedSpan (float x, TabExpander e) 
      //--------------------------------------------------------------
      {
        // Each time a tabbed span is measured, the view reports that its width preference changed
        // and its height did not, so the parent recomputes its layout along the width.
        float result = super.getTabbedSpan(x, e);
        preferenceChanged(this, true, false);
        return result;
      }
    }

    /**
     * The default factory for the views.
     */
    private final ViewFactory defaultFactory=new KViewFactory();
    
    // ---------------------------------
    public ViewFactory getViewFactory()
    // ---------------------------------
    {
      // The factory is created once with the kit, and because KViewFactory is an inner class, each
      // instance is bound to that kit.
      return defaultFactory;
    }
  }

  // ---------------------------------
  protected EditorKit createDefaultEditorKit()
  // ---------------------------------
  {
    // Each pane gets its own KEditorKit and so its own view factory.
    return new KEditorKit();
  }
  
}
