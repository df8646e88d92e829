package UI_Tools.Preferences.PrefsPanels;

import Preferences.PreferencesReadWriter;

import UI_Components.PrefsReadWriters.PrefTextFields;

import UI_Tools.ToolPanel;

import Utilities.ComponentUtils;

import java.awt.Component;

import javax.swing.text.JTextComponent;

//**********************************************************************************
//                           PrefsPanel Class
//**********************************************************************************
/**
 * <p>Base class for preferences tabs. All preferences tabs must take care of
 * their own read/write.</p>
 */
public abstract class PrefsPanel extends ToolPanel implements PreferencesReadWriter {
    private static final long serialVersionUID = 1L;
    
    public static final int MAXWIDTH = 14;
    private String panelName = "";
    
    /**
     * This is the default JTextComponent field that will get focus when
     * the panel is displayed.
     */
    public JTextComponent defaultFocusedField = null;
    
    /**
     * Override to update UI when needed.
     */
    @Override
    public void updateUI() {
    }
    
    /**
     *  Override to write this panel's values to the preferences.
     */
    @Override
    public void writeToPrefs() {
    }
    
    /**
     *  Override to read this panel's values from the preferences.
     */
    @Override
    public void readFromPrefs() {
    }
    
    /**
    *  This must be overriden to provide a name for the panel.
    */
    @Override
    public abstract String getName();
    
    /**
     * This gives focus to the default field if one was identified; otherwise
     * nothing is done. Called from setVisible(true).
     */
    public void focusDefaultField() {
        // With no default field chosen, focus stays wherever Swing puts it.
        if (defaultFocusedField == null) { return; }
        defaultFocusedField.grabFocus();
        // Selecting all text lets typing replace the stored value at once.
        defaultFocusedField.selectAll();
    }
    
    /**
     * Gets the default focus field
     */
    public JTextComponent getDefaultFocusField() {
        return defaultFocusedField;
    }
    
    /**
     * Saves off the text component that currently has the focus as the
     * default focus field
     */
    public void saveDefaultFocusField() {
        Component c = ComponentUtils.getComponentWithFocus(this);
        // Only text components are kept; if focus is elsewhere or absent, the earlier default is
        // left in place.
        if (c instanceof JTextComponent) {
            this.defaultFocusedField = (JTextComponent) c;
        }
    }
    
    /**
     * Overriden definition of setVisible which will call focusDefaultField when
     * the panel becomes visible to grab focus on the defaut field.
     * @param visible Boolean whether the component is visible or not
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible) {
            // Hiding records the focused text component so the next setVisible(true) can return
            // focus to the field the user left, not only the initially chosen default.
            Component comp = ComponentUtils.getComponentWithFocus(this);
            // Non-text components or no focus leave the previous default field unchanged.
            if (comp != null && comp instanceof JTextComponent)
                this.defaultFocusedField = (JTextComponent) comp;
        } else {
            focusDefaultField();
        }
        
        //Also check all PrefTextFields in here and see if they are still valid
        ComponentUtils utils = new ComponentUtils(this, 
                "UI_Components.PrefsReadWriters.PrefTextFields");
        Component[] comps = utils.getAll();
        // A null result from getAll means there are no components to check, so the method ends
        // here.
        if (comps == null) { return; }

        for (int n=0; n<comps.length; n++) {
            // The lookup is by class name, so this instanceof check guards the cast if getAll
            // returns other component types.
            if (comps[n] instanceof PrefTextFields) {
                ((PrefTextFields) comps[n]).checkPathValidity();
            }
        }
    }   
}
