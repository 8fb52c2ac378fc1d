/*
 * A wizard step that shows a license read from a file named by path and fileName, and can default
 * the agreement to accepted. getLicenseText loads that file and caches it in a transient field.
 * The text is decoded as HTML or as plain text, then filtered. zipTo packs the same file into a
 * ZipLayer between a pre and a post zip event. checkResources confirms the file exists and
 * otherwise resets path and fileName to localized defaults. Loading the class registers it with
 * ActionRegistry.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;

import unnamed.ActionRegistry;
import unnamed.InstallerUtil;
import unnamed.LicenseAgrStepUI;
import unnamed.PostZipEvent;
import unnamed.PreZipEvent;
import unnamed.ResolvedFile;
import unnamed.StreamUtil;
import unnamed.LocaleStrings;

public class LicenseAgr extends Step {
    public boolean agreeWithLicenseByDefault = false;
    public String path;
    public String fileName;
    /**
     * Not serialized, and it starts empty; getLicenseText treats an empty value as not yet loaded,
     * so while it stays empty each call reads the file again.
     */
    public transient String licenseText = "";
    /**
     * Chars requested per read in the plain-text branch; static, so shared by every instance.
     */
    public static int bufferSize = 34816;

    /**
     * licenseText is left out here, in line with its transient field.
     */
    public static String[] getSerializableProperties() {
        String[] sps = {"path", "agreeWithLicenseByDefault", "enabled", "title", "description", "fileName"};
        return sps;
    }

    public void setDefaultLocaleStrings() {
        this.setTitle(LocaleStrings.getString("LicenseAgr.Title"));
        this.setPath(LocaleStrings.getString("LicenseAgr.Path"));
        this.setFileName(LocaleStrings.getString("LicenseAgr.FileName"));
    }

    public void setAgreeWithLicenseByDefault(boolean value) {
        this.agreeWithLicenseByDefault = value;
    }

    public boolean getAgreeWithLicenseByDefault() {
        return this.agreeWithLicenseByDefault;
    }

    public void setPath(String s) {
        this.path = s;
    }

    public String getPath() {
        return this.path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * The UI is built once, under the object lock, and the return is left to Step.getStepUI.
     */
    public synchronized StepUI getStepUI() {
        if (this.stepUI == null) {
            this.stepUI = new LicenseAgrStepUI(this);
        }
        return super.getStepUI();
    }

    // In design mode the text is read on every call, otherwise only while none has been loaded yet.
    public synchronized String getLicenseText() {
        if (this.getInstaller().getInstallerMode() == Installer.DESIGN_MODE || this.licenseText.length() == 0) {
            String myPath = this.getPath();
            String myFileName = this.getFileName();
            // Install mode resolves the file through resolveResourcePath and all other modes
            // through resolveDesignResourcePath. Otherwise the two branches match.
            if (this.getInstaller().getInstallerMode() == Installer.INSTALL_MODE) {
                try {
                    InputStream resource = InstallerUtil.openStream(this.getInstaller().resolveResourcePath(myPath, myFileName));
                    // The suffix test ignores case, so "License.HTM" goes to StreamUtil.readString
                    // while any other name is decoded through an "EscUnicode" reader; a null
                    // fileName ends up in the catch.
                    if (myFileName.toLowerCase().endsWith(".html") || myFileName.toLowerCase().endsWith(".htm")) {
                        this.licenseText = StreamUtil.readString(resource);
                    } else {
                        InputStreamReader in = new InputStreamReader(resource, "EscUnicode");
                        char[] buf = new char[bufferSize];
                        // Reset before appending chunks, since in design mode the field may still
                        // hold the previously loaded text.
                        this.licenseText = "";
                        int i = 0;
                        while ((i = in.read(buf)) != -1) {
                            this.licenseText = this.licenseText + new String(buf, 0, i);
                        }
                        in = null;
                    }
                    resource.close();
                    // Applied after either branch, so HTML and plain text are both passed through
                    // filterText before being cached.
                    this.licenseText = InstallerUtil.filterText(this.licenseText);
                }
                catch (Exception e) {
                    // The fallback is returned but never stored in licenseText.
                    return LocaleStrings.getString("LicenseAgrUI.noFileText");
                }
            } else {
                try {
                    InputStream resource = InstallerUtil.openStream(this.getInstaller().resolveDesignResourcePath(myPath, myFileName));
                    if (myFileName.toLowerCase().endsWith(".html") || myFileName.toLowerCase().endsWith(".htm")) {
                        this.licenseText = StreamUtil.readString(resource);
                    } else {
                        InputStreamReader in = new InputStreamReader(resource, "EscUnicode");
                        char[] buf = new char[bufferSize];
                        this.licenseText = "";
                        int i = 0;
                        while ((i = in.read(buf)) != -1) {
                            this.licenseText = this.licenseText + new String(buf, 0, i);
                        }
                        in = null;
                    }
                    resource.close();
                    this.licenseText = InstallerUtil.filterText(this.licenseText);
                }
                catch (Exception e) {
                    return LocaleStrings.getString("LicenseAgrUI.noFileText");
                }
            }
            return this.licenseText;
        }
        return this.licenseText;
    }

    public void zipTo(ZipLayer layer) throws Exception {
        // If fileName is null, nothing is zipped but both events still fire. If addFile
        // throws, PostZipEvent is not sent.
        this.processEvent(new PreZipEvent(this));
        String name = this.getFileName();
        String myPath = this.getPath();
        if (name != null) {
            try {
                // The entry is named by this step's "path" and "fileName" properties and stored
                // DEFLATED.
                layer.addFile(myPath, "path", name, "fileName", this, ZipEntry.DEFLATED);
            }
            catch (Exception e) {
                throw e;
            }
        }
        this.processEvent(new PostZipEvent(this));
    }

    public String[] getExternalizedProperties() {
        String[] strings = {"Title", "Path", "FileName"};
        return strings;
    }

    public boolean checkResources() {
        boolean status = false;
        // True only when fileName is non-null and non-empty and a ResolvedFile built from the
        // resolved path and fileName exists.
        if (!(this.fileName == null || this.fileName.equals("") || !new ResolvedFile(InstallerUtil.resolvePath(this.path), this.fileName).exists())) {
            status = true;
        }
        if (!status) {
            // A failed check has a side effect: both properties revert to their localized
            // defaults.
            this.setPath(LocaleStrings.getString("LicenseAgr.Path"));
            this.setFileName(LocaleStrings.getString("LicenseAgr.FileName"));
        }
        return status;
    }

    static {
        // Runs once when the class loads, listing the step under this display name.
        ActionRegistry.register(LicenseAgr.class, "License Agreement", null);
    }
}
