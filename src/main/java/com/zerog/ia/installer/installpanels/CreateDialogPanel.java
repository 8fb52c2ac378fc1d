/*
 * Shows a prompt above an input component supplied by a CreateDialog action and, when the user
 * continues, turns that component's state into one string that is stored on the action before the
 * action's installSelf runs. setupUI must run before okToContinue, because it copies the input
 * component, the field components and the input-method name from the action into the public fields
 * that okToContinue reads. The input-method name picks how the value is built: text fields and
 * check boxes give one comma-separated entry per field, radio buttons give the selected label, a
 * popup menu gives its selected item and a list gives its selected items comma-separated.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.Vector;

import unnamed.InstallPanel;
import unnamed.PromptLabel;

public class CreateDialogPanel extends InstallPanel
{
    /**
     * Builds the panel with no custom code panel proxy, so the prompt keeps its default font.
     */
    public boolean setupUI()
    {
        return setupUI(null);
    }

    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
    {
        inputter = my_action.getInputComponent();
        componentFields = my_action.getComponentFields();
        componentType = my_action.getInputMethod();

        PromptLabel prompt = new PromptLabel(my_action.getPrompt(), Label.LEFT);
        // The prompt font is changed only when a proxy is given; it then uses the panel font's
        // name and size, bold when ExternalPropertyLoader.isBoldPrompt is true.
        if(customCodePanelProxy!=null)
        {
            int fontType = Font.PLAIN;
            if(ExternalPropertyLoader.isBoldPrompt()) {
                fontType = Font.BOLD;
            }
            prompt.setFont(new Font(getFont().getName(), fontType, getFont().getSize()));
        }
        // The prompt sits in row 0 with weighty 0.2 and the input in row 1 with 0.8, so most spare
        // height goes to the input component.
        addGBComponent(
            prompt,
            0, 0, 1, 1,
            1,
            new Insets(0, 0, 0, 0),
            GridBagConstraints.WEST,
            1.0, 0.2
        );

        addGBComponent(
            inputter,
            0, 1, 1, 1,
            1,
            new Insets(5, 5, 5, 5),
            GridBagConstraints.NORTHWEST,
            1.0, 0.8
        );

        return true;
    }

    public boolean okToContinue()
    {
        String value = null;
        if (componentType.compareTo("Text Fields") == 0)
        {
            // value is the name defining a text field value
            value = NULL_STR;
            String tmpValue = NULL_STR;
            // An empty field is written as a single space so every field keeps its position; for
            // fields holding a, nothing and c the value is the encoded a, then ", ," and then the
            // encoded c.
            for (int i = 0; i < componentFields.size(); i++)
            {
                String textValue = ((TextField) componentFields.elementAt(i)).getText();
                if (textValue.equals(NULL_STR) || textValue == null)
                {
                    tmpValue = SPACE;
                }
                else
                {
                    tmpValue = CreateDialog.encodeValue(textValue);
                }

                if (i == 0)
                {
                    value = tmpValue;
                }
                else
                {
                    value = value + COMMA + tmpValue;
                }
            }
        }
        else if (componentType.compareTo("Check Boxes") == 0)
        {
            // value is a comma list holding the label or a space for each box
            value = NULL_STR;
            // Each box fills one position, its encoded label when checked or a space when not, so
            // boxes A, B and C with only B checked give a space, a comma, the encoded B, a comma
            // and a space.
            for (int i = 0; i < componentFields.size(); i++)
            {
                Checkbox box = (Checkbox) componentFields.elementAt(i);
                if ((box).getState())
                {
                    // Box is checked
                    if (i == 0)
                    {
                        value = CreateDialog.encodeValue(box.getLabel());
                    }
                    else
                    {
                        value = value + COMMA + CreateDialog.encodeValue(box.getLabel());
                    }
                }
                else
                {
                    // Box is not checked
                    if (i == 0)
                    {
                        value = SPACE;
                    }
                    else
                    {
                        value = value + COMMA + SPACE;
                    }
                }
            }
        }
        else if (componentType.compareTo("Radio Buttons") == 0)
        {
            // value is the name defining a radio button value
            value = NULL_STR;
            // If more than one button reports selected, the last one in the vector wins; if none
            // does, value stays empty and is not stored.
            for (int i = 0; i < componentFields.size(); i++)
            {
                Checkbox rbutton = (Checkbox) componentFields.elementAt(i);
                if (rbutton.getState())
                {
                    // button is selected
                    value = CreateDialog.encodeValue(rbutton.getLabel());
                }
            }
        }
        else if (componentType.compareTo("Popup Menu") == 0)
        {
            //value is the name defining a popup value
            value = CreateDialog.encodeValue(((Choice) inputter).getSelectedItem());
        }
        else if (componentType.compareTo("List") == 0)
        {
            // value is a list of the selected elements
            value = NULL_STR;
            // getSelectedObjects returns the selected item strings; with none selected the loop
            // does not run and value stays empty.
            String[] listArray = (String[]) ((List) inputter).getSelectedObjects();
            for (int i = 0; i < (listArray.length); i++)
            {
                if (i == 0)
                {
                    value = CreateDialog.encodeValue(listArray[i]);
                }
                else
                {
                    value = value + COMMA + CreateDialog.encodeValue(listArray[i]);
                }
            }
        }

        // don't write out an empty string.
        if (!(value.equals(NULL_STR)) && value != null)
        {
            my_action.setValue(value);
        }

        // A failure in installSelf is only printed, and the method still returns true, so the
        // panel never blocks moving on.
        try
        {
            my_action.installSelf();
        }
        catch (Exception ex)
        {
            System.err.println("Get User Input failed in some way:");
            ex.printStackTrace();
        }

        return true;
    }

    public String getTitle()
    {
        return my_action.getTitle();
    }

    /**
     * The action must be a CreateDialog; any other InstallPanelAction makes the cast throw
     * ClassCastException.
     */
    public CreateDialogPanel(InstallPanelAction action)
    {
        super(action);
        my_action = (CreateDialog) action;
    }

    public CreateDialog my_action;
    public Vector componentFields;
    public Component inputter;
    public String componentType;

    public static final String NULL_STR = "";
    public static final String COMMA = ",";
    public static final String SPACE = " ";
}
