package com.zerog.ia.installer.actions;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.LocaleStrings;

/**
 * The "Get User Input" action. It is shown as a CreateDialogPanel among the wizard's steps: a
 * prompt over input components built from the choices by the input method. The panel joins what
 * the user entered into the value, and installSelf puts the value into the install variable.
 */
public class CreateDialog extends InstallPanelAction
{
    static
    {
        ActionRegistry.register(CreateDialog.class, "Get User Input", null);
    }

    public static String[] getSerializableProperties()
    {
        return new String[]{"title", "prompt", "inputMethod", "choices", "variableName", "value", "description"};
    }

    public CreateDialog()
    {
        setDefaultLocaleStrings();
    }

    public void setDefaultLocaleStrings()
    {
        setTitle(LocaleStrings.getString("CreateDialog.Title"));
        setPrompt(LocaleStrings.getString("CreateDialog.Prompt"));
    }

    public String[] getExternalizedProperties()
    {
        return new String[]{"Title", "Prompt"};
    }

    /**
     * Builds a new input component for the input method and refills the component fields:
     * "Text Fields" gives a panel of a label and a text field per choice, "Check Boxes" a panel
     * of check boxes, "Radio Buttons" a panel of check boxes in one group (their fields are the
     * text fields or boxes, in order); "Popup Menu" gives a Choice and "List" a multiple
     * selection List, each holding the choices, with no fields.
     */
    public Component getInputComponent()
    {
        componentFields = new Vector();
        if (inputMethod.equals("Text Fields"))
        {
            Panel rows = new Panel(new GridBagLayout());
            for (int i = 0; i < choices.size(); i++)
            {
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridy = i;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.insets = new Insets(2, 0, 2, 5);
                rows.add(new Label((String) choices.elementAt(i)), gbc);
                TextField field = new TextField(30);
                gbc.gridx = 1;
                gbc.weightx = 1.0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                rows.add(field, gbc);
                componentFields.addElement(field);
            }
            return atTop(rows);
        }
        else if (inputMethod.equals("Check Boxes") || inputMethod.equals("Radio Buttons"))
        {
            Panel rows = new Panel(new GridBagLayout());
            CheckboxGroup group = null;
            if (inputMethod.equals("Radio Buttons"))
            {
                group = new CheckboxGroup();
            }
            for (int i = 0; i < choices.size(); i++)
            {
                Checkbox box = new Checkbox((String) choices.elementAt(i), group, false);
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridy = i;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.weightx = 1.0;
                rows.add(box, gbc);
                componentFields.addElement(box);
            }
            return atTop(rows);
        }
        else if (inputMethod.equals("Popup Menu"))
        {
            Choice choice = new Choice();
            for (int i = 0; i < choices.size(); i++)
            {
                choice.addItem((String) choices.elementAt(i));
            }
            return choice;
        }
        else
        {
            // "List"
            List list = new List(Math.max(choices.size(), 1), true);
            for (int i = 0; i < choices.size(); i++)
            {
                list.add((String) choices.elementAt(i));
            }
            return list;
        }
    }

    /**
     * A panel holding the rows at its top, so they keep their height when the panel grows.
     */
    private static Panel atTop(Panel rows)
    {
        Panel panel = new Panel(new BorderLayout());
        panel.add(rows, BorderLayout.NORTH);
        return panel;
    }

    /**
     * The text fields or check boxes made by the last getInputComponent, in order.
     */
    public Vector getComponentFields()
    {
        return componentFields;
    }

    /**
     * Puts the value into the install variable.
     */
    public void installSelf() throws Exception
    {
        variables.setVariable(variableName, value);
    }

    /**
     * Escapes a value for the comma-joined list: '\' becomes "\\" and ',' becomes "\,".
     */
    public static String encodeValue(String value)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == ',')
            {
                result.append('\\');
            }
            result.append(c);
        }
        return result.toString();
    }

    public String getPrompt()
    {
        return variables.substitute(prompt);
    }

    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public String getInputMethod()
    {
        return inputMethod;
    }

    public void setInputMethod(String inputMethod)
    {
        this.inputMethod = inputMethod;
    }

    public Vector getChoices()
    {
        return choices;
    }

    public void setChoices(Vector choices)
    {
        this.choices = choices;
    }

    public String getVariableName()
    {
        return variableName;
    }

    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String prompt;
    public String inputMethod = "Text Fields";
    public Vector choices = new Vector();
    public String variableName = "USER_INPUT_RESULTS";
    public String value;
    public transient Vector componentFields = new Vector();
}
