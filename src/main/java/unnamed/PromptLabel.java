package unnamed;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * A label of several lines: the text is split at its line breaks into one Label per line, each
 * with the given alignment (Label.LEFT, CENTER or RIGHT).
 */
public class PromptLabel extends Panel
{
    public PromptLabel(String text, int alignment)
    {
        if (text == null)
        {
            text = "";
        }
        StringTokenizer lines = new StringTokenizer(text, "\n", true);
        int count = 0;
        String last = "\n";
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            if (!line.equals("\n"))
            {
                add(new Label(trimReturn(line), alignment));
                count++;
            }
            else if (last.equals("\n"))
            {
                // An empty line keeps its place.
                add(new Label("", alignment));
                count++;
            }
            last = line;
        }
        if (count == 0)
        {
            add(new Label("", alignment));
            count++;
        }
        setLayout(new GridLayout(count, 1));
    }

    /**
     * Sets the font on the panel and on every line.
     */
    public void setFont(Font f)
    {
        super.setFont(f);
        for (int i = 0; i < getComponentCount(); i++)
        {
            getComponent(i).setFont(f);
        }
    }

    private static String trimReturn(String line)
    {
        if (line.endsWith("\r"))
        {
            return line.substring(0, line.length() - 1);
        }
        return line;
    }
}
