/*
 * Defines an installer step that shows the text of a note file found through path and fileName.
 * zipTo packs that file into the installer archive between a pre-zip and a post-zip event,
 * checkResources clears both fields when the file is missing, and readContents loads the text,
 * reading HTML files as a plain string and other files through the EscUnicode charset, then passes
 * it through InstallerUtil.filterText. Outside design mode the loaded text is kept in the
 * transient contents field and reused.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;

import unnamed.ImportantNoteUI;
import unnamed.InstallerUtil;
import unnamed.LocaleStrings;
import unnamed.PostZipEvent;
import unnamed.PreZipEvent;
import unnamed.ActionRegistry;
import unnamed.ResolvedFile;
import unnamed.StreamUtil;

public class ImportantNote extends Step
{

    public static String[] getSerializableProperties()
    {
        return new String[]{"path", "enabled", "title", "description", "fileName"};
    }

    public void setDefaultLocaleStrings()
    {
        setTitle(LocaleStrings.getString("ImportantNote.Title"));
    }

    /**
     * Nothing is added when fileName is null, and a failing addFile is only reported on the error
     * stream; the post-zip event is fired in every case.
     */
    public void zipTo(ZipLayer zipLayer)
    {
        processEvent(new PreZipEvent(this));
        String file2Zip = getFileName();
        String notePath = getPath();
        // Zip the note file.
        try
        {

            if (file2Zip != null)
            {
                zipLayer.addFile(notePath, "path", file2Zip, "fileName", this, ZipEntry.DEFLATED);
            }
        }
        catch (Exception ex)
        {
            System.err.println("ImportantNote: zipTo(): file not found to zip.");
        }
        processEvent(new PostZipEvent(this));
    }

    public void setPath(String s)
    {
        path = s;
    }

    public String getPath()
    {
        return path;
    }

    public void setFileName(String s)
    {
        fileName = s;
    }

    public String getFileName()
    {
        return fileName;
    }

    public synchronized String readContents()
    {
        int installerMode = getInstaller().getInstallerMode();
        // In any mode but design mode, once contents holds text, later calls return it without
        // reading again.
        if (installerMode != Installer.DESIGN_MODE && contents.length() != 0)
        {
            return contents;
        }
        InputStream inputStream = null;
        try
        {
            // Install mode reads the note as a remote resource.
            if (installerMode == Installer.INSTALL_MODE)
            {
                inputStream = InstallerUtil.openStream(getInstaller().resolveResourcePath(path, fileName));
            }
            else
            {
                inputStream = InstallerUtil.openStream(getInstaller().resolveDesignResourcePath(path, fileName));
            }
            // The extension test is lower-cased first, so NOTE.HTM is read as HTML too.
            if ((fileName.toLowerCase().endsWith(".html")) || (fileName.toLowerCase().endsWith(".htm")))
            {
                contents = StreamUtil.readString(inputStream);
            }
            else
            {
                // Creating the reader throws if the EscUnicode charset is not available, which
                // ends in the catch below.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "EscUnicode");
                // charBuffer - reading stream in pieces
                char[] charBuffer = new char[bufferSize];
                // reset content
                contents = "";
                int charCount = 0;
                // reading from input stream
                while ((charCount = inputStreamReader.read(charBuffer)) != -1)
                {
                    // concatenate read content to output contents
                    contents = contents + new String(charBuffer, 0, charCount);
                }
                inputStreamReader = null;
            } // end of else ((fileName.toLowerCase().endsWith(".html")) || (fileName.toLowerCase().endsWith(".htm")))
            contents = InstallerUtil.filterText(contents);
        }
        catch (Exception ex)
        {
            // Any failure, such as a null fileName or an unreadable file, returns this message,
            // which is not stored in contents.
            return "No file selected.";

        }
        finally
        {
            try
            {
                // inputStream is still null when opening failed; the NullPointerException from
                // close is swallowed like any other close error.
                inputStream.close();
            }
            catch (Exception ex)
            {
            }
        }
        return contents;
    }

    public StepUI getStepUI()
    {
        if (stepUI == null)
        {
            stepUI = new ImportantNoteUI(this);
        }
        return super.getStepUI();
    }

    public String[] getExternalizedProperties()
    {
        return new String[]{"Title", "Path", "FileName"};
    }

    /**
     * A null or empty path counts as present; otherwise a missing file empties both path and
     * fileName and makes the method return false.
     */
    public boolean checkResources()
    {
        boolean exists = true;
        if (path != null && !path.equals(""))
        {
            if ((new ResolvedFile(InstallerUtil.resolvePath(path), fileName)).exists() == false)
            {
                setFileName("");
                setPath("");
                exists = false;
            }
        }
        return exists;
    }

    public String path;
    public String fileName;
    public transient String contents = "";

    /**
     * 34 * 1024 gives 34816 chars per read.
     */
    public static int bufferSize = 34 * 1024;

    static
    {
        ActionRegistry.register(ImportantNote.class, "Important Information", null);
    }

}
