/*
 * Defines the Introduction step, registered with ActionRegistry on class load, whose title and
 * display text default to locale strings; getDisplayText substitutes installer variables each time
 * it is read, while the stored text keeps its unsubstituted form.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ActionRegistry;
import unnamed.IntroUI;
import unnamed.LocaleStrings;

public class Intro extends Step
{
    public String displayText;

    public static String[] getSerializableProperties()
    {
        return new String[]{"enabled", "title", "displayText", "description"};
    }
    /**
     * Overwrites both the title and any display text already set with the locale defaults.
     */
    public void setDefaultLocaleStrings()
	{
		setTitle( LocaleStrings.getString( "Intro.Title" ) );
		setDisplayText( LocaleStrings.getString( "Intro.DisplayText" ) );
	}

    public boolean canBeDisabled()
    {
        return true;
    }

    public void setDisplayText(String displayText)
    {
        this.displayText = displayText;
    }

    public String getDisplayText()
    {
        return InstallPiece.variables.substitute(displayText);
    }
     /**
      * Returns the locale text without variable substitution, unlike getDisplayText.
      */
     public String getDefaultDisplayText() {
		return LocaleStrings.getString( "Intro.DisplayText" );
	}

    public synchronized StepUI getStepUI()
    {
        if (stepUI == null)
        {
            stepUI = new IntroUI(this);
        }
        return super.getStepUI();
    }

    public String[] getExternalizedProperties() {
		return new String[] { "DisplayText", "Title" };
	}

	static {
		ActionRegistry.register(Intro.class, "Introduction", null);
	}

}
