import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.steps.Intro;

/**
 * The install project that MainTest's installer loads by name.
 */
public class InstallScript {
    public static Installer loadScript() {
        Installer installer = new Installer();
        installer.addStep(new Intro());
        return installer;
    }
}
