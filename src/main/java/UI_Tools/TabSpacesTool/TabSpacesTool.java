/*
 * Small palette window for tab width: one row applies a width to the active editor pane, the other
 * stores the default width in preferences. Both rows read their number field, fall back to the
 * stored default when the field gives no number, and cap the value at 10, writing the capped value
 * back into the field. showSelf and adjustUI(String) refresh the fields from BBxt, so they match
 * the active document when the tool is seen.
 */
package UI_Tools.TabSpacesTool;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KButton.KButton;
import UI_Components.KTextField.KIntTextField;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.KTools;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.text.JTextComponent;

public class TabSpacesTool extends KTools
{
    /**
     * Single instance, created by init on the first call.
     */
    protected static TabSpacesTool tool  = null;
    private KButton setCurrentButton     = new KButton("  Set Current  ");
    public KIntTextField currentSizeField= new KIntTextField(2);
    private KButton defaultSizeButton    = new KButton("  Set Default  ");
    public KIntTextField defaultSizeField= new KIntTextField(2);

    public static TabSpacesTool init()
    {
        if (tool != null)
            return tool;
        tool = new TabSpacesTool();
        return tool;
    }


    protected TabSpacesTool()
    {
        super("Tab Spaces", JLayeredPane.PALETTE_LAYER);

        //settings for setCurrentButton
        setCurrentButton.setMargin(new Insets(-1, 5, -1, 5));
        setCurrentButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setCurrentTabSize();
            }
        });

        //settings for currentSizeField
        currentSizeField.setMargin(new Insets(0, 0, 0, 0));
        // Keeps each number field from shrinking below its preferred width inside the grid.
        currentSizeField.setMinimumSize(currentSizeField.getPreferredSize());

        //settings for defaultSizeButton
        defaultSizeButton.setMargin(new Insets(-1, 5, -1, 5));
        defaultSizeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setDefaultTabSize();
            }
        });

        //settings for defaultSizeField
        defaultSizeField.setMargin(new Insets(0, 0, 0, 0));
        defaultSizeField.setMinimumSize(defaultSizeField.getPreferredSize());

        contentPane.add(setCurrentButton,
                        new GBC(0,0,1,1,1,0,0,0,GridBagConstraints.WEST,11,new Insets(10, 10, 5, 0)));
        contentPane.add(currentSizeField,
                        new GBC(1,0,1,1,1,0,0,0,GridBagConstraints.WEST,11,new Insets(10, 5, 5, 8)));
        contentPane.add(defaultSizeButton,
                        new GBC(0,1,1,1,1,0,0,0,GridBagConstraints.WEST,11,new Insets(7, 10, 8, 0)));
        contentPane.add(defaultSizeField,
                        new GBC(1,1,1,1,1,1,0,0,GridBagConstraints.WEST,11,new Insets(7, 5, 8, 8)));

        pack();
        setInitialPosition();
        setVisible(false);
    }


    /**
     * Applies the field's width to the active pane only when that pane is a KTextPane; any other
     * pane is left as it is.
     */
    private void setCurrentTabSize()
    {
        JEditorPane pane = BBxt.getTextPane();
        if (! (pane instanceof KTextPane)) return;
        KTextPane textpane = (KTextPane)pane;

        Integer integer    = currentSizeField.getInt();
        int defaultsize    = Integer.parseInt(Preferences_2.get(Preferences_2.TEXT_TAB_SIZE));
        // Example: a field value of 14 becomes 10 and the field is rewritten to show 10; with no
        // value, the stored default is used and passes the same cap.
        int tabsize        = integer == null ? defaultsize : integer.intValue();

        if (tabsize > 10)
        {
            tabsize = 10;
            currentSizeField.setText("" + tabsize);
        }

        textpane.setTabSize(tabsize);

        KAbstractTextWindow atw = textpane.getFrame();
        // The line field panel of a KTextWindow is updated as well, so its tab size display
        // matches the pane.
        if (atw != null && atw instanceof KTextWindow)
            ((KTextWindow)atw).lineFieldPanel.setTabSizeField(tabsize);

        textpane.getFrame().setTabSize(tabsize);
        // Focus goes back to the edited text after the button press.
        textpane.requestFocus();
    }


    /**
     * Stores the width as the default text tab size preference; panes that are already open keep
     * their current width.
     */
    private void setDefaultTabSize()
    {
        Integer integer    = defaultSizeField.getInt();
        int defaultsize    = Integer.parseInt(Preferences_2.get(Preferences_2.TEXT_TAB_SIZE));
        int tabsize        = integer == null ? defaultsize : integer.intValue();

        if (tabsize > 10)
        {
            tabsize = 10;
            defaultSizeField.setText("" + tabsize);
        }

        Preferences_2.write(Preferences_2.TEXT_TAB_SIZE, tabsize);
    }


    public void showSelf()
    {
        // Both fields are refreshed each time the tool is shown, so they match the active document
        // and the stored default.
        currentSizeField.setText("" + BBxt.getTabSize());
        defaultSizeField.setText("" + BBxt.getDefaultTabSize());
        super.showSelf();
    }


    protected void toolSelectionHappened() {}
    protected void toolDeSelectionHappened(JTextComponent compLostFocus) {}
    /**
     * Refreshes the current-size field from BBxt's current tab width; the default field is not
     * touched.
     */
    protected void adjustUI(String docExt) {currentSizeField.setText("" + BBxt.getTabSize());}
    protected void adjustUI(int tabIndex) {}
    /**
     * The tool supplies no menu and always returns null.
     */
    public JMenu getMenuWithName(String name) {return null;}
}
